/*
 * Typed view holder for the activity_commodity_sn_code layout. It exposes the toolbar, confirm
 * button, list and small scan view as final fields that are set once in the constructor. The
 * static inflate and bind methods all resolve through ViewDataBinding using this layout's id.
 * Those without a component argument use DataBindingUtil.getDefaultComponent(). A concrete
 * subclass supplies the views in constructor order.
 */
package com.gt.magicbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.widget.CommoditySmallScanView;
import com.gt.magicbox.widget.AppH5ToolBar;

public abstract class ActivityCommoditySnCodeBinding extends ViewDataBinding {

  @NonNull
  public final AppH5ToolBar appH5ToolBar;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CommoditySmallScanView scanView;

  /**
   * The arguments are stored in the order given: toolbar, button, list, scan view. A subclass must
   * cast and pass its views in this same order.
   */
  protected ActivityCommoditySnCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppH5ToolBar appH5ToolBar, TextView btnConfirm, RecyclerView rv, CommoditySmallScanView scanView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appH5ToolBar = appH5ToolBar;
    this.btnConfirm = btnConfirm;
    this.rv = rv;
    this.scanView = scanView;
  }

  /**
   * Inflates under root and attaches when attachToRoot is true, as LayoutInflater does.
   */
  @NonNull
  public static ActivityCommoditySnCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommoditySnCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommoditySnCodeBinding>inflateInternal(inflater, R.layout.activity_commodity_sn_code, root, attachToRoot, component);
  }

  /**
   * Uses a null root with attachToRoot false, so the returned root view is not in any parent yet.
   */
  @NonNull
  public static ActivityCommoditySnCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommoditySnCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommoditySnCodeBinding>inflateInternal(inflater, R.layout.activity_commodity_sn_code, null, false, component);
  }

  /**
   * Binds an existing view that was inflated from this layout. The result is cast to this type.
   */
  public static ActivityCommoditySnCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommoditySnCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCommoditySnCodeBinding)bind(component, view, R.layout.activity_commodity_sn_code);
  }
}
