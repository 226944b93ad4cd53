/*
 * Binds SmsLoginFragment's view fields to views found by id in the given root and sends clicks on
 * four of them (smsLoginLayout, forgetPassword, loginButton, experience) to onViewClicked. Lookups
 * throw when a required view is missing or has the wrong type. The four clickable views are kept
 * in fields so that unbind can remove their listeners. unbind clears every field and works once; a
 * second call throws.
 */
package com.gt.magicbox.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.KeyboardListenLayout;

/**
 * ButterKnife.bind in SmsLoginFragment.onCreateView returns an instance of this class as the
 * fragment's Unbinder.
 */
public class SmsLoginFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means the bindings are already released.
     */
    private SmsLoginFragment target;

    /**
     * These four fields exist only so unbind can remove listeners; they hold loginButton,
     * smsLoginLayout, forgetPassword and experience, in that order.
     */
    private View view2131298042;
    private View view2131298945;
    private View view2131297426;
    private View view2131297320;

    public SmsLoginFragment_ViewBinding(final SmsLoginFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not of the given class; the quoted text is
        // used in that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // A clickable view is first found as a plain View, then cast and stored, and finally given
        // its listener.
        view = Utils.findRequiredView(source, R.id.smsLoginLayout, "field 'smsLoginLayout' and method 'onViewClicked'");
        target.smsLoginLayout = Utils.castView(view, R.id.smsLoginLayout, "field 'smsLoginLayout'", LinearLayout.class);
        view2131298945 = view;
        // DebouncingOnClickListener ignores further clicks until a reset it posts to the main
        // thread has run, so rapid repeated taps reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userEditText = Utils.findRequiredViewAsType(source, R.id.userEditText, "field 'userEditText'", EditText.class);
        target.inputClear = Utils.findRequiredViewAsType(source, R.id.input_clear, "field 'inputClear'", ImageView.class);
        target.clearClickLayout = Utils.findRequiredViewAsType(source, R.id.clearClickLayout, "field 'clearClickLayout'", RelativeLayout.class);
        target.userInputLayout = Utils.findRequiredViewAsType(source, R.id.userInputLayout, "field 'userInputLayout'", LinearLayout.class);
        target.psdTip = Utils.findRequiredViewAsType(source, R.id.psdTip, "field 'psdTip'", TextView.class);
        target.psdEditText = Utils.findRequiredViewAsType(source, R.id.psdEditText, "field 'psdEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword' and method 'onViewClicked'");
        target.forgetPassword = Utils.castView(view, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
        view2131297426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // divideLine and divideLineVersion are typed as plain View, so no cast is needed.
        target.divideLine = Utils.findRequiredView(source, R.id.divideLine, "field 'divideLine'");
        target.inputEye = Utils.findRequiredViewAsType(source, R.id.input_eye, "field 'inputEye'", ImageView.class);
        target.eyeClickLayout = Utils.findRequiredViewAsType(source, R.id.eyeClickLayout, "field 'eyeClickLayout'", RelativeLayout.class);
        target.psdInputLayout = Utils.findRequiredViewAsType(source, R.id.psdInputLayout, "field 'psdInputLayout'", RelativeLayout.class);
        target.buttonText = Utils.findRequiredViewAsType(source, R.id.buttonText, "field 'buttonText'", TextView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onViewClicked'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", RelativeLayout.class);
        view2131298042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.divideLineVersion = Utils.findRequiredView(source, R.id.divideLineVersion, "field 'divideLineVersion'");
        view = Utils.findRequiredView(source, R.id.experience, "field 'experience' and method 'onViewClicked'");
        target.experience = Utils.castView(view, R.id.experience, "field 'experience'", TextView.class);
        view2131297320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.versionLayout = Utils.findRequiredViewAsType(source, R.id.versionLayout, "field 'versionLayout'", RelativeLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", KeyboardListenLayout.class);
    }

    @Override
    public void unbind() {
        SmsLoginFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above stops any repeated call.
        this.target = null;

        // Nulling these lets the fragment release its views; any fragment code that runs later
        // must check them for null.
        target.title = null;
        target.smsLoginLayout = null;
        target.userEditText = null;
        target.inputClear = null;
        target.clearClickLayout = null;
        target.userInputLayout = null;
        target.psdTip = null;
        target.psdEditText = null;
        target.forgetPassword = null;
        target.divideLine = null;
        target.inputEye = null;
        target.eyeClickLayout = null;
        target.psdInputLayout = null;
        target.buttonText = null;
        target.loadingProgress = null;
        target.loginButton = null;
        target.version = null;
        target.divideLineVersion = null;
        target.experience = null;
        target.versionLayout = null;
        target.rootLayout = null;

        // Removing each listener breaks the link from the view back to the fragment.
        view2131298945.setOnClickListener(null);
        view2131298945 = null;
        view2131297426.setOnClickListener(null);
        view2131297426 = null;
        view2131298042.setOnClickListener(null);
        view2131298042 = null;
        view2131297320.setOnClickListener(null);
        view2131297320 = null;
    }
}
