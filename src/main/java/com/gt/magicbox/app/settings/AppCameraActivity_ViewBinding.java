/*
 * Binds the activity's eight view fields by id and wires the two tip views to onViewClicked
 * through DebouncingOnClickListener, which drops a click that comes too soon after another. The
 * clickable views are also kept in fields of their own so unbind can remove their listeners.
 * unbind nulls the activity's fields and these references, and a second call throws.
 */
package com.gt.magicbox.app.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class AppCameraActivity_ViewBinding implements Unbinder {
  private AppCameraActivity target;

  /**
   * Kept separately from target.cameraTip because unbind clears the activity's field before it
   * detaches this view's listener.
   */
  private View cameraTipView;

  private View picTipView;

  public AppCameraActivity_ViewBinding(AppCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppCameraActivity_ViewBinding(final AppCameraActivity target, View source) {
    this.target = target;

    View view;
    target.cameraKey = Utils.findRequiredViewAsType(source, R.id.cameraKey, "field 'cameraKey'", TextView.class);
    target.cameraValue = Utils.findRequiredViewAsType(source, R.id.cameraValue, "field 'cameraValue'", TextView.class);
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.cameraLayout, "field 'cameraLayout'", RelativeLayout.class);
    // The view is found once as a plain View and then cast, so one lookup serves both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.cameraTip, "field 'cameraTip' and method 'onViewClicked'");
    target.cameraTip = Utils.castView(view, R.id.cameraTip, "field 'cameraTip'", TextView.class);
    cameraTipView = view;
    // The listener calls back through the final target parameter, not this.target, so it keeps
    // reaching the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.picKey = Utils.findRequiredViewAsType(source, R.id.picKey, "field 'picKey'", TextView.class);
    target.picValue = Utils.findRequiredViewAsType(source, R.id.picValue, "field 'picValue'", TextView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.picLayout, "field 'picLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.picTip, "field 'picTip' and method 'onViewClicked'");
    target.picTip = Utils.castView(view, R.id.picTip, "field 'picTip'", TextView.class);
    picTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraKey = null;
    target.cameraValue = null;
    target.cameraLayout = null;
    target.cameraTip = null;
    target.picKey = null;
    target.picValue = null;
    target.picLayout = null;
    target.picTip = null;

    // Listeners are removed after the activity's fields are nulled; this works because the view
    // references are held here rather than read from the activity.
    cameraTipView.setOnClickListener(null);
    cameraTipView = null;
    picTipView.setOnClickListener(null);
    picTipView = null;
  }
}
