/*
 * ButterKnife binding for TimeCardRechargeActivity. The constructor finds each view in the given
 * root, casts it to its field's type and stores it on the activity, and it sends collect button
 * clicks to onViewClicked. unbind undoes this once; a second call throws.
 */
package com.gt.magicbox.member;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class TimeCardRechargeActivity_ViewBinding implements Unbinder {
  private TimeCardRechargeActivity target;

  private View collectButtonView;

  public TimeCardRechargeActivity_ViewBinding(TimeCardRechargeActivity target) {
    // The one-argument form searches the activity's window decor view, so it covers the whole
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  public TimeCardRechargeActivity_ViewBinding(final TimeCardRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.timeValue = Utils.findRequiredViewAsType(source, R.id.timeValue, "field 'timeValue'", TextView.class);
    target.timeValueLayout = Utils.findRequiredViewAsType(source, R.id.timeValueLayout, "field 'timeValueLayout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rechargeView = Utils.findRequiredViewAsType(source, R.id.rechargeView, "field 'rechargeView'", RecyclerView.class);
    // findRequiredView throws with the given description if the id is missing, so a layout that
    // lacks any of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.collectButton, "field 'collectButton' and method 'onViewClicked'");
    target.collectButton = Utils.castView(view, R.id.collectButton, "field 'collectButton'", Button.class);
    // Keeps its own reference, so unbind can still remove the listener after the activity's field
    // has been set to null.
    collectButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TimeCardRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call to unbind hits the
    // IllegalStateException above.
    this.target = null;

    target.timeValue = null;
    target.timeValueLayout = null;
    target.title = null;
    target.rechargeView = null;
    target.collectButton = null;

    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
  }
}
