/*
 * Typed view holder for the activity_commodity_batch_code layout. It exposes the toolbar, confirm
 * button, two text fields and list as final fields that are set once by the constructor. The
 * static inflate and bind methods all end in ViewDataBinding with this layout's id. Those without
 * a component argument pass DataBindingUtil.getDefaultComponent(). The subclass
 * ActivityCommodityBatchCodeBindingImpl supplies the views.
 */
package com.gt.magicbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.AppH5ToolBar;

public abstract class ActivityCommodityBatchCodeBinding extends ViewDataBinding {

  @NonNull
  public final AppH5ToolBar appH5ToolBar;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText editBatchCode;

  @NonNull
  public final EditText editProduceDate;

  @NonNull
  public final RecyclerView rv;

  /**
   * Each view argument is stored under its field name, so the caller must pass them in this exact
   * order. Two EditTexts sit side by side, so swapping them would compile but bind the wrong
   * fields.
   */
  protected ActivityCommodityBatchCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppH5ToolBar appH5ToolBar, TextView btnConfirm, EditText editBatchCode, EditText editProduceDate, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appH5ToolBar = appH5ToolBar;
    this.btnConfirm = btnConfirm;
    this.editBatchCode = editBatchCode;
    this.editProduceDate = editProduceDate;
    this.rv = rv;
  }

  /**
   * Inflates the layout under root. When attachToRoot is true, the view is added to root, as with
   * LayoutInflater.
   */
  @NonNull
  public static ActivityCommodityBatchCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommodityBatchCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommodityBatchCodeBinding>inflateInternal(inflater, R.layout.activity_commodity_batch_code, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false, so the caller must add getRoot() to a parent
   * itself.
   */
  @NonNull
  public static ActivityCommodityBatchCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommodityBatchCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommodityBatchCodeBinding>inflateInternal(inflater, R.layout.activity_commodity_batch_code, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one. The result is
   * cast to this type.
   */
  public static ActivityCommodityBatchCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommodityBatchCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCommodityBatchCodeBinding)bind(component, view, R.layout.activity_commodity_batch_code);
  }
}
