/*
 * Ties an ErpMenuAdapter.StateHolder's views to a row's view: the constructor stores the holder
 * and sets its fields, and unbind, callable once, drops both the holder and its view references.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Fills StateHolder's 2 view fields by id. A missing id or wrong view class fails here.
 */
public class ErpMenuAdapter$StateHolder_ViewBinding implements Unbinder {
  private ErpMenuAdapter.StateHolder target;

  public ErpMenuAdapter$StateHolder_ViewBinding(ErpMenuAdapter.StateHolder target, View source) {
    this.target = target;

    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.itemIcon, "field 'itemIcon'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", TextView.class);
  }

  @Override
  public void unbind() {
    ErpMenuAdapter.StateHolder target = this.target;
    // The target becomes null after the first unbind, so a second call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIcon = null;
    target.itemName = null;
  }
}
