/*
 * Binds the views of ErpRecommendAdapter.StateHolder. The constructor finds each view by id under
 * the item's root view and sets the holder's five fields. unbind clears those fields and drops the
 * target, so the binding runs once and cannot be reused.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Fills StateHolder's 5 view fields by id. A missing id or wrong view class fails here.
 */
public class ErpRecommendAdapter$StateHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null here marks the bindings as cleared.
   */
  private ErpRecommendAdapter.StateHolder target;

  public ErpRecommendAdapter$StateHolder_ViewBinding(ErpRecommendAdapter.StateHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrowIcon, "field 'arrowIcon'", ImageView.class);
    // itemLine is looked up as a plain View with no class check, so any view type with this id
    // satisfies it.
    target.itemLine = Utils.findRequiredView(source, R.id.itemLine, "field 'itemLine'");
  }

  /**
   * Nulls every field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The field is cleared before the views are nulled, so a repeated unbind finds null and throws
    // instead of nulling the views again.
    ErpRecommendAdapter.StateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.tip = null;
    target.arrowIcon = null;
    target.itemLine = null;
  }
}
