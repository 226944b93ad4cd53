/*
 * Binds a blank physical card to a member. While this screen is in front, foreground dispatch
 * sends each tag the reader finds back to this activity. onNewIntent then sends the tag id, with
 * the business and member ids, to bindNFC. On success it posts UpdateMemberInfoBean on RxBus and
 * closes. show and memberMap are also used by NFCApplyCardDetailActivity, which shares the layout
 * and the request fields.
 */
package com.gt.magicbox.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.bean.UpdateMemberInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.member.MemberInfoActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * 制卡 for a member, opened from the member card screen with extra "memberInfoBean": the blank
 * physical card held to the reader while this screen is in front becomes the member's (bindNFC).
 */
public class NFCApplyCardActivity extends BaseActivity {
    /**
     * Taken from extra "memberInfoBean" and must not be null. show reads its name and card number
     * at once, and each card read uses its member id.
     */
    private NewMemberInfoBean.DataBean member;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = (NewMemberInfoBean.DataBean) getIntent().getSerializableExtra("memberInfoBean");
        show(this, member, "制卡", "请将空白实体卡贴近设备的读卡区域");
        // The layout's button serves the unbind screen, so it is hidden here.
        findViewById(R.id.nfcCardButton).setVisibility(View.GONE);
        // Null on a device without NFC. Then onResume and onPause skip dispatch and no card ever
        // arrives.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    /** Shows the member and the text on the card screen of that title. */
    static void show(BaseActivity screen, NewMemberInfoBean.DataBean member, String title, String text) {
        screen.setContentView(R.layout.activity_nfc_card);
        screen.setToolBarTitle(title);
        ((TextView) screen.findViewById(R.id.nfcCardText)).setText(member.getNickName() + "（卡号：" + member.getCardNo() + "）\n" + text);
    }

    /** The business and the member a card call sends. */
    static TreeMap<String, Object> memberMap(NewMemberInfoBean.DataBean member) {
        // TreeMap orders keys by name. The same map is passed both to the signing helper and as
        // the request body.
        TreeMap<String, Object> map = new TreeMap<>();
        // busId is read from Hawk storage on each call, so it follows whatever business is stored
        // at that moment.
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("memberId", member.getMemberId());
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cards held to the reader come to this screen (onNewIntent) while it is in front
        if (nfcAdapter != null) {
            // SINGLE_TOP makes the dispatched intent reach this running instance through
            // onNewIntent instead of starting a new copy.
            Intent self = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_MUTABLE lets the system add the tag extras to the intent. Null filters and tech
            // lists mean any tag is dispatched here.
            nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, self, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Android requires foreground dispatch to be disabled before the activity leaves the
            // foreground, so it is paired with onResume here.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag card = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents that carry no tag are ignored.
        if (card == null) {
            return;
        }
        TreeMap<String, Object> map = memberMap(member);
        // The card's hardware id, as text from MemberInfoActivity.bytesToHexString, becomes the
        // card number.
        map.put("cardNo", MemberInfoActivity.bytesToHexString(card.getId()));
        // Each card read starts its own request. A failure goes to BaseObserver, and the screen
        // stays open for another try.
        HttpCall.getApiService().bindNFC(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtil.getInstance().showToast("制卡成功");
                        RxBus.get().post(new UpdateMemberInfoBean());
                        finish();
                    }
                });
    }
}
