/*
 * Binds the views of ErpItemAdapter.StateHolder. The constructor finds each view by id under the
 * item's root view and stores it in the holder's field. unbind clears those fields and drops the
 * target, after which this binding cannot be used again.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Fills StateHolder's 3 view fields by id. A missing id or wrong view class fails here.
 */
public class ErpItemAdapter$StateHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to tell whether it has already
   * run.
   */
  private ErpItemAdapter.StateHolder target;

  public ErpItemAdapter$StateHolder_ViewBinding(ErpItemAdapter.StateHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the lookup fails.
    target.itemEdit = Utils.findRequiredViewAsType(source, R.id.itemEdit, "field 'itemEdit'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", TextView.class);
    target.menuRecyclerView = Utils.findRequiredViewAsType(source, R.id.menuRecyclerView, "field 'menuRecyclerView'", RecyclerView.class);
  }

  /**
   * Nulls every field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The target is copied and the field is cleared before the views are nulled, so a second call
    // finds null and throws.
    ErpItemAdapter.StateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemEdit = null;
    target.itemName = null;
    target.menuRecyclerView = null;
  }
}
