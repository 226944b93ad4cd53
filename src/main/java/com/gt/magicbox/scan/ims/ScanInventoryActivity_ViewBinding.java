/*
 * Connects ScanInventoryActivity to its layout. It fills the preview, scan-line and badge fields
 * and routes the cart, light and close buttons to onViewClicked through debouncing click
 * listeners. unbind nulls the fields and detaches the listeners, and a second unbind call throws.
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

public class ScanInventoryActivity_ViewBinding implements Unbinder {
  private ScanInventoryActivity target;

  private View view7f0a0bf7;

  private View view7f0a0c43;

  private View view7f0a0bd1;

  public ScanInventoryActivity_ViewBinding(ScanInventoryActivity target) {
    // With no root view given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ScanInventoryActivity_ViewBinding(final ScanInventoryActivity target, View source) {
    this.target = target;

    View view;
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SurfaceView.class);
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    target.InventoryShopNum = Utils.findRequiredViewAsType(source, R.id.inventory_shop_num, "field 'InventoryShopNum'", TextView.class);
    // Each button's view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ims_menu_layout, "method 'onViewClicked'");
    view7f0a0bf7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ims_light, "method 'onViewClicked'");
    view7f0a0c43 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ims_close_layout, "method 'onViewClicked'");
    view7f0a0bd1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanInventoryActivity target = this.target;
    // Bindings can be cleared only once; a repeated unbind throws IllegalStateException instead of
    // failing on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.captureScanLine = null;
    target.InventoryShopNum = null;

    view7f0a0bf7.setOnClickListener(null);
    view7f0a0bf7 = null;
    view7f0a0c43.setOnClickListener(null);
    view7f0a0c43 = null;
    view7f0a0bd1.setOnClickListener(null);
    view7f0a0bd1 = null;
  }
}
