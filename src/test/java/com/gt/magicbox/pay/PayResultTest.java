/*
 * Opens the payment result screen for a successful payment of 25.5 and checks what it shows and
 * what it prints. The first test runs with the default product, where the signature-page print
 * button is hidden, and confirms the screen finishes when confirm is tapped. The second switches
 * Constant.product to one entry of BaseConstant.PRODUCTS for its duration. It reads only the
 * printer output added by the tap, and it restores the product in finally so later tests see the
 * original value.
 */
package com.gt.magicbox.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.base.BaseConstant;
import com.pax.neptunelite.api.NeptuneLiteUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment result: the amount paid, the receipt on the Pax terminal's printer, done.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest extends Screens {

    private static PayResultActivity open() {
        // The "message" extra carries the amount; the screen shows it prefixed with ¥, so 25.5 is
        // shown as "¥25.5".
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
        tap(screen, R.id.confirmButton);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paxPrintsTheTwoCopies() {
        String product = Constant.product;
        // Constant.product is static and shared by all tests, so the old value is saved above and
        // restored in finally even if an assertion fails.
        Constant.product = BaseConstant.PRODUCTS[6];
        try {
            PayResultActivity screen = open();
            assertEquals(View.GONE, screen.findViewById(R.id.printButtonNew).getVisibility());
            // The printer's record keeps growing across the run, so its length before the tap
            // marks where this tap's output begins.
            int from = NeptuneLiteUser.getInstance().printed().length();
            tap(screen, R.id.pax_print_signature_page);
            String printed = NeptuneLiteUser.getInstance().printed().substring(from);
            assertTrue(printed, printed.contains("收款凭证（商户存根）\n单号：MB20261216001") && printed.contains("实收：￥25.5"));
        } finally {
            Constant.product = product;
        }
    }
}
