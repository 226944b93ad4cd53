/*
 * Looks up four views of H5ScanActivity inside a source view and assigns them to the activity's
 * fields. The source is the window's decor view unless another view is passed in. unbind clears
 * the same fields and can run only once.
 */
package com.gt.magicbox.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.gt.magicbox.R;
import com.gt.magicbox.camera.CameraScanView;
import com.gt.magicbox.widget.SupportPayChoseView;

/**
 * Wires the tip, camera and supported-pay views to H5ScanActivity.
 */
public class H5ScanActivity_ViewBinding implements Unbinder {
  private H5ScanActivity target;

  public H5ScanActivity_ViewBinding(H5ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5ScanActivity_ViewBinding(H5ScanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in the error message.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.cameraScanView = Utils.findRequiredViewAsType(source, R.id.cameraScanView, "field 'cameraScanView'", CameraScanView.class);
    target.supportTextLayout = Utils.findRequiredViewAsType(source, R.id.supportTextLayout, "field 'supportTextLayout'", LinearLayout.class);
    target.supportPayView = Utils.findRequiredViewAsType(source, R.id.supportPayView, "field 'supportPayView'", SupportPayChoseView.class);
  }

  @Override
  public void unbind() {
    H5ScanActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
    target.cameraScanView = null;
    target.supportTextLayout = null;
    target.supportPayView = null;
  }
}
