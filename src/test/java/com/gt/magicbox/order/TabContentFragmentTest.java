/*
 * Checks how the statistics panel lays out a StatisticsBean: order count and refund amount as
 * labelled text, and a total that is the paid money plus member recharges, with refunds not taken
 * off. The fragment is attached to a bare FragmentActivity and then fed a bean and a null bean in
 * turn.
 */
package com.gt.magicbox.order;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.StatisticsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A statistics panel: the total is the money collected plus the recharges (refunds not taken off).
 */
@RunWith(RobolectricTestRunner.class)
public class TabContentFragmentTest {

    @Test
    public void totalsCollectedAndRechargedMoney() {
        StatisticsBean bean = new StatisticsBean();
        bean.setPayCount(3);
        bean.setPayMoney("100.5");
        bean.setRefundCount(1);
        bean.setRefundMoney("10");
        bean.setMemberCount(2);
        bean.setMemberMoney("20.25");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabContentFragment panel = TabContentFragment.newInstance(bean);
        // commitNow attaches the fragment synchronously, so its views exist before
        // updateFragmentView and findViewById run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        panel.updateFragmentView(bean);
        assertEquals("订单总数: 3", ((TextView) host.findViewById(R.id.collectTotalCount)).getText().toString());
        assertEquals("实退金额: ¥10", ((TextView) host.findViewById(R.id.ReturnTotalMoney)).getText().toString());
        // 100.5 paid plus 20.25 in recharges gives 120.75; the 10 refunded is shown separately and
        // not subtracted.
        assertEquals("¥120.75", ((TextView) host.findViewById(R.id.totalCountValue)).getText().toString());

        panel.updateFragmentView(null);
        // A null bean hides the panel's root layout rather than showing zeros.
        assertEquals(View.GONE, panel.getRootLayout().getVisibility());
    }
}
