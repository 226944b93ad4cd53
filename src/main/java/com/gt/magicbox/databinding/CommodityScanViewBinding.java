/*
 * Entry points for the commodity scan view's binding. The layout's top-level views go straight
 * into a parent, so inflate needs a non-null parent and always attaches to it, with attachToRoot
 * fixed to true; there is no detached overload. bind wraps views already in place, and the
 * overloads without a component use DataBindingUtil's default component.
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

public abstract class CommodityScanViewBinding extends ViewDataBinding {

  protected CommodityScanViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CommodityScanViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
    return inflate(inflater, root, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommodityScanViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      @Nullable Object component) {
    // The parent is required because the views are attached to it here.
    return ViewDataBinding.<CommodityScanViewBinding>inflateInternal(inflater, R.layout.commodity_scan_view, root, true, component);
  }

  public static CommodityScanViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommodityScanViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommodityScanViewBinding)bind(component, view, R.layout.commodity_scan_view);
  }
}
