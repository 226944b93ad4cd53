/*
 * Connects CustomPartShadowPopupView's title, six option buttons and two action buttons to views
 * by id. A click on any of those eight buttons goes to onViewClicked with the clicked view, which
 * switches on its id. The view references kept in fields let unbind detach each listener, and
 * unbind also nulls the popup's fields so that a second call fails fast.
 */
package com.gt.magicbox.app.coupon.distribute.record.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class CustomPartShadowPopupView_ViewBinding implements Unbinder {
  private CustomPartShadowPopupView target;

  /**
   * Each View field holds the button whose listener unbind must clear.
   */
  private View item1View;

  private View item2View;

  private View item3View;

  private View item4View;

  private View item5View;

  private View item6View;

  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public CustomPartShadowPopupView_ViewBinding(CustomPartShadowPopupView target) {
    // The popup is itself a View, so it serves as the source in which its child views are
    // searched.
    this(target, target);
  }

  @UiThread
  public CustomPartShadowPopupView_ViewBinding(final CustomPartShadowPopupView target, View source) {
    this.target = target;

    View view;
    // title is only looked up as a field; it gets no click listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A required lookup: a layout without item1 throws with a message naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.item1, "field 'item1' and method 'onViewClicked'");
    // castView throws if the view found is not a Button.
    target.item1 = Utils.castView(view, R.id.item1, "field 'item1'", Button.class);
    item1View = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops a click that arrives too
    // soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets one handler serve all eight buttons by comparing view ids.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "field 'item2' and method 'onViewClicked'");
    target.item2 = Utils.castView(view, R.id.item2, "field 'item2'", Button.class);
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "field 'item3' and method 'onViewClicked'");
    target.item3 = Utils.castView(view, R.id.item3, "field 'item3'", Button.class);
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item4, "field 'item4' and method 'onViewClicked'");
    target.item4 = Utils.castView(view, R.id.item4, "field 'item4'", Button.class);
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item5, "field 'item5' and method 'onViewClicked'");
    target.item5 = Utils.castView(view, R.id.item5, "field 'item5'", Button.class);
    item5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item6, "field 'item6' and method 'onViewClicked'");
    target.item6 = Utils.castView(view, R.id.item6, "field 'item6'", Button.class);
    item6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // leftButton and rightButton are bound the same way and share the same handler as the options.
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onViewClicked'");
    target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", Button.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomPartShadowPopupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the exception above.
    this.target = null;

    // Nulling the popup's fields drops its references to the bound views.
    target.title = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.item4 = null;
    target.item5 = null;
    target.item6 = null;
    target.leftButton = null;
    target.rightButton = null;

    // Listeners are removed before the saved views are released, so the buttons no longer call
    // back into the popup.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
    item5View.setOnClickListener(null);
    item5View = null;
    item6View.setOnClickListener(null);
    item6View = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
