/*
 * Reads the member from the intent and shows it on the shared payment layout through
 * PaymentActivity's static helpers. A positive typed amount is forwarded to NewCodePayActivity as
 * a member recharge. This screen closes as soon as the payment screen starts, so back does not
 * return here.
 */
package com.gt.magicbox.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.utils.commonutil.ToastUtil;

/**
 * 储值卡充值 for a member, opened from the member card screen with extra "memberInfoBean": the
 * amount typed is paid on the payment screen (TYPE_MEMBER_RECHARGE), which adds it to the balance.
 */
public class MemberRechargeNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setToolBarTitle("储值卡充值");
        // The extra must be present. Its data is converted to a MemberNfcBean straight away, and
        // that bean is what the payment screen receives under "MemberNfcBean".
        NewMemberInfoBean wrapper = (NewMemberInfoBean) getIntent().getSerializableExtra("memberInfoBean");
        final MemberNfcBean member = MemberNfcBean.of(wrapper.getData());
        PaymentActivity.showMember(this, member);
        final EditText money = findViewById(R.id.paymentMoney);
        money.setHint("请输入充值金额");
        // Connects the amount field to this activity's on-screen keyboard. amountOf later reads
        // the field back as a number.
        PaymentActivity.amountField(money, mKeyBoardDialogUtils);
        Button confirm = findViewById(R.id.paymentConfirm);
        confirm.setText("充值");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double amount = PaymentActivity.amountOf(money);
                // Any amount of 0 or less is refused with a prompt, and the screen stays open for
                // another entry.
                if (amount <= 0) {
                    ToastUtil.getInstance().showToast("请输入充值金额");
                    return;
                }
                Intent intent = new Intent(MemberRechargeNewActivity.this, NewCodePayActivity.class);
                // The customer type tells NewCodePayActivity to treat the money as a recharge of
                // this member's stored-value card.
                intent.putExtra("customerType", NewCodePayActivity.TYPE_MEMBER_RECHARGE);
                intent.putExtra("money", amount);
                intent.putExtra("MemberNfcBean", member);
                startActivity(intent);
                finish();
            }
        });
    }
}
