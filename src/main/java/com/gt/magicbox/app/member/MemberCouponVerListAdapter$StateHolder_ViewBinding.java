/*
 * Looks up the seven views of one coupon row by id inside the given source view and stores them on
 * the holder's fields. The binding keeps the holder until unbind, which nulls those fields and
 * forgets the holder. A binding can be unbound only once.
 */
package com.gt.magicbox.app.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Binds the row views of MemberCouponVerListAdapter.StateHolder; unbind releases them.
 */
public class MemberCouponVerListAdapter$StateHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private MemberCouponVerListAdapter.StateHolder target;

  @UiThread
  public MemberCouponVerListAdapter$StateHolder_ViewBinding(MemberCouponVerListAdapter.StateHolder target, View source) {
    this.target = target;

    // Each lookup needs a view with this id inside source, of the given class; otherwise it
    // throws, naming the field from the quoted text.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.leftLayout, "field 'leftLayout'", RelativeLayout.class);
    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'leftTitle'", TextView.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.centerLayout, "field 'centerLayout'", RelativeLayout.class);
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.centerTitle, "field 'centerTitle'", TextView.class);
    target.centerTip = Utils.findRequiredViewAsType(source, R.id.centerTip, "field 'centerTip'", TextView.class);
    target.centerBottomTextView = Utils.findRequiredViewAsType(source, R.id.centerBottomTextView, "field 'centerBottomTextView'", TextView.class);
    target.selectStatus = Utils.findRequiredViewAsType(source, R.id.selectStatus, "field 'selectStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCouponVerListAdapter.StateHolder target = this.target;
    // Repeat unbind calls fail here instead of silently nulling fields of a holder that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder be kept without keeping its old views alive.
    target.leftLayout = null;
    target.leftTitle = null;
    target.centerLayout = null;
    target.centerTitle = null;
    target.centerTip = null;
    target.centerBottomTextView = null;
    target.selectStatus = null;
  }
}
