/*
 * Shows the outcome of a member's stored-value payment from intent extras and lets the cashier
 * either close the screen or print the member receipt. onCreate reads realMoney and the member
 * once. Both click listeners capture them as finals, so the printed receipt carries the same
 * amount as the screen and the balance written into the member.
 */
package com.gt.magicbox.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.print.YiPrinterUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.commonutil.ToastUtil;

/**
 * The result of a member's stored-value payment (type 1): the amount paid, the member and the
 * balance left; the member receipt, with that balance, prints on the cloud printer. Extras: type, balance, realMoney,
 * orderNo, orderId, orderMoney, payType and the member (MemberNfcBean).
 */
public class MemberDoResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_result);
        setToolBarTitle("会员支付");
        // Defaults to 0 when the extra is absent. String concatenation of a double keeps a
        // decimal, so 12.5 shows as "¥12.5" and 12 as "¥12.0".
        final double realMoney = getIntent().getDoubleExtra("realMoney", 0);
        final MemberNfcBean member = (MemberNfcBean) getIntent().getSerializableExtra("MemberNfcBean");
        ((TextView) findViewById(R.id.text_pay_success)).setText("支付成功");
        ((TextView) findViewById(R.id.payNumber)).setText("¥" + realMoney);
        if (member != null) {
            // The balance extra overwrites the member's money before display and before printing,
            // so the receipt shows the balance left after this payment. Without a member, the
            // detail line keeps its layout text.
            member.setMoney(getIntent().getDoubleExtra("balance", 0));
            ((TextView) findViewById(R.id.resultDetail)).setText(member.getNickName() + "（" + member.getCardNo()
                    + "）\n储值卡余额 ¥" + member.getMoney());
        }
        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.printButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType defaults to 3 when absent. The paid amount goes to the printer as text
                // built the same way as on screen, while the order total is passed as a number.
                // Only success is handled here; a failure is left to BaseObserver.
                YiPrinterUtils.printMemberConsumeReceipt(false, getIntent().getIntExtra("payType", 3),
                        getIntent().getStringExtra("orderNo"), "" + realMoney, getIntent().getDoubleExtra("orderMoney", 0),
                        member, new BaseObserver<BaseResponse>() {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                ToastUtil.getInstance().showToast("正在打印");
                            }
                        });
            }
        });
    }
}
