/*
 * Looks up the payment screen's ViewPager and TabLayout in the given view, which is the window's
 * decor view by default, and assigns them to the activity's fields. unbind nulls them and may run
 * only once.
 */
package com.gt.magicbox.pay.new_pay;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gt.magicbox.R;

/**
 * Binds the payment screen's pager and its tab bar on NewCodePayActivity.
 */
public class NewCodePayActivity_ViewBinding implements Unbinder {
	private NewCodePayActivity target;

	public NewCodePayActivity_ViewBinding(NewCodePayActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public NewCodePayActivity_ViewBinding(NewCodePayActivity target, View source) {
		this.target = target;

		// ButterKnife throws here if the id is missing from the layout or the view has another
		// type.
		target.newCodePayViewPager = Utils.findRequiredViewAsType(source, R.id.newCodePayViewPager, "field 'newCodePayViewPager'", ViewPager.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
	}

	@Override
	public void unbind() {
		NewCodePayActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.newCodePayViewPager = null;
		target.tabLayout = null;
	}
}
