package com.gt.magicbox.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gt.magicbox.R;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.widget.LoadingProgressDialog;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: a title bar (back button, title, a notice-voice button shown on
 * demand) above the screen's own layout, which is bound with ButterKnife as soon as it is set;
 * a loading dialog and a two-button dialog; and the screen's place in AppManager.
 */
public class BaseActivity extends AppCompatActivity {
    protected View toolbar_finish;
    private View toolbar;
    private TextView toolbarTitle;
    private View noticeVoiceLayout;
    private LoadingProgressDialog loadingProgressDialog;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.toolbar);
        toolbar_finish = findViewById(R.id.toolbar_finish);
        toolbarTitle = findViewById(R.id.toolbar_title);
        noticeVoiceLayout = findViewById(R.id.toolbar_notice_voice);
        toolbar_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        ButterKnife.bind(this);
    }

    public void setToolBarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /** A screen of just a title and a text (layout activity_simple_target). */
    protected void showSimpleTarget(String title, CharSequence text) {
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle(title);
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }

    public void goneToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    public View getNoticeVoiceLayout() {
        return noticeVoiceLayout;
    }

    public void showLoadingProgressDialog(String msg) {
        dismissLoadingProgressDialog();
        loadingProgressDialog = new LoadingProgressDialog(this, msg);
        loadingProgressDialog.show();
    }

    public void dismissLoadingProgressDialog() {
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
    }

    public void showDialog(String title, String message, String leftText, String rightText, final View.OnClickListener rightClick) {
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(rightClick);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingProgressDialog();
        dismissDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
