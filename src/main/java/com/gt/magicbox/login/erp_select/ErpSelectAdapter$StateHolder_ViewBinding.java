/*
 * Looks up the five views of one ERP row, among them the start button and its area, under the
 * row's root and writes them into the holder. unbind clears them again.
 */
package com.gt.magicbox.login.erp_select;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Fills StateHolder's five view fields from item_erp_chose. A missing id or wrong view class fails
 * here.
 */
public class ErpSelectAdapter$StateHolder_ViewBinding implements Unbinder {
  private ErpSelectAdapter.StateHolder target;

  /**
   * source is the row's root; lookups search only below it.
   */
  public ErpSelectAdapter$StateHolder_ViewBinding(ErpSelectAdapter.StateHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another class, naming the field in
    // the message.
    target.erpIcon = Utils.findRequiredViewAsType(source, R.id.erpIcon, "field 'erpIcon'", ImageView.class);
    target.versionDesc = Utils.findRequiredViewAsType(source, R.id.versionDesc, "field 'versionDesc'", TextView.class);
    // The layout must keep startButtonArea a RelativeLayout and startButton a Button; changing
    // either class in the XML breaks binding here.
    target.startButtonArea = Utils.findRequiredViewAsType(source, R.id.startButtonArea, "field 'startButtonArea'", RelativeLayout.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.startButton, "field 'startButton'", Button.class);
  }

  /**
   * Nulls every field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ErpSelectAdapter.StateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a second unbind fail the null check.
    this.target = null;

    target.erpIcon = null;
    target.versionDesc = null;
    target.startButtonArea = null;
    target.versionName = null;
    target.startButton = null;
  }
}
