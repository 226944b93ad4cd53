package com.gt.magicbox.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

/**
 * The result of a payment: paid or not, the amount ("message"), and the receipt printed on the
 * device's built-in printer (on Pax the merchant's and the customer's copy apart). Extras:
 * success, message, orderNo, orderId, customerType.
 */
public class PayResultActivity extends BaseActivity {
    TextView textPaySuccess;
    TextView payNumber;
    Button confirmButton;
    Button printButtonNew;
    Button paxPrintSignaturePage;
    Button paxPrintRealityPage;
    private String orderNo;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        boolean success = getIntent().getBooleanExtra("success", false);
        orderNo = getIntent().getStringExtra("orderNo");
        money = getIntent().getStringExtra("message");
        setToolBarTitle(success ? "支付成功" : "支付失败");
        textPaySuccess.setText(success ? "支付成功" : "支付失败");
        payNumber.setText("¥" + (money == null ? "0" : money));
        boolean pax = BaseConstant.isOemPax();
        printButtonNew.setVisibility(success && !pax ? View.VISIBLE : View.GONE);
        paxPrintSignaturePage.setVisibility(success && pax ? View.VISIBLE : View.GONE);
        paxPrintRealityPage.setVisibility(success && pax ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmButton:
                finish();
                break;
            case R.id.printButtonNew:
                print(null);
                break;
            case R.id.pax_print_signature_page:
                print("商户存根");
                break;
            case R.id.pax_print_reality_page:
                print("顾客存根");
                break;
        }
    }

    /** Devices with a built-in printer (the Sunmi products and Pax) print the receipt. */
    private void print(String copy) {
        if (Constant.product.equals(BaseConstant.PRODUCTS[3]) || Constant.product.equals(BaseConstant.PRODUCTS[5])
                || BaseConstant.isOemPax()) {
            PrinterConnectService.printPayResult(Hawk.get("shopName", ""), copy, orderNo, money);
            ToastUtil.getInstance().showToast("正在打印");
        } else {
            ToastUtil.getInstance().showToast("本设备没有内置打印机");
        }
    }
}
