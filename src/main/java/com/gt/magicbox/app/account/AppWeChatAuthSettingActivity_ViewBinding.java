/*
 * Binds the status TextView of AppWeChatAuthSettingActivity and routes its clicks to the
 * no-argument onViewClicked(). The clicked view is kept in a field so unbind can remove the
 * listener. unbind throws if it is called twice.
 */
package com.gt.magicbox.app.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class AppWeChatAuthSettingActivity_ViewBinding implements Unbinder {
	private AppWeChatAuthSettingActivity target;

	private View view2131296531;

	public AppWeChatAuthSettingActivity_ViewBinding(AppWeChatAuthSettingActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AppWeChatAuthSettingActivity_ViewBinding(final AppWeChatAuthSettingActivity target, View source) {
		this.target = target;

		View view;
		// One lookup serves both the field and the click handler, so a missing view or wrong type
		// fails here with the combined description.
		view = Utils.findRequiredView(source, R.id.app_wechat_auth_setting_auth_state_tv, "field 'appWeChatAuthSettingAuthStateTv' and method 'onViewClicked'");
		target.appWeChatAuthSettingAuthStateTv = Utils.castView(view, R.id.app_wechat_auth_setting_auth_state_tv, "field 'appWeChatAuthSettingAuthStateTv'", TextView.class);
		view2131296531 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		AppWeChatAuthSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.appWeChatAuthSettingAuthStateTv = null;

		// Removing the listener drops its captured reference to the activity.
		view2131296531.setOnClickListener(null);
		view2131296531 = null;
	}
}
