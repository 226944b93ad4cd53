/*
 * Finds the CommonTabLayout and the FrameLayout container in a RecordListMainFragment's view and
 * stores them in its fields; unbind clears both. Either id missing, or bound to a view of another
 * type, throws when the binding is made.
 */
package com.gt.magicbox.app.coupon.distribute.record;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.gt.magicbox.R;

/**
 * Binds the tab bar and the tab container of RecordListMainFragment; unbind releases them.
 */
public class RecordListMainFragment_ViewBinding implements Unbinder {
  private RecordListMainFragment target;

  @UiThread
  public RecordListMainFragment_ViewBinding(RecordListMainFragment target, View source) {
    this.target = target;

    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordListMainFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTabLayout = null;
    target.contain = null;
  }
}
