package com.gt.magicbox.coupon.new_impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: its activity, a main-thread handler, subscriptions that end with
 * the fragment, and a first-visible callback for loading data only when the page is shown.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected String fragmentTagName;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private boolean firstVisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    public void setFragmentTagName(String fragmentTagName) {
        this.fragmentTagName = fragmentTagName;
    }

    public void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    /**
     * Called once, the first time the fragment is resumed while not hidden.
     */
    protected void onFragmentFirstVisible() {
    }

    public boolean isFragmentVisible() {
        return isResumed() && !isHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!firstVisibleDone && isFragmentVisible()) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
