/*
 * Connects AccountActivity's fields to the views in its layout and sends clicks on nine of those
 * views to target.onViewClicked(View). The constructor looks up each view under source and throws
 * if a required view is missing or has the wrong type. It stores the nine clickable views in its
 * own fields so that unbind can later remove their listeners. unbind may run only once: it nulls
 * the activity's view fields, and a second call throws.
 */
package com.gt.magicbox.app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

/**
 * Every click handler here calls the same activity method and passes it the clicked view, so the
 * activity has to tell the rows apart by the view it receives.
 */
public class AccountActivity_ViewBinding implements Unbinder {
	private AccountActivity target;

	/**
	 * These nine fields exist only so unbind can remove the click listeners. Five of the views
	 * (headLayout, the three dfChat layouts and account_wechat_auth_rl) have no field on the
	 * activity, so these fields are the only references to them.
	 */
	private View view2131296576;
	private View view2131296526;
	private View view2131296392;
	private View view2131296520;
	private View view2131296388;
	private View view2131296409;
	private View view2131296416;
	private View view2131296404;
	private View view2131296529;

	/**
	 * Looks up views under the window's decor view, so the activity's content view must already be
	 * set. Otherwise the first required lookup throws.
	 */
	public AccountActivity_ViewBinding(AccountActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AccountActivity_ViewBinding(final AccountActivity target, View source) {
		this.target = target;

		View view;
		// The description string is used only in the exception message when the view is missing or
		// is not the expected class.
		target.headKey = Utils.findRequiredViewAsType(source, R.id.headKey, "field 'headKey'", TextView.class);
		target.personalIcon = Utils.findRequiredViewAsType(source, R.id.personalIcon, "field 'personalIcon'", ImageView.class);
		target.headRightArrow = Utils.findRequiredViewAsType(source, R.id.headRightArrow, "field 'headRightArrow'", ImageView.class);
		target.accountKey = Utils.findRequiredViewAsType(source, R.id.accountKey, "field 'accountKey'", TextView.class);
		target.accountRightArrow = Utils.findRequiredViewAsType(source, R.id.accountRightArrow, "field 'accountRightArrow'", ImageView.class);
		target.dfChatAccountString = Utils.findRequiredViewAsType(source, R.id.dfChatAccountString, "field 'dfChatAccountString'", TextView.class);
		target.accountValue = Utils.findRequiredViewAsType(source, R.id.accountValue, "field 'accountValue'", TextView.class);
		target.accountLayout = Utils.findRequiredViewAsType(source, R.id.accountLayout, "field 'accountLayout'", RelativeLayout.class);
		target.phoneKey = Utils.findRequiredViewAsType(source, R.id.phoneKey, "field 'phoneKey'", TextView.class);
		target.phoneRightArrow = Utils.findRequiredViewAsType(source, R.id.phoneRightArrow, "field 'phoneRightArrow'", ImageView.class);
		target.phoneValue = Utils.findRequiredViewAsType(source, R.id.phoneValue, "field 'phoneValue'", TextView.class);
		// The lookup and the cast are separate steps here because this one view is both assigned
		// to the activity field and given a click listener.
		view = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout' and method 'onViewClicked'");
		target.phoneLayout = Utils.castView(view, R.id.phoneLayout, "field 'phoneLayout'", RelativeLayout.class);
		view2131296576 = view;
		// A debouncing listener drops clicks that arrive in quick succession, so a fast double tap
		// opens only one screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Passes the clicked view through, so onViewClicked can branch on which row was
				// tapped.
				target.onViewClicked(p0);
			}
		});
		target.emailKey = Utils.findRequiredViewAsType(source, R.id.emailKey, "field 'emailKey'", TextView.class);
		target.emailRightArrow = Utils.findRequiredViewAsType(source, R.id.emailRightArrow, "field 'emailRightArrow'", ImageView.class);
		target.emailValue = Utils.findRequiredViewAsType(source, R.id.emailValue, "field 'emailValue'", TextView.class);
		view = Utils.findRequiredView(source, R.id.emailLayout, "field 'emailLayout' and method 'onViewClicked'");
		target.emailLayout = Utils.castView(view, R.id.emailLayout, "field 'emailLayout'", RelativeLayout.class);
		view2131296526 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.passwordKey = Utils.findRequiredViewAsType(source, R.id.passwordKey, "field 'passwordKey'", TextView.class);
		target.passwordRightArrow = Utils.findRequiredViewAsType(source, R.id.passwordRightArrow, "field 'passwordRightArrow'", ImageView.class);
		target.passwordValue = Utils.findRequiredViewAsType(source, R.id.passwordValue, "field 'passwordValue'", TextView.class);
		view = Utils.findRequiredView(source, R.id.passwordLayout, "field 'passwordLayout' and method 'onViewClicked'");
		target.passwordLayout = Utils.castView(view, R.id.passwordLayout, "field 'passwordLayout'", RelativeLayout.class);
		view2131296392 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.nameKey = Utils.findRequiredViewAsType(source, R.id.nameKey, "field 'nameKey'", TextView.class);
		target.nameRightArrow = Utils.findRequiredViewAsType(source, R.id.nameRightArrow, "field 'nameRightArrow'", ImageView.class);
		target.nameValue = Utils.findRequiredViewAsType(source, R.id.nameValue, "field 'nameValue'", TextView.class);
		view = Utils.findRequiredView(source, R.id.nameLayout, "field 'nameLayout' and method 'onViewClicked'");
		target.nameLayout = Utils.castView(view, R.id.nameLayout, "field 'nameLayout'", RelativeLayout.class);
		view2131296520 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.staffNoKey = Utils.findRequiredViewAsType(source, R.id.staffNoKey, "field 'staffNoKey'", TextView.class);
		target.staffNoRightArrow = Utils.findRequiredViewAsType(source, R.id.staffNoRightArrow, "field 'staffNoRightArrow'", ImageView.class);
		target.staffNoValue = Utils.findRequiredViewAsType(source, R.id.staffNoValue, "field 'staffNoValue'", TextView.class);
		target.staffNoLayout = Utils.findRequiredViewAsType(source, R.id.staffNoLayout, "field 'staffNoLayout'", RelativeLayout.class);
		target.dfChatValue = Utils.findRequiredViewAsType(source, R.id.dfChatValue, "field 'dfChatValue'", TextView.class);
		target.dfChatLayout = Utils.findRequiredViewAsType(source, R.id.dfChatLayout, "field 'dfChatLayout'", LinearLayout.class);
		// From here on, views are found only to attach listeners. They are not assigned to any
		// activity field, and the description names just the method.
		view = Utils.findRequiredView(source, R.id.headLayout, "method 'onViewClicked'");
		view2131296388 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dfChatDisplayInfoInsideLayout, "method 'onViewClicked'");
		view2131296409 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dfChatAccountLayout, "method 'onViewClicked'");
		view2131296416 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dfChatDisplayInfoLayout, "method 'onViewClicked'");
		view2131296404 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.account_wechat_auth_rl, "method 'onViewClicked'");
		view2131296529 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// Clears this.target before anything else, so a repeated unbind fails at the null check
		// instead of touching views twice.
		AccountActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the activity from holding views after unbind.
		target.headKey = null;
		target.personalIcon = null;
		target.headRightArrow = null;
		target.accountKey = null;
		target.accountRightArrow = null;
		target.dfChatAccountString = null;
		target.accountValue = null;
		target.accountLayout = null;
		target.phoneKey = null;
		target.phoneRightArrow = null;
		target.phoneValue = null;
		target.phoneLayout = null;
		target.emailKey = null;
		target.emailRightArrow = null;
		target.emailValue = null;
		target.emailLayout = null;
		target.passwordKey = null;
		target.passwordRightArrow = null;
		target.passwordValue = null;
		target.passwordLayout = null;
		target.nameKey = null;
		target.nameRightArrow = null;
		target.nameValue = null;
		target.nameLayout = null;
		target.staffNoKey = null;
		target.staffNoRightArrow = null;
		target.staffNoValue = null;
		target.staffNoLayout = null;
		target.dfChatValue = null;
		target.dfChatLayout = null;

		// Each anonymous listener captures target, so leaving a listener on its view would keep
		// the activity reachable from that view.
		view2131296576.setOnClickListener(null);
		view2131296576 = null;
		view2131296526.setOnClickListener(null);
		view2131296526 = null;
		view2131296392.setOnClickListener(null);
		view2131296392 = null;
		view2131296520.setOnClickListener(null);
		view2131296520 = null;
		view2131296388.setOnClickListener(null);
		view2131296388 = null;
		view2131296409.setOnClickListener(null);
		view2131296409 = null;
		view2131296416.setOnClickListener(null);
		view2131296416 = null;
		view2131296404.setOnClickListener(null);
		view2131296404 = null;
		view2131296529.setOnClickListener(null);
		view2131296529 = null;
	}
}
