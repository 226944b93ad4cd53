/*
 * Connects a RideWorkbenchFragment to the views of its inflated layout and routes taps on seven of
 * them to the fragment's onViewClicked. The constructor looks up every id under source, stores
 * each view in the matching fragment field and attaches a debouncing click listener to the
 * clickable ones, keeping a private reference to each of those views. unbind reverses this once:
 * it nulls the fragment's view fields, then detaches and drops the stored click views. The
 * fragment's fields are usable only between construction and unbind.
 */
package com.gt.magicbox.app.v2ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigman.wmzx.cardviewlibrary.library.CardView;
import com.gt.magicbox.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RideWorkbenchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it as the still-bound flag, so a
   * second unbind throws instead of clearing twice.
   */
  private RideWorkbenchFragment target;

  /**
   * Each ...ClickView field holds the exact view given a listener, so unbind can detach it without
   * going through the fragment's fields, which it has already nulled by then; there is one per
   * setOnClickListener call in the constructor.
   */
  private View iconSwitchVersionClickView;

  private View firstBottomButtonClickView;

  private View firstCardViewClickView;

  private View secondBottomButtonClickView;

  private View secondCardViewClickView;

  private View commissionLayoutClickView;

  private View scanLayoutClickView;

  /**
   * source must contain every id below: findRequiredView and findRequiredViewAsType throw
   * IllegalStateException naming the quoted field on the first missing id, and castView throws if
   * the view is of another class, e.g. a TextView under R.id.firstBottomButton fails the Button
   * cast. Fields assigned before such a failure stay set on target.
   */
  public RideWorkbenchFragment_ViewBinding(final RideWorkbenchFragment target, View source) {
    this.target = target;

    // Reused for each clickable id: the untyped lookup gives one reference that is both cast into
    // the fragment field and kept for listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.iconSwitchVersion, "field 'iconSwitchVersion' and method 'onViewClicked'");
    target.iconSwitchVersion = Utils.castView(view, R.id.iconSwitchVersion, "field 'iconSwitchVersion'", ImageView.class);
    iconSwitchVersionClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posted after the previous click, so a double tap triggers one action; this
    // suppression is shared by all such listeners, so it also covers taps on other bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven clickable views call the same handler with the tapped view, so the handler can
        // tell them apart only by that view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    // Display-only views get a typed lookup and no listener, so unbind only has to null them.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.switchShopTextView = Utils.findRequiredViewAsType(source, R.id.switchShopTextView, "field 'switchShopTextView'", TextView.class);
    target.iconRightArrow = Utils.findRequiredViewAsType(source, R.id.iconRightArrow, "field 'iconRightArrow'", ImageView.class);
    target.iconMore = Utils.findRequiredViewAsType(source, R.id.iconMore, "field 'iconMore'", ImageView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", RelativeLayout.class);
    // Holds the ViewStub itself; once the stub is inflated, Android removes it from the layout,
    // and this binding does not replace the field with the inflated view.
    target.fragmentStub = Utils.findRequiredViewAsType(source, R.id.fragmentStub, "field 'fragmentStub'", ViewStub.class);
    target.rideContainer = Utils.findRequiredViewAsType(source, R.id.rideContainer, "field 'rideContainer'", RelativeLayout.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.orderTitle, "field 'orderTitle'", TextView.class);
    target.firstTopTextView = Utils.findRequiredViewAsType(source, R.id.firstTopTextView, "field 'firstTopTextView'", TextView.class);
    target.firstCenterTextView = Utils.findRequiredViewAsType(source, R.id.firstCenterTextView, "field 'firstCenterTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.firstBottomButton, "field 'firstBottomButton' and method 'onViewClicked'");
    target.firstBottomButton = Utils.castView(view, R.id.firstBottomButton, "field 'firstBottomButton'", Button.class);
    firstBottomButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.firstRightImageView = Utils.findRequiredViewAsType(source, R.id.firstRightImageView, "field 'firstRightImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.firstCardView, "field 'firstCardView' and method 'onViewClicked'");
    target.firstCardView = Utils.castView(view, R.id.firstCardView, "field 'firstCardView'", CardView.class);
    firstCardViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.secondTopTextView = Utils.findRequiredViewAsType(source, R.id.secondTopTextView, "field 'secondTopTextView'", TextView.class);
    target.secondCenterTextView = Utils.findRequiredViewAsType(source, R.id.secondCenterTextView, "field 'secondCenterTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.secondBottomButton, "field 'secondBottomButton' and method 'onViewClicked'");
    target.secondBottomButton = Utils.castView(view, R.id.secondBottomButton, "field 'secondBottomButton'", Button.class);
    secondBottomButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.secondRightImageView = Utils.findRequiredViewAsType(source, R.id.secondRightImageView, "field 'secondRightImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.secondCardView, "field 'secondCardView' and method 'onViewClicked'");
    target.secondCardView = Utils.castView(view, R.id.secondCardView, "field 'secondCardView'", CardView.class);
    secondCardViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.otherTextView = Utils.findRequiredViewAsType(source, R.id.otherTextView, "field 'otherTextView'", TextView.class);
    target.commissionImageView = Utils.findRequiredViewAsType(source, R.id.commissionImageView, "field 'commissionImageView'", ImageView.class);
    target.commissionTextView = Utils.findRequiredViewAsType(source, R.id.commissionTextView, "field 'commissionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commissionLayout, "field 'commissionLayout' and method 'onViewClicked'");
    target.commissionLayout = Utils.castView(view, R.id.commissionLayout, "field 'commissionLayout'", RelativeLayout.class);
    commissionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.commissionCardView = Utils.findRequiredViewAsType(source, R.id.commissionCardView, "field 'commissionCardView'", CardView.class);
    target.scanImageView = Utils.findRequiredViewAsType(source, R.id.scanImageView, "field 'scanImageView'", ImageView.class);
    target.scanTextView = Utils.findRequiredViewAsType(source, R.id.scanTextView, "field 'scanTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scanLayout, "field 'scanLayout' and method 'onViewClicked'");
    target.scanLayout = Utils.castView(view, R.id.scanLayout, "field 'scanLayout'", RelativeLayout.class);
    scanLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scanCardView = Utils.findRequiredViewAsType(source, R.id.scanCardView, "field 'scanCardView'", CardView.class);
    // Looked up by id and cast like any other view; any refresh callbacks have to be attached by
    // the fragment itself, since none are set here.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.rightTextView, "field 'rightTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RideWorkbenchFragment target = this.target;
    // Reading and clearing this.target before any other work makes unbind single-use: a repeat
    // call throws here rather than calling setOnClickListener on the click-view fields that the
    // first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the view hierarchy be collected while the fragment object
    // stays alive; fragment code that touches these fields after unbind gets a
    // NullPointerException.
    target.iconSwitchVersion = null;
    target.titleTextView = null;
    target.switchShopTextView = null;
    target.iconRightArrow = null;
    target.iconMore = null;
    target.headerLayout = null;
    target.fragmentStub = null;
    target.rideContainer = null;
    target.orderTitle = null;
    target.firstTopTextView = null;
    target.firstCenterTextView = null;
    target.firstBottomButton = null;
    target.firstRightImageView = null;
    target.firstCardView = null;
    target.secondTopTextView = null;
    target.secondCenterTextView = null;
    target.secondBottomButton = null;
    target.secondRightImageView = null;
    target.secondCardView = null;
    target.otherTextView = null;
    target.commissionImageView = null;
    target.commissionTextView = null;
    target.commissionLayout = null;
    target.commissionCardView = null;
    target.scanImageView = null;
    target.scanTextView = null;
    target.scanLayout = null;
    target.scanCardView = null;
    target.smartRefreshLayout = null;
    target.rightTextView = null;

    // The anonymous listeners capture target, so leaving them attached would keep the fragment
    // reachable from any view that outlives this binding; each stored view is detached and then
    // dropped.
    iconSwitchVersionClickView.setOnClickListener(null);
    iconSwitchVersionClickView = null;
    firstBottomButtonClickView.setOnClickListener(null);
    firstBottomButtonClickView = null;
    firstCardViewClickView.setOnClickListener(null);
    firstCardViewClickView = null;
    secondBottomButtonClickView.setOnClickListener(null);
    secondBottomButtonClickView = null;
    secondCardViewClickView.setOnClickListener(null);
    secondCardViewClickView = null;
    commissionLayoutClickView.setOnClickListener(null);
    commissionLayoutClickView = null;
    scanLayoutClickView.setOnClickListener(null);
    scanLayoutClickView = null;
  }
}
