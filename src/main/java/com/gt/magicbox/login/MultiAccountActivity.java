/*
 * Lists the accounts from the intent and acts on a tap according to the intent's type. For a
 * reset, the chosen account is combined with the verified code and phone into a new
 * ResetPasswordArgBean, and ResetPasswordFragment is added over the list. For a login,
 * LoginModel.codeLogin is called and a zero reply code goes to LoginHelper. The pending login is
 * held in disposables and disposed of in onDestroy.
 */
package com.gt.magicbox.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.MultiAccountBean;
import com.gt.magicbox.bean.ResetPasswordArgBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.login.adapter.AccountSelectAdapter;
import com.gt.magicbox.login.v2.LoginHelper;
import com.gt.magicbox.login.v2.LoginModel;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The accounts behind one phone number (extra "MultiAccountBean"), for a verified SMS code
 * (extra "ResetPasswordArgBean": code and phone). "type" 1: the chosen account logs in with that
 * code; "type" 2: the chosen account gets a new password (ResetPasswordFragment).
 */
public class MultiAccountActivity extends BaseActivity {
    public static final int TYPE_SMS_LOGIN = 1;
    public static final int TYPE_RESET_PASSWORD = 2;

    /**
     * Read once in onCreate; any value other than TYPE_RESET_PASSWORD leads to login.
     */
    private int type;
    private ResetPasswordArgBean argBean;
    private View loadingProgress;
    /**
     * Passed to LoginHelper on success, which receives this same instance.
     */
    private final LoginModel model = new LoginModel();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_multi_account);
        setToolBarTitle(getString(R.string.login_choose_account));
        // Defaults to TYPE_SMS_LOGIN when the extra is absent.
        type = getIntent().getIntExtra("type", TYPE_SMS_LOGIN);
        // Null when the extra is absent; onAccountChosen then refuses every tap.
        argBean = (ResetPasswordArgBean) getIntent().getSerializableExtra("ResetPasswordArgBean");
        MultiAccountBean multiAccountBean = (MultiAccountBean) getIntent().getSerializableExtra("MultiAccountBean");
        loadingProgress = findViewById(R.id.multi_account_loading_progress);

        RecyclerView recyclerView = findViewById(R.id.multi_account_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing bean hands the adapter null as its account list.
        AccountSelectAdapter adapter = new AccountSelectAdapter(this, multiAccountBean == null ? null : multiAccountBean.getAccounts());
        adapter.setOnItemClickListener(new AccountSelectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, AccountSelectAdapter.StateHolder holder, int position, MultiAccountBean.AccountsBean accountsBean) {
                onAccountChosen(accountsBean.getAccount());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onAccountChosen(String account) {
        // Stops with a toast before any request when the bean is missing or the row has no
        // account.
        if (argBean == null || TextUtils.isEmpty(account)) {
            ToastUtil.getInstance().showToast("数据异常，请重试");
            return;
        }
        if (type == TYPE_RESET_PASSWORD) {
            Bundle args = new Bundle();
            // The incoming bean has no chosen account; this new one carries the tapped account
            // with the same code and phone.
            args.putSerializable("ResetPasswordArgBean", new ResetPasswordArgBean(account, argBean.getCode(), argBean.getPhone()));
            // add, unlike replace, keeps the list underneath the fragment in this layout's
            // R.id.container.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_in_left)
                    .add(R.id.container, ResetPasswordFragment.newInstance(args))
                    .commit();
        } else {
            login(account);
        }
    }

    private void login(String account) {
        // Hidden again in both callbacks.
        loadingProgress.setVisibility(View.VISIBLE);
        // Added to disposables so onDestroy can cancel a login still in flight.
        disposables.add(model.codeLogin(argBean.getPhone(), argBean.getCode(), account).subscribe(new Consumer<String>() {
            @Override
            public void accept(String rawData) {
                loadingProgress.setVisibility(View.GONE);
                // An empty body ends the attempt silently, after the progress is hidden.
                if (TextUtils.isEmpty(rawData)) {
                    return;
                }
                BaseResponse baseResponse = new Gson().fromJson(rawData, BaseResponse.class);
                // Code 0 is success; any other code shows the server's message.
                if (baseResponse.getCode() == 0) {
                    LoginHelper.getHelper().doOnLoginSuccess(MultiAccountActivity.this, model, baseResponse);
                } else {
                    ToastUtil.getInstance().showToast(baseResponse.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ErrorHelper.handlerErrorMessage(throwable);
                loadingProgress.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Disposes of the pending login so its callbacks don't touch views of a destroyed
        // activity; clear leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }
}
