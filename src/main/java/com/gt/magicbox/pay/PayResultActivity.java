/*
 * Reads the payment outcome, order number and amount from the starting Intent and shows a paid or
 * failed title with the amount. Print buttons appear only after a successful payment: one general
 * print button on other devices, two copy buttons on Pax. Taps go through onViewClicked to print,
 * which picks a printer by product. Only the fallback path fetches the order detail from the
 * server before printing; the other paths print the orderNo and money fields set in onCreate.
 */
package com.gt.magicbox.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.print.YiPrinterUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.OrderDetailBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.DialogTransformer;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.pay.print.PaxPrintHelper;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * The result of a payment: paid or not, the amount ("message"), and its receipt (on Pax the
 * merchant's and the customer's copy apart). Extras:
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
        // A missing success extra counts as a failed payment, so all three print buttons stay
        // hidden.
        boolean success = getIntent().getBooleanExtra("success", false);
        orderNo = getIntent().getStringExtra("orderNo");
        money = getIntent().getStringExtra("message");
        setToolBarTitle(success ? "支付成功" : "支付失败");
        textPaySuccess.setText(success ? "支付成功" : "支付失败");
        // A missing amount shows as ¥0 on screen, but money itself stays null and is handed to the
        // printers that way.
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
                // The general button prints with no copy label; each Pax button passes the label
                // of the copy it prints.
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

    /**
     * The receipt, by product as the refund receipt goes: the Sunmi products' and the Pax
     * terminal's built-in printers, the others the consume receipt of the order's detail.
     */
    private void print(String copy) {
        // Products 3 and 5 of BaseConstant.PRODUCTS are checked before Pax, so a device matching
        // both prints through PrinterConnectService.
        if (Constant.product.equals(BaseConstant.PRODUCTS[3]) || Constant.product.equals(BaseConstant.PRODUCTS[5])) {
            PrinterConnectService.printPayResult(Hawk.get("shopName", ""), copy, orderNo, money);
        } else if (BaseConstant.isOemPax()) {
            PaxPrintHelper.printPayResult(this, Hawk.get("shopName", ""), copy, orderNo, money);
        } else {
            printConsumeReceipt();
            // Returns early so the printing toast is not shown; this path shows its own toast only
            // after the server has answered and the print reports success.
            return;
        }
        ToastUtil.getInstance().showToast("正在打印");
    }

    private void printConsumeReceipt() {
        TreeMap<String, Object> map = new TreeMap<>();
        // A missing orderId extra sends 0 as the id. The TreeMap keeps its keys sorted when it is
        // passed both to getYiJIanSign and to the request.
        map.put("orderId", getIntent().getLongExtra("orderId", 0));
        HttpCall.getApiService().getOrderDetails(GT_API_Utils.getYiJIanSign(map), map)
                .compose(ResultTransformer.<OrderDetailBean>transformer())
                .compose(new DialogTransformer().<OrderDetailBean>transformer())
                .subscribe(new BaseObserver<OrderDetailBean>() {
                    @Override
                    protected void onSuccess(OrderDetailBean detail) {
                        // The first argument is false as written; the confirmation toast appears
                        // only when the print response arrives through onSuccess.
                        YiPrinterUtils.printConsumeReceipt(false, detail, new BaseObserver<BaseResponse>() {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                ToastUtil.getInstance().showToast("打印成功");
                            }
                        });
                    }
                });
    }
}
