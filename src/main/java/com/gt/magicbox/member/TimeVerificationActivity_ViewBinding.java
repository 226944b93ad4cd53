/*
 * ButterKnife binding for TimeVerificationActivity. It finds seven views in the root and stores
 * them on the activity's fields. It also attaches debouncing click listeners to the number button
 * and the confirm button, and both call onViewClicked with the clicked view, which then switches
 * on its id. unbind clears the fields and both listeners once; a second call throws.
 */
package com.gt.magicbox.member;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.NumberButton;

public class TimeVerificationActivity_ViewBinding implements Unbinder {
  private TimeVerificationActivity target;

  private View numberButtonView;

  private View confirmVerificationView;

  public TimeVerificationActivity_ViewBinding(TimeVerificationActivity target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TimeVerificationActivity_ViewBinding(final TimeVerificationActivity target, View source) {
    this.target = target;

    View view;
    target.timeNumber = Utils.findRequiredViewAsType(source, R.id.timeNumber, "field 'timeNumber'", TextView.class);
    target.verTime = Utils.findRequiredViewAsType(source, R.id.verTime, "field 'verTime'", TextView.class);
    // The number button also gets a listener, but onViewClicked has no case for its id, so these
    // clicks reach only the default branch.
    view = Utils.findRequiredView(source, R.id.numberButton, "field 'numberButton' and method 'onViewClicked'");
    target.numberButton = Utils.castView(view, R.id.numberButton, "field 'numberButton'", NumberButton.class);
    numberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing confirmVerification id throws here, naming both the field and the click method in
    // the message.
    view = Utils.findRequiredView(source, R.id.confirmVerification, "field 'confirmVerification' and method 'onViewClicked'");
    target.confirmVerification = Utils.castView(view, R.id.confirmVerification, "field 'confirmVerification'", Button.class);
    confirmVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing or if the view is not of the given class.
    target.inputIntegral = Utils.findRequiredViewAsType(source, R.id.inputIntegral, "field 'inputIntegral'", EditText.class);
    // lineEdit is a plain View field, so no cast is needed and only findRequiredView is used.
    target.lineEdit = Utils.findRequiredView(source, R.id.lineEdit, "field 'lineEdit'");
    target.timeKey = Utils.findRequiredViewAsType(source, R.id.timeKey, "field 'timeKey'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind call fail with the exception above.
    this.target = null;

    target.timeNumber = null;
    target.verTime = null;
    target.numberButton = null;
    target.confirmVerification = null;
    target.inputIntegral = null;
    target.lineEdit = null;
    target.timeKey = null;

    // The saved view references let both listeners be removed after the activity's fields have
    // been set to null.
    numberButtonView.setOnClickListener(null);
    numberButtonView = null;
    confirmVerificationView.setOnClickListener(null);
    confirmVerificationView = null;
  }
}
