/*
 * Refunds an order passed as "RecordsBean". The cashier chooses a full or partial refund with the
 * radio group, may type an amount, picks a reason from a dialog, and confirms. confirm checks the
 * amount, then its limit, then the reason. returnMoney then sends the request behind a loading
 * dialog and, on success, opens ReturnMoneySuccessActivity with the order and the amount sent.
 * onViewClicked serves the fill-in text, the reason row and the confirm button.
 */
package com.gt.magicbox.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.OrderListBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * Refunds an order ("RecordsBean"): all of it or a part, with a reason; then the refund result.
 */
public class ReturnMoneyActivity extends BaseActivity {
    /**
     * The dialog's items, indexed by the tapped position. The chosen text itself is sent as
     * "reason", so editing an entry changes what the server receives.
     */
    static final String[] REASONS = {"顾客取消订单", "商品质量问题", "收银操作失误", "其他原因"};
    TextView money;
    RelativeLayout moneyLayout;
    RelativeLayout returnLayout;
    RadioButton first;
    RadioButton second;
    RadioGroup radioGroup;
    Button confirmReturn;
    EditText returnMoney;
    TextView textReturn;
    TextView selectReasonTextView;
    View firstDivider;
    private OrderListBean.RecordsBean recordsBean;
    /**
     * Null until a reason is picked; confirm refuses while it is empty.
     */
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_money);
        setToolBarTitle("退款");
        recordsBean = (OrderListBean.RecordsBean) getIntent().getSerializableExtra("RecordsBean");
        // Without an order there is nothing to refund or compare against, so the screen closes
        // before any view uses it.
        if (recordsBean == null) {
            ToastUtil.getInstance().showToast("订单信息为空");
            finish();
            return;
        }
        money.setText("¥" + DoubleCalcUtils.getNoDotZeroDoubleString(recordsBean.getMoney()));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the second button means a partial refund. In that mode the amount row and
                // its divider are shown; any other check hides them.
                boolean part = checkedId == R.id.second;
                returnLayout.setVisibility(part ? View.VISIBLE : View.GONE);
                firstDivider.setVisibility(part ? View.VISIBLE : View.GONE);
            }
        });
        // Set after the listener is attached, so this change reaches it and the screen opens in
        // full-refund mode with the amount row hidden.
        first.setChecked(true);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_return:
                // Fills the field with the whole order amount and moves the cursor to its end. It
                // does not switch the mode, so it only matters during a partial refund.
                returnMoney.setText(DoubleCalcUtils.getNoDotZeroDoubleString(recordsBean.getMoney()));
                returnMoney.setSelection(returnMoney.getText().length());
                break;
            case R.id.reasonLayout:
                new AlertDialog.Builder(this).setTitle("退款原因").setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index into REASONS, and the label shown is the same
                        // text that will be sent.
                        reason = REASONS[which];
                        selectReasonTextView.setText(reason);
                    }
                }).show();
                break;
            case R.id.confirmReturn:
                confirm();
                break;
        }
    }

    /** The amount to refund: the whole order, or the part typed in; -1 when that is no amount. */
    double refundAmount() {
        // In full mode, any typed text is ignored.
        if (first.isChecked()) {
            return recordsBean.getMoney();
        }
        try {
            // The text is trimmed first, so " 12.50 " gives 12.5. An empty field or "abc" gives
            // -1, which confirm treats as no amount.
            return Double.parseDouble(returnMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void confirm() {
        double amount = refundAmount();
        // The checks run in this order. For an order of 30: typed 0 gives the first message, typed
        // 35 the second, and typed 20 with no reason the third.
        if (amount <= 0) {
            ToastUtil.getInstance().showToast("请输入退款金额");
        } else if (amount > recordsBean.getMoney()) {
            ToastUtil.getInstance().showToast("退款金额不能大于订单金额");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtil.getInstance().showToast("请选择退款原因");
        } else {
            // The value after DoubleCalcUtils.keepDecimalPoint(2, …) is the one sent and later
            // shown on the result screen.
            returnMoney(DoubleCalcUtils.keepDecimalPoint(2, amount));
        }
    }

    private void returnMoney(final double amount) {
        TreeMap<String, Object> map = new TreeMap<>();
        // Order id, business, shop, amount and reason form the signed request. The TreeMap keeps
        // the keys ordered by name.
        map.put("orderId", recordsBean.getId());
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        map.put("returnMoney", amount);
        map.put("reason", reason);
        // The dialog appears before the call. Success, failure and error each dismiss it, so no
        // outcome leaves it open.
        showLoadingProgressDialog("退款中...");
        HttpCall.getApiService().returnMoney(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                        dismissLoadingProgressDialog();
                        Intent intent = new Intent(ReturnMoneyActivity.this, ReturnMoneySuccessActivity.class);
                        intent.putExtra("RecordsBean", recordsBean);
                        intent.putExtra("returnMoney", amount);
                        startActivity(intent);
                        // Closing after starting the result screen means back does not return to
                        // the already refunded order.
                        finish();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        dismissLoadingProgressDialog();
                        // After dismissing, the base handling still runs, so its own reporting of
                        // the failure is kept.
                        super.onFailure(code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingProgressDialog();
                        super.onError(e);
                    }
                });
    }
}
