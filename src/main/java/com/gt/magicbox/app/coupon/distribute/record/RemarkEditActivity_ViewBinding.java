/*
 * Binds RemarkEditActivity's title, remarkEditText and saveButton fields to views by id, and
 * routes saveButton clicks to onViewClicked; unbind undoes both.
 */
package com.gt.magicbox.app.coupon.distribute.record;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class RemarkEditActivity_ViewBinding implements Unbinder {
  private RemarkEditActivity target;

  private View saveButtonView;

  @UiThread
  public RemarkEditActivity_ViewBinding(RemarkEditActivity target) {
    // With no source given, views are looked up from the activity window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemarkEditActivity_ViewBinding(final RemarkEditActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.remarkEditText = Utils.findRequiredViewAsType(source, R.id.remarkEditText, "field 'remarkEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onViewClicked'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // The debouncing listener drops clicks that come too quickly after an earlier one, so a fast
    // double tap does not run the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkEditActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.remarkEditText = null;
    target.saveButton = null;

    // The listener is removed so the button no longer calls back into the activity after
    // unbinding.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
