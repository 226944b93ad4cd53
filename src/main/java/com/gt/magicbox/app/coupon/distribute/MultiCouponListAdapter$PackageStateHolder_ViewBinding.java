/*
 * Attaches the seven views of a package row to MultiCouponListAdapter.PackageStateHolder and
 * detaches them again. unbind sets target to null before the fields, so a second call throws.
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
 * Binds the row views of MultiCouponListAdapter.PackageStateHolder; unbind releases them.
 */
public class MultiCouponListAdapter$PackageStateHolder_ViewBinding implements Unbinder {
  private MultiCouponListAdapter.PackageStateHolder target;

  /**
   * Every lookup is by id under source, and each result is cast to the stated class. A missing
   * view makes ButterKnife throw with the quoted field name.
   */
  @UiThread
  public MultiCouponListAdapter$PackageStateHolder_ViewBinding(MultiCouponListAdapter.PackageStateHolder target, View source) {
    this.target = target;

    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.leftPackageLayout = Utils.findRequiredViewAsType(source, R.id.leftPackageLayout, "field 'leftPackageLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.subTitleTextView, "field 'subTitleTextView'", TextView.class);
    target.removeTextView = Utils.findRequiredViewAsType(source, R.id.removeTextView, "field 'removeTextView'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", RelativeLayout.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.rightTextView, "field 'rightTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiCouponListAdapter.PackageStateHolder target = this.target;
    // Guards against a repeated unbind, which would otherwise run on a cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countTextView = null;
    target.leftPackageLayout = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.removeTextView = null;
    target.rightLayout = null;
    target.rightTextView = null;
  }
}
