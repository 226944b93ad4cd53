package com.gt.magicbox.nfc;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.NewMemberInfoBean;

/**
 * 已制卡 for a member, opened from the member card screen with extra "memberInfoBean".
 * Its own issue fills the screen; this is the smallest screen its caller's extras imply.
 */
public class NFCApplyCardDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewMemberInfoBean.DataBean member = (NewMemberInfoBean.DataBean) getIntent().getSerializableExtra("memberInfoBean");
        String who = member == null ? "" : member.getNickName() + "（卡号：" + member.getCardNo() + "）\n";
        showSimpleTarget("已制卡", who + "该会员已绑定实体卡");
    }
}
