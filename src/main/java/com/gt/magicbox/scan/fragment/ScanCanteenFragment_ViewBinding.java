/*
 * Wires ScanCanteenFragment's annotated view fields and its click handler to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each required view and routes both
 * button clicks to onViewClicked through a debouncing listener. unbind may run only once;
 * afterwards the fragment's view fields are null.
 */
package com.gt.magicbox.scan.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ScanCanteenFragment_ViewBinding implements Unbinder {
  private ScanCanteenFragment target;

  private View scanCanteenInputView;
  private View scanCanteenLightView;

  public ScanCanteenFragment_ViewBinding(final ScanCanteenFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scanLayout, "field 'scanLayout'", RelativeLayout.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SurfaceView.class);
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan_canteen_input, "method 'onViewClicked'");
    // Each button view is kept so unbind can remove its listener later.
    scanCanteenInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_canteen_light, "method 'onViewClicked'");
    scanCanteenLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanCanteenFragment target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanLayout = null;
    target.preview = null;
    target.captureScanLine = null;

    // Removing the listeners drops the views' references to the fragment before the fields are
    // cleared.
    scanCanteenInputView.setOnClickListener(null);
    scanCanteenInputView = null;
    scanCanteenLightView.setOnClickListener(null);
    scanCanteenLightView = null;
  }
}
