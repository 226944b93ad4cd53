/*
 * Holds typed references to the seven views of the activity_in_commodity layout, and offers static
 * factories that either inflate that layout or attach to a view tree that is already inflated. The
 * overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the overloads that take the component as an Object. Those overloads pass
 * R.layout.activity_in_commodity to ViewDataBinding's inflateInternal or bind, which build the
 * binding for that layout. The constructor only stores the views it receives, so each field is set
 * once and never changes.
 */
package com.gt.magicbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.widget.CommoditySmallScanView;
import com.gt.magicbox.widget.AppH5ToolBar;

public abstract class ActivityInCommodityBinding extends ViewDataBinding {

  @NonNull
  public final AppH5ToolBar appH5ToolBar;

  @NonNull
  public final ImageView bottomLayoutBg;

  @NonNull
  public final TextView btnSummit;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CommoditySmallScanView scanView;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtTotalPrice;

  /**
   * Callers pass views they have already found in the tree. _localFieldCount goes to
   * ViewDataBinding, and ActivityInCommodityBindingImpl passes 0 because no observable fields are
   * tracked.
   */
  protected ActivityInCommodityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppH5ToolBar appH5ToolBar, ImageView bottomLayoutBg, TextView btnSummit, RecyclerView rv,
      CommoditySmallScanView scanView, TextView txtCount, TextView txtTotalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appH5ToolBar = appH5ToolBar;
    this.bottomLayoutBg = bottomLayoutBg;
    this.btnSummit = btnSummit;
    this.rv = rv;
    this.scanView = scanView;
    this.txtCount = txtCount;
    this.txtTotalPrice = txtTotalPrice;
  }

  @NonNull
  public static ActivityInCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_in_commodity, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityInCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument tells inflateInternal what to return, so R.layout.activity_in_commodity
    // must map to a subclass of this type.
    return ViewDataBinding.<ActivityInCommodityBinding>inflateInternal(inflater, R.layout.activity_in_commodity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached, and its root gets no parent layout
    // parameters until it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_in_commodity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityInCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInCommodityBinding>inflateInternal(inflater, R.layout.activity_in_commodity, null, false, component);
  }

  public static ActivityInCommodityBinding bind(@NonNull View view) {
    // This is for a tree that is already inflated, for example by setContentView. The layout id
    // passed on below selects the binding, so view should come from activity_in_commodity.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityInCommodityBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns a ViewDataBinding, hence the downcast, which holds only when the
    // layout id resolves to this binding type.
    return (ActivityInCommodityBinding)bind(component, view, R.layout.activity_in_commodity);
  }
}
