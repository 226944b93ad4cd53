package com.gt.magicbox.app;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;

import org.robolectric.Robolectric;

/**
 * Shared steps of the main-screen tests: a login against the backend stand-in stored the way the
 * login screens store it.
 */
abstract class MainScreens extends Screens {

    /** The main screen showing its "me" tab. */
    static MainAppActivity openMeTab() {
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.mainBottomLayout);
        tap(bar.getChildAt(WorkbenchTest.tabIndex(bar, "我的")));
        return main;
    }

    /** The shop owner's main screen in shop 201, once its workbench shows the four ERP modules. */
    static MainAppActivity openMain() throws Exception {
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        RecyclerView erps = main.findViewById(R.id.erpRecyclerView);
        TestBackend.waitUntil(() -> erps.getAdapter() != null && erps.getChildCount() == 4);
        return main;
    }
}
