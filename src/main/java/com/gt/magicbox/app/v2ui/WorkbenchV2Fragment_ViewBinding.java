/*
 * Connects a WorkbenchV2Fragment to the views of its inflated layout and routes taps on eight
 * views to the fragment's single onViewClicked handler. The constructor resolves every id under
 * source into the fragment's fields and attaches a debouncing listener to each clickable view,
 * remembering those views privately. One of them, the empty-state add button, is stored only here
 * and never in a fragment field. unbind runs once, nulling the fragment's fields and then
 * detaching and dropping every remembered click view.
 */
package com.gt.magicbox.app.v2ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigman.wmzx.cardviewlibrary.library.CardView;
import com.gt.magicbox.R;
import com.gt.magicbox.widget.LoadingLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WorkbenchV2Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value is how a second unbind
   * detects that the bindings are already gone.
   */
  private WorkbenchV2Fragment target;

  /**
   * These eight fields keep each listener-bearing view reachable after the fragment's fields are
   * nulled, so unbind can call setOnClickListener(null) on the same instances.
   */
  private View iconSwitchVersionClickView;

  private View switchShopTextViewClickView;

  private View switchShopMainLayoutClickView;

  private View iconRightArrowClickView;

  private View iconMoreClickView;

  private View erpRecommendLookupClickView;

  private View applyLookupAllClickView;

  private View erpEmptyAddClickView;

  /**
   * Lookups run in order and stop at the first id missing from source or whose view is not the
   * declared class, throwing IllegalStateException with the quoted description; views bound
   * earlier remain assigned to target and keep their listeners.
   */
  public WorkbenchV2Fragment_ViewBinding(final WorkbenchV2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iconSwitchVersion, "field 'iconSwitchVersion' and method 'onViewClicked'");
    target.iconSwitchVersion = Utils.castView(view, R.id.iconSwitchVersion, "field 'iconSwitchVersion'", ImageView.class);
    iconSwitchVersionClickView = view;
    // The debounce shares one enabled flag across all such listeners and re-enables it with a post
    // to the main thread, so a second tap landing before that post runs is ignored even if it hits
    // a different view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls this same handler with the tapped view, so the handler can
        // tell them apart only by that view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // The shop name and its surrounding layout both get listeners, so a tap on either one reaches
    // onViewClicked, each time with its own view as the argument.
    view = Utils.findRequiredView(source, R.id.switchShopTextView, "field 'switchShopTextView' and method 'onViewClicked'");
    target.switchShopTextView = Utils.castView(view, R.id.switchShopTextView, "field 'switchShopTextView'", TextView.class);
    switchShopTextViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchShopMainLayout, "field 'switchShopMainLayout' and method 'onViewClicked'");
    target.switchShopMainLayout = Utils.castView(view, R.id.switchShopMainLayout, "field 'switchShopMainLayout'", LinearLayout.class);
    switchShopMainLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.switchShopMainTextView = Utils.findRequiredViewAsType(source, R.id.switchShopMainTextView, "field 'switchShopMainTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iconRightArrow, "field 'iconRightArrow' and method 'onViewClicked'");
    target.iconRightArrow = Utils.castView(view, R.id.iconRightArrow, "field 'iconRightArrow'", ImageView.class);
    iconRightArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconMore, "field 'iconMore' and method 'onViewClicked'");
    target.iconMore = Utils.castView(view, R.id.iconMore, "field 'iconMore'", ImageView.class);
    iconMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.oftenLayout = Utils.findRequiredViewAsType(source, R.id.oftenLayout, "field 'oftenLayout'", RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", RelativeLayout.class);
    // Bound as the stub; if the fragment inflates it, this field still refers to the removed stub
    // rather than to the inflated layout.
    target.fragmentStub = Utils.findRequiredViewAsType(source, R.id.fragmentStub, "field 'fragmentStub'", ViewStub.class);
    target.erpRecommendTitle = Utils.findRequiredViewAsType(source, R.id.erpRecommendTitle, "field 'erpRecommendTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.erpRecommendLookup, "field 'erpRecommendLookup' and method 'onViewClicked'");
    target.erpRecommendLookup = Utils.castView(view, R.id.erpRecommendLookup, "field 'erpRecommendLookup'", TextView.class);
    erpRecommendLookupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.erpRecommendTip = Utils.findRequiredViewAsType(source, R.id.erpRecommendTip, "field 'erpRecommendTip'", TextView.class);
    target.erpRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.erpRecommendRecyclerView, "field 'erpRecommendRecyclerView'", RecyclerView.class);
    target.erpRecommendCardView = Utils.findRequiredViewAsType(source, R.id.erpRecommendCardView, "field 'erpRecommendCardView'", CardView.class);
    target.applyTitle = Utils.findRequiredViewAsType(source, R.id.applyTitle, "field 'applyTitle'", TextView.class);
    target.applyTip = Utils.findRequiredViewAsType(source, R.id.applyTip, "field 'applyTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.applyLookupAll, "field 'applyLookupAll' and method 'onViewClicked'");
    target.applyLookupAll = Utils.castView(view, R.id.applyLookupAll, "field 'applyLookupAll'", TextView.class);
    applyLookupAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.applyRecyclerView = Utils.findRequiredViewAsType(source, R.id.applyRecyclerView, "field 'applyRecyclerView'", RecyclerView.class);
    target.applyCardView = Utils.findRequiredViewAsType(source, R.id.applyCardView, "field 'applyCardView'", CardView.class);
    target.shopLayout = Utils.findRequiredViewAsType(source, R.id.shopLayout, "field 'shopLayout'", LinearLayout.class);
    target.erpRecyclerView = Utils.findRequiredViewAsType(source, R.id.erpRecyclerView, "field 'erpRecyclerView'", RecyclerView.class);
    // The snake_case resource id maps to the camelCase field, so renaming either the id or the
    // field means editing both this lookup and its unbind line.
    target.appWorkbenchErpEmptyLayoutLl = Utils.findRequiredViewAsType(source, R.id.app_workbench_erp_empty_layout_ll, "field 'appWorkbenchErpEmptyLayoutLl'", LinearLayout.class);
    // This view only needs a listener, so its description names just the method, and the reference
    // lives solely in erpEmptyAddClickView; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.app_workbench_erp_empty_add_tv, "method 'onViewClicked'");
    erpEmptyAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WorkbenchV2Fragment target = this.target;
    // Taking the reference and nulling this.target before anything else makes a second call fail
    // here, before it reaches the already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the twenty-six view fields lets the layout be garbage-collected while the fragment
    // instance lives on; use of them after unbind fails with a NullPointerException.
    target.iconSwitchVersion = null;
    target.titleTextView = null;
    target.switchShopTextView = null;
    target.switchShopMainLayout = null;
    target.switchShopMainTextView = null;
    target.iconRightArrow = null;
    target.iconMore = null;
    target.recyclerView = null;
    target.oftenLayout = null;
    target.smartRefreshLayout = null;
    target.loadingLayout = null;
    target.headerLayout = null;
    target.fragmentStub = null;
    target.erpRecommendTitle = null;
    target.erpRecommendLookup = null;
    target.erpRecommendTip = null;
    target.erpRecommendRecyclerView = null;
    target.erpRecommendCardView = null;
    target.applyTitle = null;
    target.applyTip = null;
    target.applyLookupAll = null;
    target.applyRecyclerView = null;
    target.applyCardView = null;
    target.shopLayout = null;
    target.erpRecyclerView = null;
    target.appWorkbenchErpEmptyLayoutLl = null;

    // Each listener captures target, so detaching all eight stops a view that outlives this
    // binding from keeping the fragment reachable; the empty-add view is cleared here too,
    // although it has no fragment field.
    iconSwitchVersionClickView.setOnClickListener(null);
    iconSwitchVersionClickView = null;
    switchShopTextViewClickView.setOnClickListener(null);
    switchShopTextViewClickView = null;
    switchShopMainLayoutClickView.setOnClickListener(null);
    switchShopMainLayoutClickView = null;
    iconRightArrowClickView.setOnClickListener(null);
    iconRightArrowClickView = null;
    iconMoreClickView.setOnClickListener(null);
    iconMoreClickView = null;
    erpRecommendLookupClickView.setOnClickListener(null);
    erpRecommendLookupClickView = null;
    applyLookupAllClickView.setOnClickListener(null);
    applyLookupAllClickView = null;
    erpEmptyAddClickView.setOnClickListener(null);
    erpEmptyAddClickView = null;
  }
}
