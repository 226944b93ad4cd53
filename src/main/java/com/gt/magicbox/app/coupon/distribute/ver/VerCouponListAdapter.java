package com.gt.magicbox.app.coupon.distribute.ver;

import android.content.Context;

import com.gt.magicbox.app.member.MemberCouponVerListAdapter;
import com.gt.magicbox.bean.CouponDetailBean;
import com.gt.magicbox.bean.DuofenCardInfoOutVOList;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons being verified, listed as the member checkout lists a member's coupons.
 */
public class VerCouponListAdapter extends MemberCouponVerListAdapter {

    public VerCouponListAdapter(Context context, List<CouponDetailBean> beans) {
        super(context, new ArrayList<DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean>(beans));
    }
}
