/*
 * Fills the fields of a CouponListAdapter.StateHolder with the views found under one row's root
 * view, and later sets them back to null. The constructor does every lookup at once and keeps the
 * holder in target. unbind uses target to tell a first call from a repeat, so it must follow
 * construction and run only once.
 */
package com.gt.magicbox.app.coupon.distribute;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Binds the row views of CouponListAdapter.StateHolder; unbind releases them.
 */
public class CouponListAdapter$StateHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check depends on it.
   */
  private CouponListAdapter.StateHolder target;

  @UiThread
  public CouponListAdapter$StateHolder_ViewBinding(CouponListAdapter.StateHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id. The quoted field name is what ButterKnife puts in the
    // exception it throws when the view is missing or, for the typed form, of the wrong class.
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.rightTextView, "field 'rightTextView'", TextView.class);
    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'leftTitle'", TextView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.leftLayout, "field 'leftLayout'", RelativeLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", RelativeLayout.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.centerLayout, "field 'centerLayout'", RelativeLayout.class);
    // noCoupon, couponLeft, whiteBackground and the four couponLeft/CenterView views are bound as
    // plain View with no cast.
    target.noCoupon = Utils.findRequiredView(source, R.id.noCoupon, "field 'noCoupon'");
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.centerTitle, "field 'centerTitle'", TextView.class);
    target.centerTip = Utils.findRequiredViewAsType(source, R.id.centerTip, "field 'centerTip'", TextView.class);
    target.couponLeft = Utils.findRequiredView(source, R.id.couponLeft, "field 'couponLeft'");
    target.whiteBackground = Utils.findRequiredView(source, R.id.whiteBackground, "field 'whiteBackground'");
    target.couponLeftView1 = Utils.findRequiredView(source, R.id.couponLeftView1, "field 'couponLeftView1'");
    target.couponLeftView2 = Utils.findRequiredView(source, R.id.couponLeftView2, "field 'couponLeftView2'");
    target.couponCenterView1 = Utils.findRequiredView(source, R.id.couponCenterView1, "field 'couponCenterView1'");
    target.couponCenterView2 = Utils.findRequiredView(source, R.id.couponCenterView2, "field 'couponCenterView2'");
    target.centerIndustry = Utils.findRequiredViewAsType(source, R.id.centerIndustry, "field 'centerIndustry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter.StateHolder target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    // Nulling each field drops the holder's hold on the row's views.
    target.rightTextView = null;
    target.leftTitle = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.centerLayout = null;
    target.noCoupon = null;
    target.centerTitle = null;
    target.centerTip = null;
    target.couponLeft = null;
    target.whiteBackground = null;
    target.couponLeftView1 = null;
    target.couponLeftView2 = null;
    target.couponCenterView1 = null;
    target.couponCenterView2 = null;
    target.centerIndustry = null;
  }
}
