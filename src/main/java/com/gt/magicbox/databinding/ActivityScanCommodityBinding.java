/*
 * Static entry points for the scan-commodity screen's binding. Each inflate overload ends in
 * inflateInternal with the activity_scan_commodity layout, and each bind overload wraps a view
 * already inflated from that layout. The overloads without a component argument fill in
 * DataBindingUtil's default component. The class keeps no view fields, so callers reach views
 * through the root.
 */
package com.gt.magicbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gt.magicbox.R;

public abstract class ActivityScanCommodityBinding extends ViewDataBinding {

  protected ActivityScanCommodityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityScanCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root. If root is null, nothing is
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanCommodityBinding>inflateInternal(inflater, R.layout.activity_scan_commodity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result stays detached and its root gets no layout
    // params from a parent.
    return ViewDataBinding.<ActivityScanCommodityBinding>inflateInternal(inflater, R.layout.activity_scan_commodity, null, false, component);
  }

  public static ActivityScanCommodityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanCommodityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityScanCommodityBinding)bind(component, view, R.layout.activity_scan_commodity);
  }
}
