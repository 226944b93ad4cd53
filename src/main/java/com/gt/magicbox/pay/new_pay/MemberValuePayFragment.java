/*
 * Pays the screen's amount from the member's stored-value balance when confirm is tapped, through
 * the activity's newMemberPay at position 3, and closes the payment screen once that call reports
 * success.
 */
package com.gt.magicbox.pay.new_pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.utils.DoubleCalcUtils;

/**
 * Stored-value card: the member's balance pays the order (newMemberPay at payment position 3);
 * the member result screen follows and this screen closes.
 */
public class MemberValuePayFragment extends PayPageFragment {

    public static MemberValuePayFragment newInstance() {
        return new MemberValuePayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_value_pay, container, false);
        ((TextView) view.findViewById(R.id.memberValueMoney)).setText("¥" + payActivity.originMoney);
        ((TextView) view.findViewById(R.id.memberValueBalance)).setText("储值卡余额 ¥" + payActivity.memberNfcBean.getMoney());
        view.findViewById(R.id.memberValueConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double pay = payActivity.originMoney;
                // total is never below the amount paid, so the difference passed next is never
                // negative.
                double total = Math.max(payActivity.orderMoney, pay);
                // Worked example: orderMoney 100 and originMoney 80 give total 100 and a
                // difference of 20. With originMoney 120 and orderMoney 100, total becomes 120 and
                // the difference 0.
                payActivity.newMemberPay(pay, DoubleCalcUtils.subtract(2, total, pay), pay, total, 3, null,
                        new NewCodePayActivity.MemberPayCallBack() {
                            @Override
                            public void onMemberPayCallBack(boolean isSuccess, String msg) {
                                // On failure the screen stays open so another method can be
                                // chosen.
                                if (isSuccess) {
                                    payActivity.finish();
                                }
                            }
                        });
            }
        });
        return view;
    }
}
