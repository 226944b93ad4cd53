package com.gt.magicbox.pay.new_pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.utils.CashierInputFilter;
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
        received.setFilters(new InputFilter[]{new CashierInputFilter(50000d)});
        received.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                payActivity.getKeyBoardDialogUtils().show(received);
                return false;
            }
        });
        received.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double rest = DoubleCalcUtils.subtract(2, receivedMoney(), payActivity.originMoney);
                change.setText(rest >= 0 ? "找零 ¥" + rest : "");
            }
        });
        view.findViewById(R.id.cashPayConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receivedMoney() < payActivity.originMoney) {
                    ToastUtil.getInstance().showToast("实收金额不足");
                } else {
                    paid(2);
                }
            }
        });
        return view;
    }

    private double receivedMoney() {
        try {
            return Double.parseDouble(received.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
