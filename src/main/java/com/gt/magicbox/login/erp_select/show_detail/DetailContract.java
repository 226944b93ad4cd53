package com.gt.magicbox.login.erp_select.show_detail;

/**
 * The ERP module detail page: its view and presenter.
 */
public interface DetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        /** Fills the page from the module. */
        void initView();

        void showError(int errorCode, String errorMessage);

        void showNetworkDisconnect();

        void showLoadingProgress(boolean isShow);
    }

    interface Presenter {
        /** Shows the module; called when the page comes to the front. */
        void start();
    }
}
