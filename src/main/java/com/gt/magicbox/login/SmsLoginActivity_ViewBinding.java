/*
 * Binds SmsLoginActivity's container field to the FrameLayout with id container, found under a
 * given view or, by default, the window's decor view; unbind clears that field and the binder's
 * hold on the activity.
 */
package com.gt.magicbox.login;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * View binder for SmsLoginActivity: its fragment container.
 */
public class SmsLoginActivity_ViewBinding implements Unbinder {
  private SmsLoginActivity target;

  public SmsLoginActivity_ViewBinding(SmsLoginActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set on the
    // activity before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SmsLoginActivity_ViewBinding(SmsLoginActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  /**
   * Nulls the field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SmsLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here lets the activity be collected even if this binder outlives it.
    this.target = null;

    target.container = null;
  }
}
