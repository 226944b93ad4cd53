/*
 * Connects PackageCouponQrCodeActivity's annotated fields to views in its layout and sends clicks
 * on the three bottom layouts to onViewClicked. The single-argument constructor searches the
 * window's decor view. The two-argument one looks up each id, fails if a required view is missing,
 * and keeps the three clickable views. unbind clears every field and listener and may run only
 * once.
 */
package com.gt.magicbox.app.coupon.distribute.detail.pg_coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class PackageCouponQrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private PackageCouponQrCodeActivity target;

  /**
   * Kept here because unbind nulls the activity's own fields before it removes these listeners.
   */
  private View leftBottomLayoutView;
  private View centerBottomLayoutView;
  private View rightBottomLayoutView;

  public PackageCouponQrCodeActivity_ViewBinding(PackageCouponQrCodeActivity target) {
    // The decor view contains the whole content layout, so every bound id can be found below it.
    this(target, target.getWindow().getDecorView());
  }

  public PackageCouponQrCodeActivity_ViewBinding(final PackageCouponQrCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has the wrong type.
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.leftTextView, "field 'leftTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftBottomLayout, "field 'leftBottomLayout' and method 'onViewClicked'");
    target.leftBottomLayout = Utils.castView(view, R.id.leftBottomLayout, "field 'leftBottomLayout'", LinearLayout.class);
    leftBottomLayoutView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap shares once or opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.centerIcon, "field 'centerIcon'", ImageView.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.centerTextView, "field 'centerTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.centerBottomLayout, "field 'centerBottomLayout' and method 'onViewClicked'");
    target.centerBottomLayout = Utils.castView(view, R.id.centerBottomLayout, "field 'centerBottomLayout'", LinearLayout.class);
    centerBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.rightTextView, "field 'rightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightBottomLayout, "field 'rightBottomLayout' and method 'onViewClicked'");
    target.rightBottomLayout = Utils.castView(view, R.id.rightBottomLayout, "field 'rightBottomLayout'", LinearLayout.class);
    rightBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomShareLayout = Utils.findRequiredViewAsType(source, R.id.bottomShareLayout, "field 'bottomShareLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PackageCouponQrCodeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCode = null;
    target.tip = null;
    target.leftIcon = null;
    target.leftTextView = null;
    target.leftBottomLayout = null;
    target.centerIcon = null;
    target.centerTextView = null;
    target.centerBottomLayout = null;
    target.rightIcon = null;
    target.rightTextView = null;
    target.rightBottomLayout = null;
    target.bottomShareLayout = null;

    // Detaching the listeners means the views no longer reach the activity through them after
    // unbinding.
    leftBottomLayoutView.setOnClickListener(null);
    leftBottomLayoutView = null;
    centerBottomLayoutView.setOnClickListener(null);
    centerBottomLayoutView = null;
    rightBottomLayoutView.setOnClickListener(null);
    rightBottomLayoutView = null;
  }
}
