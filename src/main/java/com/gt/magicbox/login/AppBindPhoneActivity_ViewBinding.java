/*
 * Connects AppBindPhoneActivity's annotated fields and click handler to the layout. The
 * constructor looks up each view by id under a source view, assigns the typed views to the
 * activity's fields, and attaches debounced click listeners that all forward to onViewClicked.
 * unbind reverses this by nulling the fields and removing the listeners, and it may be called only
 * once.
 */
package com.gt.magicbox.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class AppBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a null value marks the bindings as already cleared.
   */
  private AppBindPhoneActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target's
   * fields have been nulled.
   */
  private View viewPwdLoginLl;

  private View viewVerifyTv;

  private View viewNextBt;

  public AppBindPhoneActivity_ViewBinding(AppBindPhoneActivity target) {
    // This default form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AppBindPhoneActivity_ViewBinding(final AppBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the id is missing from the layout, and the quoted description goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.app_login_bind_phone_pwd_login_ll, "field 'appLoginBindPhonePwdLoginLl' and method 'onViewClicked'");
    target.appLoginBindPhonePwdLoginLl = Utils.castView(view, R.id.app_login_bind_phone_pwd_login_ll, "field 'appLoginBindPhonePwdLoginLl'", LinearLayout.class);
    viewPwdLoginLl = view;
    // The debounced listener drops rapid repeat taps and forwards the click to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appLoginBindPhoneNumberEt = Utils.findRequiredViewAsType(source, R.id.app_login_bind_phone_number_et, "field 'appLoginBindPhoneNumberEt'", EditText.class);
    target.appLoginBindVerifyNumberEt = Utils.findRequiredViewAsType(source, R.id.app_login_bind_verify_number_et, "field 'appLoginBindVerifyNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.app_login_bind_verify_tv, "field 'appLoginBindVerifyTv' and method 'onViewClicked'");
    target.appLoginBindVerifyTv = Utils.castView(view, R.id.app_login_bind_verify_tv, "field 'appLoginBindVerifyTv'", TextView.class);
    viewVerifyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next button has no field in the activity, only the click method, so it is held only in
    // viewNextBt.
    view = Utils.findRequiredView(source, R.id.app_login_bind_phone_next_bt, "method 'onViewClicked'");
    viewNextBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppBindPhoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLoginBindPhonePwdLoginLl = null;
    target.appLoginBindPhoneNumberEt = null;
    target.appLoginBindVerifyNumberEt = null;
    target.appLoginBindVerifyTv = null;

    // Removing the listeners stops the views from keeping a path back to the activity.
    viewPwdLoginLl.setOnClickListener(null);
    viewPwdLoginLl = null;
    viewVerifyTv.setOnClickListener(null);
    viewVerifyTv = null;
    viewNextBt.setOnClickListener(null);
    viewNextBt = null;
  }
}
