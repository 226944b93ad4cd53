package com.gt.magicbox.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.base.BaseConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment result: the amount paid, the receipt on devices with a built-in printer, done.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest extends Screens {

    private static PayResultActivity open() {
        Intent intent = new Intent().putExtra("success", true).putExtra("message", "25.5")
                .putExtra("orderNo", "MB20261216001").putExtra("orderId", 88L).putExtra("customerType", 12);
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePaymentAndFinishes() {
        PayResultActivity screen = open();
        assertEquals("支付成功", ((TextView) screen.findViewById(R.id.text_pay_success)).getText().toString());
        assertEquals("¥25.5", ((TextView) screen.findViewById(R.id.payNumber)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.pax_print_signature_page).getVisibility());
        tap(screen, R.id.printButtonNew);
        assertEquals("本设备没有内置打印机", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.confirmButton);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paxPrintsTheTwoCopies() {
        String product = Constant.product;
        Constant.product = BaseConstant.PRODUCTS[6];
        try {
            PayResultActivity screen = open();
            assertEquals(View.GONE, screen.findViewById(R.id.printButtonNew).getVisibility());
            tap(screen, R.id.pax_print_signature_page);
            assertEquals("正在打印", ShadowToast.getTextOfLatestToast());
        } finally {
            Constant.product = product;
        }
    }
}
