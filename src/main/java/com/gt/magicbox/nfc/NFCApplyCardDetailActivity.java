/*
 * Shows the member's bound card number on the shared card screen. The button calls unbindNFC with
 * the busId and memberId map that NFCApplyCardActivity builds. On success it sets
 * MemberInfoActivity.UPDATE_ACTIVITY as the result code and closes.
 */
package com.gt.magicbox.nfc;

import android.os.Bundle;
import android.view.View;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.member.MemberInfoActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * 已制卡 for a member, opened from the member card screen (for a result) with extra
 * "memberInfoBean": the member's physical card, and unbinding it (unbindNFC), after which the card
 * screen reloads the member.
 */
public class NFCApplyCardDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present. It is read for display at once and captured by the button's
        // listener.
        final NewMemberInfoBean.DataBean member = (NewMemberInfoBean.DataBean) getIntent().getSerializableExtra("memberInfoBean");
        NFCApplyCardActivity.show(this, member, "已制卡", "已绑定实体卡：" + member.getNfcCardNo());
        findViewById(R.id.nfcCardButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeMap<String, Object> map = NFCApplyCardActivity.memberMap(member);
                // On failure, nothing here runs: no result is set and the screen stays open.
                HttpCall.getApiService().unbindNFC(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                        .compose(ResultTransformer.transformerNoData())
                        .subscribe(new BaseObserver<BaseResponse>() {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                ToastUtil.getInstance().showToast("已解除绑定");
                                // The result code is UPDATE_ACTIVITY rather than RESULT_OK, so the
                                // caller must compare against that constant.
                                setResult(MemberInfoActivity.UPDATE_ACTIVITY);
                                finish();
                            }
                        });
            }
        });
    }
}
