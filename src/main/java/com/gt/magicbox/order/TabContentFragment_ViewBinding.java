/*
 * Assigns TabContentFragment's statistics views from a root view the caller passes in, and clears
 * them again in unbind. There are four panels: collected, returned and recharged money, plus the
 * total count. No click listeners are attached, so unbind only drops references. There is no
 * one-argument constructor: a fragment has no window of its own to search, so it must hand over
 * its inflated layout.
 */
package com.gt.magicbox.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Binds the statistics panel's views of TabContentFragment.
 */
public class TabContentFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that detects a second call.
   */
  private TabContentFragment target;

  @UiThread
  public TabContentFragment_ViewBinding(TabContentFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.shapeCollectMoney = Utils.findRequiredViewAsType(source, R.id.shapeCollectMoney, "field 'shapeCollectMoney'", RelativeLayout.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collectLayout, "field 'collectLayout'", RelativeLayout.class);
    target.collectTotalCount = Utils.findRequiredViewAsType(source, R.id.collectTotalCount, "field 'collectTotalCount'", TextView.class);
    target.collectTotalMoney = Utils.findRequiredViewAsType(source, R.id.collectTotalMoney, "field 'collectTotalMoney'", TextView.class);
    target.shapeReturnMoney = Utils.findRequiredViewAsType(source, R.id.shapeReturnMoney, "field 'shapeReturnMoney'", RelativeLayout.class);
    target.returnLayout = Utils.findRequiredViewAsType(source, R.id.returnLayout, "field 'returnLayout'", RelativeLayout.class);
    // Three ids here begin with a capital letter (ReturnTotalCount, ReturnTotalMoney,
    // RechargeTotalMoney) while their fields do not. The id must match the layout exactly, so
    // renaming only one side breaks that lookup.
    target.returnTotalCount = Utils.findRequiredViewAsType(source, R.id.ReturnTotalCount, "field 'returnTotalCount'", TextView.class);
    target.returnTotalMoney = Utils.findRequiredViewAsType(source, R.id.ReturnTotalMoney, "field 'returnTotalMoney'", TextView.class);
    target.shapeRechargeMoney = Utils.findRequiredViewAsType(source, R.id.shapeRechargeMoney, "field 'shapeRechargeMoney'", RelativeLayout.class);
    target.rechargeLayout = Utils.findRequiredViewAsType(source, R.id.rechargeLayout, "field 'rechargeLayout'", RelativeLayout.class);
    target.rechargeTotalCount = Utils.findRequiredViewAsType(source, R.id.rechargeTotalCount, "field 'rechargeTotalCount'", TextView.class);
    target.rechargeTotalMoney = Utils.findRequiredViewAsType(source, R.id.RechargeTotalMoney, "field 'rechargeTotalMoney'", TextView.class);
    target.shapeTotalMoney = Utils.findRequiredViewAsType(source, R.id.shapeTotalMoney, "field 'shapeTotalMoney'", RelativeLayout.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.totalLayout, "field 'totalLayout'", RelativeLayout.class);
    target.totalCountKey = Utils.findRequiredViewAsType(source, R.id.totalCountKey, "field 'totalCountKey'", TextView.class);
    target.totalCountValue = Utils.findRequiredViewAsType(source, R.id.totalCountValue, "field 'totalCountValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated call throws
    // IllegalStateException instead of clearing twice.
    TabContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment must not touch these fields; any access gives a
    // NullPointerException until a new binding is made.
    target.rootLayout = null;
    target.shapeCollectMoney = null;
    target.collectLayout = null;
    target.collectTotalCount = null;
    target.collectTotalMoney = null;
    target.shapeReturnMoney = null;
    target.returnLayout = null;
    target.returnTotalCount = null;
    target.returnTotalMoney = null;
    target.shapeRechargeMoney = null;
    target.rechargeLayout = null;
    target.rechargeTotalCount = null;
    target.rechargeTotalMoney = null;
    target.shapeTotalMoney = null;
    target.totalLayout = null;
    target.totalCountKey = null;
    target.totalCountValue = null;
  }
}
