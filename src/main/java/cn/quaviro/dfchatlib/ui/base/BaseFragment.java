/*
 * Base for chat fragments. onCreateView makes and attaches the presenter before inflating the
 * layout, and onViewCreated then runs initView, initListener and initData in that order. A private
 * visible flag merges resume, pause and hide changes into single onVisible and onInvisible calls.
 * A main-thread Handler backs runUi, and onDestroyView clears its pending posts, the loading
 * dialog and the presenter's view together.
 */
package cn.quaviro.dfchatlib.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.quaviro.dfchatlib.widget.dialog.LoadingDialogUtil;

/**
 * Chat fragment base: shows its layout, makes its presenter, then initView, initListener and
 * initData; onVisible/onInvisible follow what the user sees (resume/pause and show/hide).
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {
    protected P mPresenter;
    /**
     * Bound to the main looper, so posts run on the UI thread whatever thread makes them.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Dialog loadingDialog;
    /**
     * Holds the last visibility reported; it starts false, so the first resume while shown reports
     * onVisible.
     */
    private boolean visible;

    protected abstract P createPresenter();

    protected abstract int provideContentViewId();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        return inflater.inflate(provideContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        initData();
    }

    public void initView(View contentView) {
    }

    public void initListener() {
    }

    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is hidden while resumed stays invisible until it is shown again.
        updateVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown counts as visible only when the fragment is also resumed.
        updateVisible(!hidden && isResumed());
    }

    private void updateVisible(boolean nowVisible) {
        // Repeated states are dropped: hiding and then pausing gives one onInvisible, not two.
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        // Drops runUi posts that have not run yet, so none of them reaches a destroyed view.
        handler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    public boolean isUiNotNull() {
        return isAdded() && getView() != null && getActivity() != null;
    }

    /** Runs on the main thread while the fragment is shown. */
    public void runUi(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs rather than when it was posted, since the view may be
                // gone by then.
                if (isUiNotNull()) {
                    runnable.run();
                }
            }
        });
    }

    /** The string, or "" once the fragment is no longer attached. */
    public String getStringNotError(int resId) {
        return isAdded() ? getString(resId) : "";
    }

    public void showLoadingDialog(String msg) {
        // Closing any earlier dialog first means at most one loading dialog is held at a time.
        dismissLoadingDialog();
        if (getActivity() != null) {
            loadingDialog = LoadingDialogUtil.createBigLoadingDialog(getActivity(), msg);
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so the next call starts fresh.
        loadingDialog = null;
    }
}
