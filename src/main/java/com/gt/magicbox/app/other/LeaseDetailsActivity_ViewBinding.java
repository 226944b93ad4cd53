/*
 * Wires LeaseDetailsActivity to its layout: the constructor finds each bound id under a root view,
 * writes the views into the activity's fields and gives bt_cs a debounced listener that calls
 * onViewClicked, while unbind undoes both.
 */
package com.gt.magicbox.app.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.LoadingLayout;

public class LeaseDetailsActivity_ViewBinding implements Unbinder {
  private LeaseDetailsActivity target;

  private View btCsView;

  public LeaseDetailsActivity_ViewBinding(LeaseDetailsActivity target) {
    // Searches the activity's decor view, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LeaseDetailsActivity_ViewBinding(final LeaseDetailsActivity target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_cs, "field 'btCs' and method 'onViewClicked'");
    target.btCs = Utils.castView(view, R.id.bt_cs, "field 'btCs'", LinearLayout.class);
    // Kept so that unbind can remove the listener after the activity's btCs field has been
    // cleared.
    btCsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LeaseDetailsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loadingLayout = null;
    target.imageView = null;
    target.btCs = null;

    btCsView.setOnClickListener(null);
    btCsView = null;
  }
}
