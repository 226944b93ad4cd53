/*
 * Takes the amount due from the hosting payActivity's originMoney and recomputes the change each
 * time the received amount is edited. On confirm, it settles the order through the inherited paid
 * method once the received amount covers the amount due. The received field uses PaymentActivity's
 * amount helpers, so it shares their 50000 input cap and number keyboard.
 */
package com.gt.magicbox.pay.new_pay;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.member.widget.SimpleTextWatcher;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;

/**
 * Cash: the cash received, typed on the number keyboard, and the change; confirming settles the
 * order as paid in cash (payment position 2).
 */
public class CashPayFragment extends PayPageFragment {
    private EditText received;
    private TextView change;

    public static CashPayFragment newInstance() {
        return new CashPayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_pay, container, false);
        ((TextView) view.findViewById(R.id.cashPayMoney)).setText("应收 ¥" + payActivity.originMoney);
        change = view.findViewById(R.id.cashPayChange);
        received = view.findViewById(R.id.cashPayReceived);
        PaymentActivity.amountField(received, payActivity.getKeyBoardDialogUtils());
        received.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A received amount below the amount due gives a negative rest and blanks the
                // change line; receiving exactly the amount due shows a change of zero.
                double rest = DoubleCalcUtils.subtract(2, PaymentActivity.amountOf(received), payActivity.originMoney);
                change.setText(rest >= 0 ? "找零 ¥" + rest : "");
            }
        });
        view.findViewById(R.id.cashPayConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0, so confirming without typing is rejected unless
                // nothing is due. Overpaying is allowed, and only the payment position 2 is passed
                // on, not the change.
                if (PaymentActivity.amountOf(received) < payActivity.originMoney) {
                    ToastUtil.getInstance().showToast("实收金额不足");
                } else {
                    paid(2);
                }
            }
        });
        return view;
    }
}
