/*
 * Connects DetailActivity's @BindView fields and its @OnClick handler to the views under a layout
 * root. The constructor looks up each required view by id and assigns it to the activity's field.
 * It also sends clicks on the install/update and delete buttons to onViewClicked. unbind later
 * clears those fields and listeners, so it must come after construction and may run only once.
 */
package com.gt.magicbox.login.erp_select.show_detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.expand_textview.ExpandTextView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View view7f0905bf;

  private View view7f090313;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    // Reused for the two buttons that need both a field and a click listener.
    View view;
    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // the view is of another type.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logoCardView = Utils.findRequiredViewAsType(source, R.id.logoCardView, "field 'logoCardView'", CardView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    target.appSubTitle = Utils.findRequiredViewAsType(source, R.id.appSubTitle, "field 'appSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.installOrUpdate, "field 'installOrUpdate' and method 'onViewClicked'");
    target.installOrUpdate = Utils.castView(view, R.id.installOrUpdate, "field 'installOrUpdate'", Button.class);
    // Kept so that unbind can remove this listener later.
    view7f0905bf = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    view7f090313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.appUpdateTitle = Utils.findRequiredViewAsType(source, R.id.appUpdateTitle, "field 'appUpdateTitle'", TextView.class);
    target.updateInfo = Utils.findRequiredViewAsType(source, R.id.updateInfo, "field 'updateInfo'", ExpandTextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ScrollView.class);
    target.detailScreenShot = Utils.findRequiredViewAsType(source, R.id.detailScreenShot, "field 'detailScreenShot'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.logoCardView = null;
    target.appName = null;
    target.appSubTitle = null;
    target.installOrUpdate = null;
    target.delete = null;
    target.appUpdateTitle = null;
    target.updateInfo = null;
    target.contentLayout = null;
    target.detailScreenShot = null;

    // The listeners are removed before the view references are dropped, so the buttons no longer
    // hold a reference to the activity.
    view7f0905bf.setOnClickListener(null);
    view7f0905bf = null;
    view7f090313.setOnClickListener(null);
    view7f090313 = null;
  }
}
