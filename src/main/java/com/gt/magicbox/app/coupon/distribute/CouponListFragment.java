package com.gt.magicbox.app.coupon.distribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gt.magicbox.R;

/**
 * The coupons that can be given to a customer (by phone "mobilePhone" or member "memberId";
 * "type" 2 = giving as a gift).
 */
public class CouponListFragment extends Fragment {

    public static Fragment newInstance(Bundle bundle) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.activity_coupon_detail, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String phone = args.getString("mobilePhone");
        String memberId = args.getString("memberId");
        String who = phone != null ? "手机号：" + phone : "会员编号：" + memberId;
        view.setText((args.getInt("type", 0) == 2 ? "赠送优惠券给 " : "优惠券 ") + who);
        return view;
    }
}
