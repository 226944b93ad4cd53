package com.gt.magicbox.member;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * 开卡: a new member and the card they take, paid through the payment screen
 * (NewCodePayActivity.TYPE_MEMBER_BUY_CARD) when the card has a price.
 * Its own issue fills the screen; this is the smallest screen its callers imply.
 */
public class AddMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("开卡", "为新会员开通会员卡");
    }
}
