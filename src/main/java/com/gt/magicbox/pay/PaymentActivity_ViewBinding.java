/*
 * Connects the payment screen's layout to PaymentActivity. Five views are stored in the activity's
 * fields, and four views send clicks to the activity's one onViewClicked method; two of those four
 * get no field. unbind reverses both steps once, and the click-view fields keep each clickable
 * view reachable so its listener can be removed.
 */
package com.gt.magicbox.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected and rejected.
   */
  private PaymentActivity target;

  private View delNoClickView;

  private View delRecommendedClickView;

  private View selectShopClickView;

  private View recommendedClickView;

  /**
   * Binds against the decor view of the activity's window, which holds the layout set by
   * setContentView.
   */
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id or a view of the wrong class throws here, and the
    // message names the field.
    target.appPaymentPaxLayout = Utils.findRequiredViewAsType(source, R.id.app_payment_pax_layout, "field 'appPaymentPaxLayout'", LinearLayout.class);
    target.paxSelectNo = Utils.findRequiredViewAsType(source, R.id.pax_select_no, "field 'paxSelectNo'", TextView.class);
    target.paxRecommended = Utils.findRequiredViewAsType(source, R.id.pax_recommended, "field 'paxRecommended'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pax_del_no, "field 'paxDelNo' and method 'onViewClicked'");
    target.paxDelNo = Utils.castView(view, R.id.pax_del_no, "field 'paxDelNo'", ImageView.class);
    delNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pax_del_recommended, "field 'paxDelRecommended' and method 'onViewClicked'");
    target.paxDelRecommended = Utils.castView(view, R.id.pax_del_recommended, "field 'paxDelRecommended'", ImageView.class);
    delRecommendedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click handler is bound for this view, so the activity gets no field; the view is kept
    // in selectShopClickView for unbind alone.
    view = Utils.findRequiredView(source, R.id.app_payment_pax_select_shop, "method 'onViewClicked'");
    selectShopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_payment_pax_recommended, "method 'onViewClicked'");
    recommendedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five fields assigned in the constructor are cleared here; the two click-only views
    // never had a field.
    target.appPaymentPaxLayout = null;
    target.paxSelectNo = null;
    target.paxRecommended = null;
    target.paxDelNo = null;
    target.paxDelRecommended = null;

    // Each of the four listeners is detached and its view reference dropped, so none of them keeps
    // the activity reachable.
    delNoClickView.setOnClickListener(null);
    delNoClickView = null;
    delRecommendedClickView.setOnClickListener(null);
    delRecommendedClickView = null;
    selectShopClickView.setOnClickListener(null);
    selectShopClickView = null;
    recommendedClickView.setOnClickListener(null);
    recommendedClickView = null;
  }
}
