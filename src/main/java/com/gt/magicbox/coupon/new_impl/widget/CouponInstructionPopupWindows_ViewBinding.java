/*
 * Connects CouponInstructionPopupWindows to an inflated layout: it assigns contentView and the
 * instruction text view and attaches click listeners to contentView and the two close controls.
 * All three listeners call target.onViewClicked, so each of these taps dismisses the window only
 * when isOutSideTouchCancel is true. unbind clears the fields and listeners, and succeeds only
 * once.
 */
package com.gt.magicbox.coupon.new_impl.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class CouponInstructionPopupWindows_ViewBinding implements Unbinder {
  private CouponInstructionPopupWindows target;

  /**
   * Kept only so unbind can remove the click listeners; the close controls have no field on the
   * target.
   */
  private View view2131296929;

  private View view2131298456;

  private View view2131298455;

  public CouponInstructionPopupWindows_ViewBinding(final CouponInstructionPopupWindows target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contentView, "field 'contentView' and method 'onViewClicked'");
    target.contentView = Utils.castView(view, R.id.contentView, "field 'contentView'", RelativeLayout.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.pop_coupon_instruction_text = Utils.findRequiredViewAsType(source, R.id.pop_coupon_instruction_text, "field 'pop_coupon_instruction_text'", TextView.class);
    // Only the click matters for this view, so it is found but neither cast nor assigned to the
    // target.
    view = Utils.findRequiredView(source, R.id.pop_coupon_instruction_close, "method 'onViewClicked'");
    view2131298456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_coupon_instruction_IKnowIt, "method 'onViewClicked'");
    view2131298455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CouponInstructionPopupWindows target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.pop_coupon_instruction_text = null;

    // The listeners are removed so these views no longer call into the released target.
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131298456.setOnClickListener(null);
    view2131298456 = null;
    view2131298455.setOnClickListener(null);
    view2131298455 = null;
  }
}
