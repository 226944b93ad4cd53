package cn.quaviro.dfchatlib.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chat screen base: reads its extras (init), shows its layout, makes its presenter, then
 * initView, initData and initListener in that order.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        setContentView(provideContentViewId());
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int provideContentViewId();

    /** The title bar's text (chat_title_bar); its back button closes the screen. */
    protected void setChatTitle(CharSequence title) {
        ((android.widget.TextView) findViewById(cn.quaviro.dfchatlib.R.id.tvTitle)).setText(title);
        findViewById(cn.quaviro.dfchatlib.R.id.ivBack).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });
    }

    /** The screen's presenter; none by default. */
    protected P createPresenter() {
        return null;
    }

    public void init() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
