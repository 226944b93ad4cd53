/*
 * Connects ResetPasswordFragment to its inflated layout: the constructor looks up each required
 * view by id, stores it in the fragment's field and hooks four views to onViewClicked, and unbind
 * reverses all of it. The four click sources are also kept in the view2131... fields, because
 * unbind needs them to remove listeners after the fragment's own fields are nulled.
 * ResetPasswordFragment.onCreateView builds this object through ButterKnife.bind, and
 * onDestroyView calls unbind.
 */
package com.gt.magicbox.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;
import com.gt.magicbox.widget.KeyboardListenLayout;

public class ResetPasswordFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ResetPasswordFragment target;
    
    private View view2131298042;
    private View view2131297325;
    private View view2131297326;
    private View view2131296570;
    
    /**
     * Each required lookup throws when the id is absent from source, using the description string
     * in the message, so a layout missing any of these ids fails here rather than at first use.
     */
    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source){
        this.target = target;
        
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.userTip = Utils.findRequiredViewAsType(source, R.id.userTip, "field 'userTip'", TextView.class);
        target.userEditText = Utils.findRequiredViewAsType(source, R.id.userEditText, "field 'userEditText'", EditText.class);
        target.inputEye1 = Utils.findRequiredViewAsType(source, R.id.input_eye1, "field 'inputEye1'", ImageView.class);
        // eyeClickLayout1 is both a field and a click source, so the view is found once, cast into
        // the field, remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.eyeClickLayout1, "field 'eyeClickLayout1' and method 'onViewClicked'");
        target.eyeClickLayout1 = Utils.castView(view, R.id.eyeClickLayout1, "field 'eyeClickLayout1'", RelativeLayout.class);
        view2131297325 = view;
        // DebouncingOnClickListener passes the click to doClick and drops further taps until it
        // re-enables clicks on a later main-thread pass, so a quick double tap on loginButton
        // triggers one request.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.userInputLayout = Utils.findRequiredViewAsType(source, R.id.userInputLayout, "field 'userInputLayout'", RelativeLayout.class);
        target.psdTip = Utils.findRequiredViewAsType(source, R.id.psdTip, "field 'psdTip'", TextView.class);
        target.psdEditText = Utils.findRequiredViewAsType(source, R.id.psdEditText, "field 'psdEditText'", EditText.class);
        target.inputEye2 = Utils.findRequiredViewAsType(source, R.id.input_eye2, "field 'inputEye2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.eyeClickLayout2, "field 'eyeClickLayout2' and method 'onViewClicked'");
        target.eyeClickLayout2 = Utils.castView(view, R.id.eyeClickLayout2, "field 'eyeClickLayout2'", RelativeLayout.class);
        view2131297326 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.psdInputLayout = Utils.findRequiredViewAsType(source, R.id.psdInputLayout, "field 'psdInputLayout'", RelativeLayout.class);
        target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
        target.buttonText = Utils.findRequiredViewAsType(source, R.id.buttonText, "field 'buttonText'", TextView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onViewClicked'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", RelativeLayout.class);
        view2131298042 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", KeyboardListenLayout.class);
        // backButton is bound only for the click and has no field in the fragment, so the view is
        // kept solely in view2131296570.
        view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewClicked'");
        view2131296570 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }
    
    @Override
    public void unbind()
    {
        ResetPasswordFragment target = this.target;
        // A second unbind call throws IllegalStateException because target was cleared by the
        // first.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.userTip = null;
        target.userEditText = null;
        target.inputEye1 = null;
        target.eyeClickLayout1 = null;
        target.userInputLayout = null;
        target.psdTip = null;
        target.psdEditText = null;
        target.inputEye2 = null;
        target.eyeClickLayout2 = null;
        target.psdInputLayout = null;
        target.forgetPassword = null;
        target.buttonText = null;
        target.loadingProgress = null;
        target.loginButton = null;
        target.rootLayout = null;
        // Listeners are removed from the remembered views so they no longer hold this binding or
        // the fragment once it is gone.
        view2131297325.setOnClickListener(null);
        view2131297325 = null;
        view2131297326.setOnClickListener(null);
        view2131297326 = null;
        view2131298042.setOnClickListener(null);
        view2131298042 = null;
        view2131296570.setOnClickListener(null);
        view2131296570 = null;
    }
}
