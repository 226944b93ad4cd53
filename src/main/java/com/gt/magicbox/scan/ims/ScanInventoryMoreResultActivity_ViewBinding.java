/*
 * Connects ScanInventoryMoreResultActivity to its layout: it fills the list field and sends taps
 * on the confirm button, through a debouncing listener, to onViewClicked. unbind nulls the field
 * and detaches the listener, and a second unbind throws.
 */
package com.gt.magicbox.scan.ims;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class ScanInventoryMoreResultActivity_ViewBinding implements Unbinder {
  private ScanInventoryMoreResultActivity target;

  private View view7f0a0a20;

  public ScanInventoryMoreResultActivity_ViewBinding(ScanInventoryMoreResultActivity target) {
    // The window's decor view serves as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ScanInventoryMoreResultActivity_ViewBinding(final ScanInventoryMoreResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.scanInventoryMoreResultRv = Utils.findRequiredViewAsType(source, R.id.scanInventoryMoreResultRv, "field 'scanInventoryMoreResultRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scanInventoryMoreResultBt, "method 'onViewClicked'");
    view7f0a0a20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanInventoryMoreResultActivity target = this.target;
    // Clearing is allowed only once; a second call throws instead of working on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanInventoryMoreResultRv = null;

    view7f0a0a20.setOnClickListener(null);
    view7f0a0a20 = null;
  }
}
