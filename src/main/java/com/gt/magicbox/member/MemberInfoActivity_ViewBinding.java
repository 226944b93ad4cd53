/*
 * Wires MemberInfoActivity's fields to the views of its layout and routes clicks on five views to
 * the activity's single onViewClicked(View), which must tell them apart by the view passed in. The
 * constructor looks up each view by id, casts it to the field's type and stores it in the
 * activity. The five clickable views are also kept here so that unbind can detach their listeners.
 * unbind clears each field the constructor set and may run once per binding.
 */
package com.gt.magicbox.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Binds the member card views of MemberInfoActivity and its five clickable areas; unbind releases
 * them.
 */
public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private MemberInfoActivity target;

  /**
   * These five view references exist only so unbind can remove each click listener again.
   */
  private View view_memberInfoActivity_textView_apply_card;
  private View view_timeCardLayout;
  private View view_balanceLayout;
  private View view_integralLayout;
  /**
   * collectMoney has no field on the activity, so this reference is the only place the binding
   * holds it.
   */
  private View view_collectMoney;

  @UiThread
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // The search covers the whole window through the decor view, so the activity's content view
    // must already be set before this constructor runs; otherwise the required lookups below
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the searched views or the view is of
    // another type. The quoted text only names the field in that error message.
    target.memberInfoBg = Utils.findRequiredViewAsType(source, R.id.memberInfoBg, "field 'memberInfoBg'", ImageView.class);
    target.memberLogo = Utils.findRequiredViewAsType(source, R.id.memberLogo, "field 'memberLogo'", ImageView.class);
    target.memberCardLogo = Utils.findRequiredViewAsType(source, R.id.memberCardLogo, "field 'memberCardLogo'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.cardName, "field 'cardName'", TextView.class);
    target.memberNick = Utils.findRequiredViewAsType(source, R.id.memberNick, "field 'memberNick'", TextView.class);
    target.cardLevel = Utils.findRequiredViewAsType(source, R.id.cardLevel, "field 'cardLevel'", TextView.class);
    target.cardNO = Utils.findRequiredViewAsType(source, R.id.cardNO, "field 'cardNO'", TextView.class);
    // This view both fills a field and takes a click, so it is looked up once as a plain View,
    // then cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.memberInfoActivity_textView_apply_card, "field 'memberInfoActivity_textView_apply_card' and method 'onViewClicked'");
    target.memberInfoActivity_textView_apply_card = Utils.castView(view, R.id.memberInfoActivity_textView_apply_card, "field 'memberInfoActivity_textView_apply_card'", TextView.class);
    view_memberInfoActivity_textView_apply_card = view;
    // DebouncingOnClickListener ignores a click that arrives right after an accepted one, so a
    // quick double tap reaches onViewClicked once. The tapped view itself is forwarded, which is
    // how onViewClicked tells the five sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.memberDiscount = Utils.findRequiredViewAsType(source, R.id.memberDiscount, "field 'memberDiscount'", TextView.class);
    target.fanCoinNumber = Utils.findRequiredViewAsType(source, R.id.fanCoinNumber, "field 'fanCoinNumber'", TextView.class);
    target.flowNumber = Utils.findRequiredViewAsType(source, R.id.flowNumber, "field 'flowNumber'", TextView.class);
    // Same pattern as the apply-card view. The order of lookups does not matter, since each one
    // searches source independently.
    view = Utils.findRequiredView(source, R.id.integralLayout, "field 'integralLayout' and method 'onViewClicked'");
    target.integralLayout = Utils.castView(view, R.id.integralLayout, "field 'integralLayout'", RelativeLayout.class);
    view_integralLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.integralValue = Utils.findRequiredViewAsType(source, R.id.integralValue, "field 'integralValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timeCardLayout, "field 'timeCardLayout' and method 'onViewClicked'");
    target.timeCardLayout = Utils.castView(view, R.id.timeCardLayout, "field 'timeCardLayout'", RelativeLayout.class);
    view_timeCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeCardValue = Utils.findRequiredViewAsType(source, R.id.timeCardValue, "field 'timeCardValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balanceLayout, "field 'balanceLayout' and method 'onViewClicked'");
    target.balanceLayout = Utils.castView(view, R.id.balanceLayout, "field 'balanceLayout'", RelativeLayout.class);
    view_balanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.balanceValue = Utils.findRequiredViewAsType(source, R.id.balanceValue, "field 'balanceValue'", TextView.class);
    target.fanCoinAndFlowLayout = Utils.findRequiredViewAsType(source, R.id.fanCoinAndFlowLayout, "field 'fanCoinAndFlowLayout'", LinearLayout.class);
    target.integralKey = Utils.findRequiredViewAsType(source, R.id.integralKey, "field 'integralKey'", TextView.class);
    target.timeCardKey = Utils.findRequiredViewAsType(source, R.id.timeCardKey, "field 'timeCardKey'", TextView.class);
    target.balanceKey = Utils.findRequiredViewAsType(source, R.id.balanceKey, "field 'balanceKey'", TextView.class);
    target.imgBalance = Utils.findRequiredViewAsType(source, R.id.imgBalance, "field 'imgBalance'", ImageView.class);
    target.imgIntegral = Utils.findRequiredViewAsType(source, R.id.imgIntegral, "field 'imgIntegral'", ImageView.class);
    target.imgTimeCard = Utils.findRequiredViewAsType(source, R.id.imgTimeCard, "field 'imgTimeCard'", ImageView.class);
    // Bound for its click only: the text names just the method, and no activity field receives the
    // view.
    view = Utils.findRequiredView(source, R.id.collectMoney, "method 'onViewClicked'");
    view_collectMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call fails fast
    // with IllegalStateException instead of clearing twice.
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views go with the activity's layout. Any later access to
    // them from the activity gives a NullPointerException.
    target.memberInfoBg = null;
    target.memberLogo = null;
    target.memberCardLogo = null;
    target.cardName = null;
    target.memberNick = null;
    target.cardLevel = null;
    target.cardNO = null;
    target.memberInfoActivity_textView_apply_card = null;
    target.memberDiscount = null;
    target.fanCoinNumber = null;
    target.flowNumber = null;
    target.integralLayout = null;
    target.integralValue = null;
    target.timeCardLayout = null;
    target.timeCardValue = null;
    target.balanceLayout = null;
    target.balanceValue = null;
    target.fanCoinAndFlowLayout = null;
    target.integralKey = null;
    target.timeCardKey = null;
    target.balanceKey = null;
    target.imgBalance = null;
    target.imgIntegral = null;
    target.imgTimeCard = null;

    // Each listener captured the activity through the constructor's target parameter. Listeners
    // are therefore removed before the references are dropped, so a view kept elsewhere no longer
    // holds the activity.
    view_memberInfoActivity_textView_apply_card.setOnClickListener(null);
    view_memberInfoActivity_textView_apply_card = null;
    view_timeCardLayout.setOnClickListener(null);
    view_timeCardLayout = null;
    view_balanceLayout.setOnClickListener(null);
    view_balanceLayout = null;
    view_integralLayout.setOnClickListener(null);
    view_integralLayout = null;
    view_collectMoney.setOnClickListener(null);
    view_collectMoney = null;
  }
}
