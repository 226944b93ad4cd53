/*
 * The constructor finds twenty views by id and stores each on the activity. The six tappable views
 * are also kept in view_ fields, each with a listener that forwards the tapped view to
 * target.onViewClicked, so the activity tells them apart by id. unbind nulls all twenty activity
 * fields first and then removes the six listeners through those kept references, so it cannot run
 * twice.
 */
package com.gt.magicbox.app.scan_gun;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.gt.magicbox.R;

/**
 * Wires the camera, device, manual-input and shortcut views to ScanGunActivity. The six buttons
 * call onViewClicked.
 */
public class ScanGunActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is caught.
   */
  private ScanGunActivity target;
  /**
   * Kept apart from the activity's fields so unbind can still reach these views to remove their
   * listeners after nulling those fields.
   */
  private View view_switchButton;
  private View view_buttonLayout;
  private View view_confirm;
  private View view_flashLayout;
  private View view_selectDevices;
  private View view_addHome;

  /**
   * Searches the activity's whole window through its decor view.
   */
  public ScanGunActivity_ViewBinding(ScanGunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanGunActivity_ViewBinding(final ScanGunActivity target, View source) {
    this.target = target;

    // Reused for each tappable view: findRequiredView fetches it untyped, castView checks its
    // class for the field, and the untyped reference goes into the view_ field.
    View view;
    target.flashTextView = Utils.findRequiredViewAsType(source, R.id.flashTextView, "field 'flashTextView'", TextView.class);
    // The message names both the field and the method, so a missing view points at both.
    view = Utils.findRequiredView(source, R.id.flashLayout, "field 'flashLayout' and method 'onViewClicked'");
    target.flashLayout = Utils.castView(view, R.id.flashLayout, "field 'flashLayout'", RelativeLayout.class);
    view_flashLayout = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the UI thread has run
    // its re-enable step, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, which is the only way onViewClicked learns which of the six was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // Plain fields use the typed lookup in one step and get no listener.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.scanImageView = Utils.findRequiredViewAsType(source, R.id.scanImageView, "field 'scanImageView'", ImageView.class);
    target.switchScanCode = Utils.findRequiredViewAsType(source, R.id.switchScanCode, "field 'switchScanCode'", RelativeLayout.class);
    target.rightImageView = Utils.findRequiredViewAsType(source, R.id.rightImageView, "field 'rightImageView'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectDevices, "field 'selectDevices' and method 'onViewClicked'");
    target.selectDevices = Utils.castView(view, R.id.selectDevices, "field 'selectDevices'", RelativeLayout.class);
    view_selectDevices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id capture_scan_line is bound to the field captureScanLine.
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scanLayout, "field 'scanLayout'", RelativeLayout.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", SurfaceView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", FrameLayout.class);
    // The manual input field, bound like the other plain views without a listener.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.inputEditText, "field 'inputEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonLayout, "field 'buttonLayout' and method 'onViewClicked'");
    target.buttonLayout = Utils.castView(view, R.id.buttonLayout, "field 'buttonLayout'", LinearLayout.class);
    view_buttonLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // confirm and switchButton are cast to Button, while the other tappable views are layouts.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    view_confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switchButton, "field 'switchButton' and method 'onViewClicked'");
    target.switchButton = Utils.castView(view, R.id.switchButton, "field 'switchButton'", Button.class);
    view_switchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound in layout order, so cameraLayout and addHomeTextView are found last.
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.cameraLayout, "field 'cameraLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.addHome, "field 'addHome' and method 'onViewClicked'");
    target.addHome = Utils.castView(view, R.id.addHome, "field 'addHome'", RelativeLayout.class);
    view_addHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addHomeTextView = Utils.findRequiredViewAsType(source, R.id.addHomeTextView, "field 'addHomeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanGunActivity target = this.target;
    // The guard comes before any field is touched, so a failed second call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity be kept without holding its old views.
    target.flashTextView = null;
    target.flashLayout = null;
    target.tip = null;
    target.scanImageView = null;
    target.switchScanCode = null;
    target.rightImageView = null;
    target.deviceName = null;
    target.selectDevices = null;
    target.captureScanLine = null;
    target.scanLayout = null;
    target.preview = null;
    target.cameraView = null;
    target.inputEditText = null;
    target.buttonLayout = null;
    target.confirm = null;
    target.main = null;
    target.switchButton = null;
    target.cameraLayout = null;
    target.addHome = null;
    target.addHomeTextView = null;

    // Each kept view loses its listener, so a late tap cannot call onViewClicked on an unbound
    // activity; the reference is then dropped too.
    view_switchButton.setOnClickListener(null);
    view_switchButton = null;
    view_buttonLayout.setOnClickListener(null);
    view_buttonLayout = null;
    view_confirm.setOnClickListener(null);
    view_confirm = null;
    view_flashLayout.setOnClickListener(null);
    view_flashLayout = null;
    view_selectDevices.setOnClickListener(null);
    view_selectDevices = null;
    view_addHome.setOnClickListener(null);
    view_addHome = null;
  }
}
