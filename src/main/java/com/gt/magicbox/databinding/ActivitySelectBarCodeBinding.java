/*
 * Typed access to the select-bar-code screen. The toolbar and RecyclerView fields are set once in
 * the constructor from the views the subclass finds. The static inflate and bind overloads all
 * resolve to the activity_select_bar_code layout, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.gt.magicbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.AppH5ToolBar;

public abstract class ActivitySelectBarCodeBinding extends ViewDataBinding {

  @NonNull
  public final AppH5ToolBar appH5ToolBar;

  @NonNull
  public final RecyclerView rv;

  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0.
   */
  protected ActivitySelectBarCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppH5ToolBar appH5ToolBar, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appH5ToolBar = appH5ToolBar;
    this.rv = rv;
  }

  @NonNull
  public static ActivitySelectBarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectBarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the tree is added to root; with a null root it stays detached.
    return ViewDataBinding.<ActivitySelectBarCodeBinding>inflateInternal(inflater, R.layout.activity_select_bar_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectBarCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectBarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectBarCodeBinding>inflateInternal(inflater, R.layout.activity_select_bar_code, null, false, component);
  }

  public static ActivitySelectBarCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectBarCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one, and casts the
    // result to this type.
    return (ActivitySelectBarCodeBinding)bind(component, view, R.layout.activity_select_bar_code);
  }
}
