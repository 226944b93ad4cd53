/*
 * Binds the views of UnAddMenuListAdapter.StateHolder. The constructor maps each snake_case layout
 * id to its camelCase holder field and casts the view to the declared class. unbind nulls those
 * fields and drops the target so it can run only once.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Fills StateHolder's 4 view fields by id. A missing id or wrong view class fails here.
 */
public class UnAddMenuListAdapter$StateHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private UnAddMenuListAdapter.StateHolder target;

  public UnAddMenuListAdapter$StateHolder_ViewBinding(UnAddMenuListAdapter.StateHolder target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the id is missing or the view
    // has the wrong class.
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'iconImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", FrameLayout.class);
  }

  /**
   * Nulls every field; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The target is copied and the field is cleared before the holder's views are nulled, so a
    // repeated call throws.
    UnAddMenuListAdapter.StateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImg = null;
    target.nameTv = null;
    target.deleteImg = null;
    target.itemContainer = null;
  }
}
