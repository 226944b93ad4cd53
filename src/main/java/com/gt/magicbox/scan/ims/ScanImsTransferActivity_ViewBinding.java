/*
 * Binds ScanImsTransferActivity's three view fields and three click targets, routing every click
 * to onViewClicked through a debouncing listener, and reverses all of it in unbind. The
 * one-argument constructor searches from the window's decor view, so it only finds the views once
 * setContentView has run. Each lookup is required and throws if an id is missing or has another
 * type. unbind may run only once, after which the activity's view fields are null and the buttons
 * have no listeners.
 */
package com.gt.magicbox.scan.ims;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ScanImsTransferActivity_ViewBinding implements Unbinder {
  private ScanImsTransferActivity target;

  private View imsMenuLayoutView;
  private View imsLightView;
  private View imsCloseLayoutView;

  public ScanImsTransferActivity_ViewBinding(ScanImsTransferActivity target) {
    // The decor view is the root of the activity's whole window, so every view in the content
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ScanImsTransferActivity_ViewBinding(final ScanImsTransferActivity target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SurfaceView.class);
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    // The field name starts with a capital letter and must be written exactly as InventoryShopNum
    // here.
    target.InventoryShopNum = Utils.findRequiredViewAsType(source, R.id.inventory_shop_num, "field 'InventoryShopNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ims_menu_layout, "method 'onViewClicked'");
    // Each button view is kept so unbind can later remove its listener.
    imsMenuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ims_light, "method 'onViewClicked'");
    imsLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ims_close_layout, "method 'onViewClicked'");
    imsCloseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanImsTransferActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.captureScanLine = null;
    target.InventoryShopNum = null;

    // Removing the listeners drops the views' references to the activity before the fields are
    // cleared.
    imsMenuLayoutView.setOnClickListener(null);
    imsMenuLayoutView = null;
    imsLightView.setOnClickListener(null);
    imsLightView = null;
    imsCloseLayoutView.setOnClickListener(null);
    imsCloseLayoutView = null;
  }
}
