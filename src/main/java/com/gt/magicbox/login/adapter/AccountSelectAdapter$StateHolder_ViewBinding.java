/*
 * Looks up the four views of one account row under its root view and writes them into the holder's
 * fields. The binder keeps the holder until unbind clears them.
 */
package com.gt.magicbox.login.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Fills StateHolder's four view fields from account_item. A missing id or wrong view class fails
 * here.
 */
public class AccountSelectAdapter$StateHolder_ViewBinding implements Unbinder {
  private AccountSelectAdapter.StateHolder target;

  /**
   * source is the row's root; each lookup searches only below it.
   */
  public AccountSelectAdapter$StateHolder_ViewBinding(AccountSelectAdapter.StateHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class, so a layout change
    // that drops or retypes a view fails when the row is bound.
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.itemIcon, "field 'itemIcon'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", TextView.class);
    target.itemAccount = Utils.findRequiredViewAsType(source, R.id.itemAccount, "field 'itemAccount'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
  }

  /**
   * Nulls every field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    AccountSelectAdapter.StateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binder's reference first is what makes a second unbind hit the check above.
    this.target = null;

    target.itemIcon = null;
    target.itemName = null;
    target.itemAccount = null;
    target.rightArrow = null;
  }
}
