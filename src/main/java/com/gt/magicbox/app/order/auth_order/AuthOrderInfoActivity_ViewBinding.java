/*
 * Connects AuthOrderInfoActivity's annotated fields and its onViewClicked handler to views found
 * under a root view. The constructor looks up each required id, casts it to the field's type and
 * assigns it, throwing if a view is missing or of the wrong type. The back arrow and rightTextView
 * also get click listeners that forward to onViewClicked; those two views are kept in fields so
 * unbind can detach them. unbind clears every field and listener, and a second call throws
 * IllegalStateException.
 */
package com.gt.magicbox.app.order.auth_order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class AuthOrderInfoActivity_ViewBinding implements Unbinder {
  private AuthOrderInfoActivity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View searchToolbarBackClick;
  private View rightTextViewClick;

  public AuthOrderInfoActivity_ViewBinding(AuthOrderInfoActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; onCreate calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public AuthOrderInfoActivity_ViewBinding(final AuthOrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.infoIcon = Utils.findRequiredViewAsType(source, R.id.infoIcon, "field 'infoIcon'", ImageView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.moneyLayout = Utils.findRequiredViewAsType(source, R.id.moneyLayout, "field 'moneyLayout'", RelativeLayout.class);
    target.keyValueView = Utils.findRequiredViewAsType(source, R.id.keyValueView, "field 'keyValueView'", RecyclerView.class);
    target.payingTip1 = Utils.findRequiredViewAsType(source, R.id.payingTip1, "field 'payingTip1'", TextView.class);
    target.payingTip2 = Utils.findRequiredViewAsType(source, R.id.payingTip2, "field 'payingTip2'", TextView.class);
    target.payingLayout = Utils.findRequiredViewAsType(source, R.id.payingLayout, "field 'payingLayout'", LinearLayout.class);
    target.bottomButtonLayout = Utils.findRequiredViewAsType(source, R.id.bottomButtonLayout, "field 'bottomButtonLayout'", LinearLayout.class);
    // The back arrow is found once and then used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.search_toolbar_back, "field 'searchToolbarBack' and method 'onViewClicked'");
    target.searchToolbarBack = Utils.castView(view, R.id.search_toolbar_back, "field 'searchToolbarBack'", ImageView.class);
    searchToolbarBackClick = view;
    // The debouncing listener filters rapid repeated taps before forwarding the view to
    // onViewClicked, where it is matched by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // divideLine is a plain View, so no cast is needed.
    target.divideLine = Utils.findRequiredView(source, R.id.divideLine, "field 'divideLine'");
    target.key1 = Utils.findRequiredViewAsType(source, R.id.key1, "field 'key1'", TextView.class);
    target.key2 = Utils.findRequiredViewAsType(source, R.id.key2, "field 'key2'", TextView.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.countLayout, "field 'countLayout'", RelativeLayout.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", TextView.class);
    target.leftWhiteButton = Utils.findRequiredViewAsType(source, R.id.leftWhiteButton, "field 'leftWhiteButton'", Button.class);
    target.rightRedButton = Utils.findRequiredViewAsType(source, R.id.rightRedButton, "field 'rightRedButton'", Button.class);
    target.value1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1'", TextView.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2'", TextView.class);
    target.moneyKey = Utils.findRequiredViewAsType(source, R.id.moneyKey, "field 'moneyKey'", TextView.class);
    // rightTextView follows the same pattern; its clicks reach onViewClicked too.
    view = Utils.findRequiredView(source, R.id.rightTextView, "field 'rightTextView' and method 'onViewClicked'");
    target.rightTextView = Utils.castView(view, R.id.rightTextView, "field 'rightTextView'", TextView.class);
    rightTextViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthOrderInfoActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are reset.
    this.target = null;

    target.infoIcon = null;
    target.payType = null;
    target.titleLayout = null;
    target.money = null;
    target.moneyLayout = null;
    target.keyValueView = null;
    target.payingTip1 = null;
    target.payingTip2 = null;
    target.payingLayout = null;
    target.bottomButtonLayout = null;
    target.searchToolbarBack = null;
    target.divideLine = null;
    target.key1 = null;
    target.key2 = null;
    target.countLayout = null;
    target.filter = null;
    target.leftWhiteButton = null;
    target.rightRedButton = null;
    target.value1 = null;
    target.value2 = null;
    target.moneyKey = null;
    target.rightTextView = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so the views no
    // longer keep it reachable.
    searchToolbarBackClick.setOnClickListener(null);
    searchToolbarBackClick = null;
    rightTextViewClick.setOnClickListener(null);
    rightTextViewClick = null;
  }
}
