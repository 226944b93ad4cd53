/*
 * Binds PersonalFragment's fields to views found under a caller-supplied root view and routes
 * clicks on eight of them to the fragment. The constructor looks up 31 ids, casts each view to its
 * field's type and stores it on the fragment. For the eight clickable ids it also attaches a
 * debounced listener that calls onViewClicked with the tapped view, and it keeps that view in a
 * private field. unbind may run once: it clears the target, nulls all 31 fragment fields, then
 * detaches the eight listeners through the kept views.
 */
package com.gt.magicbox.app.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null then serves as the marker that
   * the bindings are gone.
   */
  private PersonalFragment target;

  /**
   * This field and the seven below hold the clickable views themselves, so unbind can still reach
   * them to detach listeners after the fragment's own fields are nulled.
   */
  private View personalIconView;

  private View rightArrowView;

  private View accountLayoutView;

  private View assetLinearLayoutView;

  private View smsLinearLayoutView;

  private View fenCoinLinearLayoutView;

  private View mealUpdateView;

  private View logisticsAccountLinearLayoutView;

  /**
   * Only a root-view constructor exists, so the caller must pass the view hierarchy to search.
   * Lookups run in order, and ButterKnife throws on the first id that is missing or of the wrong
   * type, which leaves the fields bound before it set and the rest unset.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view across its lookup, cast and listener setup.
    View view;
    // The description names both the field and the method, so a failure message points at either
    // binding.
    view = Utils.findRequiredView(source, R.id.personalIcon, "field 'personalIcon' and method 'onViewClicked'");
    target.personalIcon = Utils.castView(view, R.id.personalIcon, "field 'personalIcon'", ImageView.class);
    personalIconView = view;
    // Passes the tapped view p0 on, so onViewClicked receives one of eight views and has to tell
    // them apart itself; for example, a tap on mealUpdate arrives as that RelativeLayout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.mainAccount = Utils.findRequiredViewAsType(source, R.id.mainAccount, "field 'mainAccount'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", RelativeLayout.class);
    // RightArrow is a separate click target from personalIcon but reaches the same handler.
    view = Utils.findRequiredView(source, R.id.RightArrow, "field 'RightArrow' and method 'onViewClicked'");
    target.RightArrow = Utils.castView(view, R.id.RightArrow, "field 'RightArrow'", ImageView.class);
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fenCoinTextView = Utils.findRequiredViewAsType(source, R.id.fenCoinTextView, "field 'fenCoinTextView'", TextView.class);
    target.smsTextView = Utils.findRequiredViewAsType(source, R.id.smsTextView, "field 'smsTextView'", TextView.class);
    target.resourcesLayout = Utils.findRequiredViewAsType(source, R.id.resourcesLayout, "field 'resourcesLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.accountLayout, "field 'accountLayout' and method 'onViewClicked'");
    target.accountLayout = Utils.castView(view, R.id.accountLayout, "field 'accountLayout'", RelativeLayout.class);
    accountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.assetsTextView = Utils.findRequiredViewAsType(source, R.id.assetsTextView, "field 'assetsTextView'", TextView.class);
    target.assetsTextKeyView = Utils.findRequiredViewAsType(source, R.id.assetsTextKeyView, "field 'assetsTextKeyView'", TextView.class);
    target.smsTextKeyView = Utils.findRequiredViewAsType(source, R.id.smsTextKeyView, "field 'smsTextKeyView'", TextView.class);
    target.fenCoinKeyTextView = Utils.findRequiredViewAsType(source, R.id.fenCoinKeyTextView, "field 'fenCoinKeyTextView'", TextView.class);
    target.cardViewResources = Utils.findRequiredViewAsType(source, R.id.cardViewResources, "field 'cardViewResources'", CardView.class);
    // The asset, sms and fen coin rows below follow the same pattern: a required lookup, a cast to
    // LinearLayout, a kept view and a debounced listener.
    view = Utils.findRequiredView(source, R.id.assetLinearLayout, "field 'assetLinearLayout' and method 'onViewClicked'");
    target.assetLinearLayout = Utils.castView(view, R.id.assetLinearLayout, "field 'assetLinearLayout'", LinearLayout.class);
    assetLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smsLinearLayout, "field 'smsLinearLayout' and method 'onViewClicked'");
    target.smsLinearLayout = Utils.castView(view, R.id.smsLinearLayout, "field 'smsLinearLayout'", LinearLayout.class);
    smsLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenCoinLinearLayout, "field 'fenCoinLinearLayout' and method 'onViewClicked'");
    target.fenCoinLinearLayout = Utils.castView(view, R.id.fenCoinLinearLayout, "field 'fenCoinLinearLayout'", LinearLayout.class);
    fenCoinLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only located here; nothing in this binding sets its adapter or layout manager.
    target.settingRecyclerView = Utils.findRequiredViewAsType(source, R.id.settingRecyclerView, "field 'settingRecyclerView'", RecyclerView.class);
    target.mealName = Utils.findRequiredViewAsType(source, R.id.mealName, "field 'mealName'", TextView.class);
    target.mealTime = Utils.findRequiredViewAsType(source, R.id.mealTime, "field 'mealTime'", TextView.class);
    target.mealBuyHistory = Utils.findRequiredViewAsType(source, R.id.mealBuyHistory, "field 'mealBuyHistory'", TextView.class);
    // mealUpdateTextView is bound as a plain field, while its container mealUpdate, bound next, is
    // the click target.
    target.mealUpdateTextView = Utils.findRequiredViewAsType(source, R.id.mealUpdateTextView, "field 'mealUpdateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mealUpdate, "field 'mealUpdate' and method 'onViewClicked'");
    target.mealUpdate = Utils.castView(view, R.id.mealUpdate, "field 'mealUpdate'", RelativeLayout.class);
    mealUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mealLayout = Utils.findRequiredViewAsType(source, R.id.mealLayout, "field 'mealLayout'", RelativeLayout.class);
    target.mealExpireTip = Utils.findRequiredViewAsType(source, R.id.mealExpireTip, "field 'mealExpireTip'", TextView.class);
    target.logisticsAccountTextView = Utils.findRequiredViewAsType(source, R.id.logisticsAccountTextView, "field 'logisticsAccountTextView'", TextView.class);
    target.logisticsAccountTextKeyView = Utils.findRequiredViewAsType(source, R.id.logisticsAccountTextKeyView, "field 'logisticsAccountTextKeyView'", TextView.class);
    // Last click binding; its kept view is also the last one detached in unbind.
    view = Utils.findRequiredView(source, R.id.logisticsAccountLinearLayout, "field 'logisticsAccountLinearLayout' and method 'onViewClicked'");
    target.logisticsAccountLinearLayout = Utils.castView(view, R.id.logisticsAccountLinearLayout, "field 'logisticsAccountLinearLayout'", LinearLayout.class);
    logisticsAccountLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a cast, so the lookup only checks that the view is present and assetLine keeps
    // the View type; it gets no listener.
    target.assetLine = Utils.findRequiredView(source, R.id.assetLine, "field 'assetLine'");
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // Guards against a second call, which would otherwise reach the kept views after they were
    // nulled.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // Dropping every field lets the fragment outlive its view hierarchy without holding references
    // to it.
    target.personalIcon = null;
    target.nickName = null;
    target.mainAccount = null;
    target.phone = null;
    target.nameLayout = null;
    target.RightArrow = null;
    target.fenCoinTextView = null;
    target.smsTextView = null;
    target.resourcesLayout = null;
    target.accountLayout = null;
    target.smartRefreshLayout = null;
    target.assetsTextView = null;
    target.assetsTextKeyView = null;
    target.smsTextKeyView = null;
    target.fenCoinKeyTextView = null;
    target.cardViewResources = null;
    target.assetLinearLayout = null;
    target.smsLinearLayout = null;
    target.fenCoinLinearLayout = null;
    target.settingRecyclerView = null;
    target.mealName = null;
    target.mealTime = null;
    target.mealBuyHistory = null;
    target.mealUpdateTextView = null;
    target.mealUpdate = null;
    target.mealLayout = null;
    target.mealExpireTip = null;
    target.logisticsAccountTextView = null;
    target.logisticsAccountTextKeyView = null;
    target.logisticsAccountLinearLayout = null;
    target.assetLine = null;

    // Listeners are removed through the kept views because the matching fragment fields were
    // nulled above; each kept view is then released too.
    personalIconView.setOnClickListener(null);
    personalIconView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    assetLinearLayoutView.setOnClickListener(null);
    assetLinearLayoutView = null;
    smsLinearLayoutView.setOnClickListener(null);
    smsLinearLayoutView = null;
    fenCoinLinearLayoutView.setOnClickListener(null);
    fenCoinLinearLayoutView = null;
    mealUpdateView.setOnClickListener(null);
    mealUpdateView = null;
    logisticsAccountLinearLayoutView.setOnClickListener(null);
    logisticsAccountLinearLayoutView = null;
  }
}
