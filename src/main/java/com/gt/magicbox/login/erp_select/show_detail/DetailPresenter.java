package com.gt.magicbox.login.erp_select.show_detail;

import android.content.Context;

import com.gt.magicbox.bean.v2.ErpBean;

/**
 * Presents one ERP module (the ErpBean handed to the page): registers itself with the view and,
 * on start, has the view show the module, or an error when there is none.
 */
public class DetailPresenter implements DetailContract.Presenter {
    private final ErpBean erpBean;
    private final DetailContract.View view;

    public DetailPresenter(Context context, ErpBean erpBean, DetailContract.View view) {
        this.erpBean = erpBean;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (erpBean == null) {
            view.showError(-1, "应用信息为空");
            return;
        }
        view.initView();
    }
}
