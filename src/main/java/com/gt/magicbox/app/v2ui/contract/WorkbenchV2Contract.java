package com.gt.magicbox.app.v2ui.contract;

import com.gt.baselib.bean.BusAccountsBean;

import java.util.List;

/**
 * The workbench's business accounts: the view shows them and the presenter fetches them and
 * switches to one.
 */
public interface WorkbenchV2Contract {

    interface View {
        void showLoadingDialog(String msg);

        void dismissLoadingDialog();

        void dismissSwitchAccountPopup();

        void setBusAccounts(List<BusAccountsBean> list);
    }

    interface Presenter {
        /** Fetches the business accounts of the logged-in phone for the switcher. */
        void doOnGetBusAccounts();

        /** Logs in as another business account of the phone and works in the given shop. */
        void doOnChooseLogin(String mobile, long busId, long shopId);
    }
}
