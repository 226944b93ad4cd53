/*
 * Binds CodeScanFragment's annotated fields to views found in the inflated layout and connects
 * four clickable views to its onViewClicked. Required lookups throw when an id is missing or has
 * the wrong type, naming the field in the message. unbind, called from the fragment's
 * onDestroyView, clears the fields and listeners and may run only once.
 */
package com.gt.magicbox.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.gt.magicbox.camera.CameraScanView;

public class CodeScanFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CodeScanFragment target;

  /**
   * Kept so unbind can remove the click listeners; switchScanCodeView has no matching field in the
   * fragment and exists here only for that.
   */
  private View recordView;
  private View mainMemberCardMainCbView;
  private View mainMemberCardSecondCbView;
  private View switchScanCodeView;

  @UiThread
  public CodeScanFragment_ViewBinding(final CodeScanFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout or the view is not of the
    // given class.
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mButtonText = Utils.findRequiredViewAsType(source, R.id.buttonText, "field 'mButtonText'", TextView.class);
    target.cameraScanView = Utils.findRequiredViewAsType(source, R.id.cameraScanView, "field 'cameraScanView'", CameraScanView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onViewClicked'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", TextView.class);
    recordView = view;
    // Debouncing suppresses a rapid repeat click, so one tap cannot start two close or switch
    // actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_member_card_main_cb, "field 'mainMemberCardMainCb' and method 'onViewClicked'");
    target.mainMemberCardMainCb = Utils.castView(view, R.id.main_member_card_main_cb, "field 'mainMemberCardMainCb'", CheckBox.class);
    mainMemberCardMainCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainMemberCardMainLl = Utils.findRequiredViewAsType(source, R.id.main_member_card_main_ll, "field 'mainMemberCardMainLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_member_card_second_cb, "field 'mainMemberCardSecondCb' and method 'onViewClicked'");
    target.mainMemberCardSecondCb = Utils.castView(view, R.id.main_member_card_second_cb, "field 'mainMemberCardSecondCb'", CheckBox.class);
    mainMemberCardSecondCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainMemberCardSecondLl = Utils.findRequiredViewAsType(source, R.id.main_member_card_second_ll, "field 'mainMemberCardSecondLl'", LinearLayout.class);
    // The switch button is looked up in the fragment's root view for its click only; the fragment
    // keeps its own reference from cameraScanView.
    view = Utils.findRequiredView(source, R.id.switchScanCode, "method 'onViewClicked'");
    switchScanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CodeScanFragment target = this.target;
    // A second call throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTip = null;
    target.mButtonText = null;
    target.cameraScanView = null;
    target.ivIcon = null;
    target.record = null;
    target.mainMemberCardMainCb = null;
    target.mainMemberCardMainLl = null;
    target.mainMemberCardSecondCb = null;
    target.mainMemberCardSecondLl = null;

    // Removing the listeners drops their captured target, so the detached views no longer hold the
    // fragment.
    recordView.setOnClickListener(null);
    recordView = null;
    mainMemberCardMainCbView.setOnClickListener(null);
    mainMemberCardMainCbView = null;
    mainMemberCardSecondCbView.setOnClickListener(null);
    mainMemberCardSecondCbView = null;
    switchScanCodeView.setOnClickListener(null);
    switchScanCodeView = null;
  }
}
