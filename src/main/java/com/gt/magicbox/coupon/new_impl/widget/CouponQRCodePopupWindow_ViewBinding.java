/*
 * Connects CouponQRCodePopupWindow to an inflated layout and removes that connection on request.
 * The constructor assigns the five annotated fields. It also attaches listeners to contentView and
 * the cancel area that forward to target.onViewClicked with the clicked view. unbind nulls the
 * fields, detaches both listeners, and succeeds only once.
 */
package com.gt.magicbox.coupon.new_impl.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class CouponQRCodePopupWindow_ViewBinding implements Unbinder {
  private CouponQRCodePopupWindow target;

  /**
   * These two fields keep the views that received click listeners, so unbind can detach them.
   */
  private View view2131296929;

  private View view2131298442;

  public CouponQRCodePopupWindow_ViewBinding(final CouponQRCodePopupWindow target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.contentView, "field 'contentView' and method 'onViewClicked'");
    target.contentView = Utils.castView(view, R.id.contentView, "field 'contentView'", RelativeLayout.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pop_coupon_qrcode_textView_title = Utils.findRequiredViewAsType(source, R.id.pop_coupon_qrcode_textView_title, "field 'pop_coupon_qrcode_textView_title'", TextView.class);
    // The cancel area is both a field and a click source, so it is cast, assigned and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.pop_coupon_detail_linearLayout_cancel, "field 'pop_coupon_detail_linearLayout_cancel' and method 'onViewClicked'");
    target.pop_coupon_detail_linearLayout_cancel = Utils.castView(view, R.id.pop_coupon_detail_linearLayout_cancel, "field 'pop_coupon_detail_linearLayout_cancel'", LinearLayout.class);
    view2131298442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up with a type check and get no listener.
    target.pop_coupon_detail_imageView = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_imageView, "field 'pop_coupon_detail_imageView'", ImageView.class);
    target.pop_coupon_detail_textView_tips = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_tips, "field 'pop_coupon_detail_textView_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponQRCodePopupWindow target = this.target;
    // A second unbind call throws here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.pop_coupon_qrcode_textView_title = null;
    target.pop_coupon_detail_linearLayout_cancel = null;
    target.pop_coupon_detail_imageView = null;
    target.pop_coupon_detail_textView_tips = null;

    // The listeners are removed so these views stop calling into the released target.
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131298442.setOnClickListener(null);
    view2131298442 = null;
  }
}
