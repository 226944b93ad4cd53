/*
 * Exposes the small scan view's input button, camera scan view and barcode EditText, each set once
 * in the constructor. The inflate overloads always attach to a required parent, and the bind
 * overloads wrap views already inflated from commodity_small_scan_view. The overloads without a
 * component substitute DataBindingUtil's default component.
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

import com.gt.magicbox.R;
import com.gt.magicbox.camera.CameraScanView;

public abstract class CommoditySmallScanViewBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnInput;

  @NonNull
  public final CameraScanView cameraScanView;

  @NonNull
  public final EditText editBarCode;

  /**
   * The button, camera, edit text parameter order must match the subclass's casts, whose slots are
   * 3, 0 and 2.
   */
  protected CommoditySmallScanViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnInput, CameraScanView cameraScanView, EditText editBarCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInput = btnInput;
    this.cameraScanView = cameraScanView;
    this.editBarCode = editBarCode;
  }

  @NonNull
  public static CommoditySmallScanViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
    // root is non-null here because the layout's views are added to it directly.
    return inflate(inflater, root, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommoditySmallScanViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      @Nullable Object component) {
    return ViewDataBinding.<CommoditySmallScanViewBinding>inflateInternal(inflater, R.layout.commodity_small_scan_view, root, true, component);
  }

  public static CommoditySmallScanViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommoditySmallScanViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommoditySmallScanViewBinding)bind(component, view, R.layout.commodity_small_scan_view);
  }
}
