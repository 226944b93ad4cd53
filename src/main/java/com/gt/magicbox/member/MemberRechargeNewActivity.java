package com.gt.magicbox.member;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.NewMemberInfoBean;

/**
 * 储值卡充值 for a member, opened from the member card screen with extra "memberInfoBean".
 * Its own issue fills the screen; this is the smallest screen its caller's extras imply.
 */
public class MemberRechargeNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewMemberInfoBean wrapper = (NewMemberInfoBean) getIntent().getSerializableExtra("memberInfoBean");
        NewMemberInfoBean.DataBean member = wrapper == null ? null : wrapper.getData();
        String who = member == null ? "" : member.getNickName() + "（卡号：" + member.getCardNo() + "）\n";
        showSimpleTarget("储值卡充值", who + "为该会员的储值卡充值");
    }
}
