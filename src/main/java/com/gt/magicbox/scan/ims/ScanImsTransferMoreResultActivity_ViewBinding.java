/*
 * Finds the result RecyclerView and the confirm button in the given view and assigns the list to
 * the activity. Confirm clicks are routed to onViewClicked through ButterKnife's debouncing
 * listener. unbind clears both and may run only once.
 */
package com.gt.magicbox.scan.ims;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.gt.magicbox.R;

/**
 * Wires the result list and the confirm button to ScanImsTransferMoreResultActivity.
 */
public class ScanImsTransferMoreResultActivity_ViewBinding implements Unbinder {
  private ScanImsTransferMoreResultActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewConfirm;

  public ScanImsTransferMoreResultActivity_ViewBinding(ScanImsTransferMoreResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanImsTransferMoreResultActivity_ViewBinding(final ScanImsTransferMoreResultActivity target, View source) {
    this.target = target;

    View view;
    target.scanInventoryMoreResultRv = Utils.findRequiredViewAsType(source, R.id.scanInventoryMoreResultRv, "field 'scanInventoryMoreResultRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scanInventoryMoreResultBt, "method 'onViewClicked'");
    viewConfirm = view;
    // The debouncing listener ignores a tap that follows another too closely, so one confirm runs
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanImsTransferMoreResultActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanInventoryMoreResultRv = null;

    // The listener is removed so the button no longer holds the activity after unbinding.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
