/*
 * Connects CarPlateDistinguishActivity's view fields to their views by id, and sends clicks on the
 * flash and close layouts to onViewClicked. The constructor looks up each required view and casts
 * it to the field type. It also keeps the two clickable views so that unbind can detach their
 * listeners and null every field it set.
 */
package com.gt.magicbox.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class CarPlateDistinguishActivity_ViewBinding implements Unbinder {
  private CarPlateDistinguishActivity target;

  private View flashLightLayoutView;
  private View closeLayoutView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public CarPlateDistinguishActivity_ViewBinding(CarPlateDistinguishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarPlateDistinguishActivity_ViewBinding(final CarPlateDistinguishActivity target,
      View source) {
    this.target = target;

    View view;
    target.resultImageView = Utils.findRequiredViewAsType(source, R.id.resultImageView, "field 'resultImageView'", ImageView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", FrameLayout.class);
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    target.scanImageView = Utils.findRequiredViewAsType(source, R.id.scanImageView, "field 'scanImageView'", ImageView.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.centerLayout, "field 'centerLayout'", FrameLayout.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scanLayout, "field 'scanLayout'", RelativeLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.plateFLashImageView = Utils.findRequiredViewAsType(source, R.id.plateFLashImageView, "field 'plateFLashImageView'", ImageView.class);
    // These two views are fetched untyped first because the same view also gets a click listener,
    // and it is stored for removal in unbind.
    view = Utils.findRequiredView(source, R.id.flashLightLayout, "field 'flashLightLayout' and method 'onViewClicked'");
    target.flashLightLayout = Utils.castView(view, R.id.flashLightLayout, "field 'flashLightLayout'", LinearLayout.class);
    flashLightLayoutView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives while the first is
    // still being handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeLayout, "field 'closeLayout' and method 'onViewClicked'");
    target.closeLayout = Utils.castView(view, R.id.closeLayout, "field 'closeLayout'", LinearLayout.class);
    closeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Can run only once: target is cleared first, so a second call throws IllegalStateException
   * instead of touching freed fields.
   */
  @Override
  public void unbind() {
    CarPlateDistinguishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultImageView = null;
    target.cameraView = null;
    target.captureScanLine = null;
    target.scanImageView = null;
    target.centerLayout = null;
    target.scanLayout = null;
    target.tip = null;
    target.plateFLashImageView = null;
    target.flashLightLayout = null;
    target.closeLayout = null;

    flashLightLayoutView.setOnClickListener(null);
    flashLightLayoutView = null;
    closeLayoutView.setOnClickListener(null);
    closeLayoutView = null;
  }
}
