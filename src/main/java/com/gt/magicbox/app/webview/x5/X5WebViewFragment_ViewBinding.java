/*
 * Finds R.id.parent in the inflated view and assigns it to the fragment's parent field, and clears
 * that field on unbind. A second unbind throws IllegalStateException because the target reference
 * is already cleared.
 */
package com.gt.magicbox.app.webview.x5;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class X5WebViewFragment_ViewBinding implements Unbinder {
  private X5WebViewFragment target;

  public X5WebViewFragment_ViewBinding(X5WebViewFragment target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    X5WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
  }
}
