/*
 * Connects CouponDetailPopupWindow's annotated fields and click handler to the views of an
 * inflated layout, and removes that connection on request. The constructor looks up each required
 * id in source, casts the view to the field's type and assigns it. The three clickable views also
 * get a listener that forwards to target.onViewClicked, and each is kept in its own field. unbind
 * nulls the target's fields and removes those listeners, and can succeed only once per binding.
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

public class CouponDetailPopupWindow_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private CouponDetailPopupWindow target;

  /**
   * These three fields keep the views that received click listeners, so unbind can detach the
   * listeners after the target's fields are cleared.
   */
  private View view2131296929;

  private View view2131298442;

  private View view2131298443;

  public CouponDetailPopupWindow_ViewBinding(final CouponDetailPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is absent from
    // source; the description string serves only that message.
    view = Utils.findRequiredView(source, R.id.contentView, "field 'contentView' and method 'onViewClicked'");
    // castView fails if the found view is not a RelativeLayout, so the layout and the field type
    // must agree.
    target.contentView = Utils.castView(view, R.id.contentView, "field 'contentView'", RelativeLayout.class);
    view2131296929 = view;
    // The debouncing listener ignores further clicks on any such listener until a posted task
    // re-enables them, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers go through findRequiredViewAsType, which combines the lookup
    // and the type check.
    target.pop_coupon_detail_textView_title = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_title, "field 'pop_coupon_detail_textView_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pop_coupon_detail_linearLayout_cancel, "field 'pop_coupon_detail_linearLayout_cancel' and method 'onViewClicked'");
    target.pop_coupon_detail_linearLayout_cancel = Utils.castView(view, R.id.pop_coupon_detail_linearLayout_cancel, "field 'pop_coupon_detail_linearLayout_cancel'", LinearLayout.class);
    view2131298442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pop_coupon_detail_imageView = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_imageView, "field 'pop_coupon_detail_imageView'", ImageView.class);
    target.pop_coupon_detail_textView_date = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_date, "field 'pop_coupon_detail_textView_date'", TextView.class);
    target.pop_coupon_detail_textView_usage_scenario = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_usage_scenario, "field 'pop_coupon_detail_textView_usage_scenario'", TextView.class);
    target.pop_coupon_detail_textView_use_time = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_use_time, "field 'pop_coupon_detail_textView_use_time'", TextView.class);
    target.pop_coupon_detail_textView_offer_details = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_offer_details, "field 'pop_coupon_detail_textView_offer_details'", TextView.class);
    // Third clickable view; its clicks reach the branch of onViewClicked that calls confirm.
    view = Utils.findRequiredView(source, R.id.pop_coupon_detail_relativeLayout_qrcode, "field 'pop_coupon_detail_relativeLayout_qrcode' and method 'onViewClicked'");
    target.pop_coupon_detail_relativeLayout_qrcode = Utils.castView(view, R.id.pop_coupon_detail_relativeLayout_qrcode, "field 'pop_coupon_detail_relativeLayout_qrcode'", RelativeLayout.class);
    view2131298443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pop_coupon_detail_textView_image_detail = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_image_detail, "field 'pop_coupon_detail_textView_image_detail'", TextView.class);
    target.pop_coupon_detail_textView_legal_holiday = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_legal_holiday, "field 'pop_coupon_detail_textView_legal_holiday'", TextView.class);
    target.pop_coupon_detail_textView_week = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_week, "field 'pop_coupon_detail_textView_week'", TextView.class);
    target.pop_coupon_detail_textView_other_time = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_other_time, "field 'pop_coupon_detail_textView_other_time'", TextView.class);
    target.pop_coupon_detail_textView_available_hours = Utils.findRequiredViewAsType(source, R.id.pop_coupon_detail_textView_available_hours, "field 'pop_coupon_detail_textView_available_hours'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponDetailPopupWindow target = this.target;
    // A second unbind call throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first and the local copy is used below, so the binding counts as
    // released before any target field is nulled.
    this.target = null;

    target.contentView = null;
    target.pop_coupon_detail_textView_title = null;
    target.pop_coupon_detail_linearLayout_cancel = null;
    target.pop_coupon_detail_imageView = null;
    target.pop_coupon_detail_textView_date = null;
    target.pop_coupon_detail_textView_usage_scenario = null;
    target.pop_coupon_detail_textView_use_time = null;
    target.pop_coupon_detail_textView_offer_details = null;
    target.pop_coupon_detail_relativeLayout_qrcode = null;
    target.pop_coupon_detail_textView_image_detail = null;
    target.pop_coupon_detail_textView_legal_holiday = null;
    target.pop_coupon_detail_textView_week = null;
    target.pop_coupon_detail_textView_other_time = null;
    target.pop_coupon_detail_textView_available_hours = null;

    // Removing the listeners stops these views, which can outlive the binding, from calling back
    // into the target.
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131298442.setOnClickListener(null);
    view2131298442 = null;
    view2131298443.setOnClickListener(null);
    view2131298443 = null;
  }
}
