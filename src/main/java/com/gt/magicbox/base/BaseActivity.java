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
import com.yzq.keyboard.KeyBoardDialogUtils;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: a title bar (back button, title, a notice-voice button shown on
 * demand) above the screen's own layout, which is bound with ButterKnife as soon as it is set;
 * a loading dialog and a two-button dialog; and the screen's place in AppManager.
 */
public class BaseActivity extends AppCompatActivity {
    protected View toolbar_finish;
    /** The title bar's right-hand text button, hidden until a screen shows it. */
    public TextView print;
    /** Number keypad for amount fields. */
    protected KeyBoardDialogUtils mKeyBoardDialogUtils;
    private View toolbar;
    private TextView toolbarTitle;
    private String pendingTitle;
    private View noticeVoiceLayout;
    private LoadingProgressDialog loadingProgressDialog;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        mKeyBoardDialogUtils = new KeyBoardDialogUtils(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.toolbar);
        toolbar_finish = findViewById(R.id.toolbar_finish);
        toolbarTitle = findViewById(R.id.toolbar_title);
        if (pendingTitle != null) {
            toolbarTitle.setText(pendingTitle);
        }
        noticeVoiceLayout = findViewById(R.id.toolbar_notice_voice);
        print = findViewById(R.id.print);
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
        // a title set before setContentView is shown once the title bar exists
        pendingTitle = title;
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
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

    /** Replaces what the title bar's back button does (by default it finishes the screen). */
    public void setBackOnClickListener(View.OnClickListener listener) {
        toolbar_finish.setOnClickListener(listener);
    }

    public void setStatusBar(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** For compose(..): the stream ends (no further callbacks) once this screen is destroyed. */
    public <T> io.reactivex.ObservableTransformer<T, T> bindUtilDestroy() {
        final io.reactivex.subjects.PublishSubject<Object> destroyed = io.reactivex.subjects.PublishSubject.create();
        getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    destroyed.onNext(event);
                }
            }
        });
        return new io.reactivex.ObservableTransformer<T, T>() {
            @Override
            public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }
}
