/*
 * Binds the activity's four view fields by id and sends taps on the message tip and on the voice
 * row to onViewClicked through debounced listeners. The voice row is looked up only to attach its
 * listener, so no activity field receives it. unbind nulls the fields, detaches both listeners
 * through the references kept here, and throws if called a second time.
 */
package com.gt.magicbox.app.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class AppNotificationActivity_ViewBinding implements Unbinder {
  private AppNotificationActivity target;

  private View messageTipView;

  /**
   * Held only so unbind can remove its listener, since the activity has no field for this view.
   */
  private View voiceLayoutView;

  public AppNotificationActivity_ViewBinding(AppNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppNotificationActivity_ViewBinding(final AppNotificationActivity target, View source) {
    this.target = target;

    View view;
    target.messageKey = Utils.findRequiredViewAsType(source, R.id.messageKey, "field 'messageKey'", TextView.class);
    target.messageValue = Utils.findRequiredViewAsType(source, R.id.messageValue, "field 'messageValue'", TextView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.messageTip, "field 'messageTip' and method 'onViewClicked'");
    target.messageTip = Utils.castView(view, R.id.messageTip, "field 'messageTip'", TextView.class);
    messageTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The error text names only the method, because the voiceLayout lookup serves just the click
    // binding.
    view = Utils.findRequiredView(source, R.id.voiceLayout, "method 'onViewClicked'");
    voiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageKey = null;
    target.messageValue = null;
    target.messageLayout = null;
    target.messageTip = null;

    // Setting the listeners to null drops each view's hold on the activity through the target
    // captured by its anonymous listener.
    messageTipView.setOnClickListener(null);
    messageTipView = null;
    voiceLayoutView.setOnClickListener(null);
    voiceLayoutView = null;
  }
}
