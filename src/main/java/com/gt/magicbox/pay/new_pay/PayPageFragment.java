package com.gt.magicbox.pay.new_pay;

import android.content.Context;
import android.content.Intent;

import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.pay.PayResultActivity;

/**
 * A payment method's page of NewCodePayActivity. Once the customer has paid at a payment position
 * (0 WeChat, 1 Alipay, 2 cash, 3 stored-value card, 4 POS), paid() settles what the payment was
 * for: a member recharge, a member card claim, or the order, whose result then shows.
 */
public abstract class PayPageFragment extends BaseFragment {
    protected NewCodePayActivity payActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        payActivity = (NewCodePayActivity) context;
    }

    protected void paid(int position) {
        switch (payActivity.customerType) {
            case NewCodePayActivity.TYPE_MEMBER_RECHARGE:
            case NewCodePayActivity.TYPE_MEMBER_TIME_RECHARGE:
                payActivity.memberRecharge(position, payActivity.orderNo);
                break;
            case NewCodePayActivity.TYPE_MEMBER_BUY_CARD:
                payActivity.receiveMemberCard(position);
                break;
            default:
                payActivity.processOrder(position, new NewCodePayActivity.ProcessOrderCallBack() {
                    @Override
                    public void onCallback(boolean isSuccess) {
                        if (isSuccess) {
                            showResult();
                        }
                    }
                });
                break;
        }
    }

    private void showResult() {
        Intent intent = new Intent(payActivity, PayResultActivity.class);
        intent.putExtra("success", true);
        intent.putExtra("message", "" + payActivity.originMoney);
        intent.putExtra("orderNo", payActivity.orderNo);
        intent.putExtra("orderId", payActivity.orderID);
        intent.putExtra("customerType", payActivity.customerType);
        startActivity(intent);
        payActivity.finish();
    }
}
