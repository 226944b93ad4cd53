/*
 * Finds the activity's required account list in its window and stores it in the activity's field.
 * The binder keeps the activity until unbind clears that field.
 */
package com.gt.magicbox.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quaviro.dfchatlib.widget.rv.LQRRecyclerView;

import com.gt.magicbox.R;

/**
 * View binder for AppLoginChooseAccountActivity: its account list.
 */
public class AppLoginChooseAccountActivity_ViewBinding implements Unbinder {
  private AppLoginChooseAccountActivity target;

  public AppLoginChooseAccountActivity_ViewBinding(AppLoginChooseAccountActivity target) {
    // Searches the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AppLoginChooseAccountActivity_ViewBinding(AppLoginChooseAccountActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an LQRRecyclerView; the quoted text names the
    // field in that error.
    target.appLoginChooseAccountRv = Utils.findRequiredViewAsType(source, R.id.app_login_choose_account_rv, "field 'appLoginChooseAccountRv'", LQRRecyclerView.class);
  }

  /**
   * Nulls the field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    AppLoginChooseAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLoginChooseAccountRv = null;
  }
}
