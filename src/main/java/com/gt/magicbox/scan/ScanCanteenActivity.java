/*
 * Hosts the canteen ticket scan page and holds the static ticket helpers that ScanTicketActivity
 * and ScanCanteenInputActivity also call. doOnWriteOff passes a code to writeOff. ticketMap builds
 * the body from the stored busId and shopId and the trimmed code. showAnswer subscribes to the
 * backend call and, if the activity is still open, shows the result in a one-button dialog. A
 * subclass changes which call is made by overriding doOnWriteOff.
 */
package com.gt.magicbox.scan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.scan.bean.TicketWriteMessage;
import com.gt.magicbox.scan.fragment.ScanCanteenFragment;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The canteen's meal-ticket scan (扫码入餐, industry 82), opened from the workbench's menu: each
 * ticket code read (or typed on ScanCanteenInputActivity) is written off at the backend and the
 * result shown.
 */
public class ScanCanteenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        setToolBarTitle("扫码入餐");
        // Only the first creation adds the fragment; after recreation the restored one is kept, so
        // two copies never stack in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScanCanteenFragment()).commit();
        }
    }

    /** Writes off the ticket read by the camera. */
    public void doOnWriteOff(String code) {
        writeOff(this, code);
    }

    /** Writes off the ticket code of the shop and shows the answer on the screen. */
    static void writeOff(final Activity activity, String code) {
        // Null or empty codes are dropped before ticketMap calls trim on them.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        TreeMap<String, Object> map = ticketMap(code);
        showAnswer(activity, HttpCall.getApiService().canteenWriteOff(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map), "核销");
    }

    /** The shop and the ticket code a ticket call sends. */
    static TreeMap<String, Object> ticketMap(String code) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        // Trimmed so spaces around a typed or scanned code are not sent.
        map.put("ticketNo", code.trim());
        return map;
    }

    /** Shows the ticket call's answer, titled with its action (核销 or 查询) and the outcome. */
    static void showAnswer(final Activity activity, Observable<BaseResponse<TicketWriteMessage>> call, final String action) {
        // Errors are left to BaseObserver; only a successful answer opens the dialog.
        call.compose(ResultTransformer.<TicketWriteMessage>transformer())
                .subscribe(new BaseObserver<TicketWriteMessage>() {
                    @Override
                    protected void onSuccess(TicketWriteMessage message) {
                        // The answer can arrive after the activity has started finishing, and then
                        // no dialog is opened on it.
                        if (!activity.isFinishing()) {
                            showResult(activity, message, action);
                        }
                    }
                });
    }

    private static void showResult(Activity activity, TicketWriteMessage message, String action) {
        StringBuilder text = new StringBuilder();
        TicketWriteMessage.TicketBasicBean ticket = message.getTicketBasic();
        // A success value other than 1 puts the failure message first.
        if (message.getSuccess() != 1) {
            text.append(message.getFailMsg());
        }
        if (ticket != null) {
            // A newline is added only when a failure message precedes it. A successful answer
            // therefore starts with the product name, and a failed one reads failMsg, newline,
            // product name.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(ticket.getProName());
            if (!TextUtils.isEmpty(ticket.getSpeName())) {
                // The specification is added in full-width parentheses only when present.
                text.append("（").append(ticket.getSpeName()).append("）");
            }
            text.append("\n餐票号：").append(ticket.getTicketNo())
                    .append("\n金额：").append(ticket.getOrderPrice())
                    .append("\n用餐人：").append(ticket.getUseName()).append(' ').append(ticket.getUsePhone())
                    .append("\n核销时间：").append(ticket.getUseTime());
            // Adds one key：value line per entry; a null list adds nothing.
            if (ticket.getTicketKeyList() != null) {
                for (TicketWriteMessage.TicketKeyListBean kv : ticket.getTicketKeyList()) {
                    text.append('\n').append(kv.getKey()).append('：').append(kv.getValue());
                }
            }
        }
        // The title joins the action and the outcome, for example 核销 with success 1 gives 核销成功.
        final PayTimeoutDialog dialog = new PayTimeoutDialog(activity, action + (message.getSuccess() == 1 ? "成功" : "失败"),
                text.toString(), R.style.HttpRequestDialogStyle);
        // Leaves a single confirm button that only dismisses the dialog.
        dialog.getLeftButton().setVisibility(View.GONE);
        dialog.getRightButton().setText("确定");
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
