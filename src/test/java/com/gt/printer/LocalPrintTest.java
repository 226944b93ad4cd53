/*
 * Checks that YilianyunPrintUtils.print turns tag markup into ESC/POS bytes, and that
 * PrinterV2.printEscCommand writes exactly those bytes to the built-in printer's IO. bytes() and
 * indexOf() let the test search that output for byte patterns.
 */
package com.gt.printer;

import com.gprinter.command.EscCommand;
import com.gt.printer.printer.PrinterV2;
import com.gt.printer.service.printUtils.YilianyunPrintUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * Local printing: Yilianyun receipt markup turned into ESC/POS bytes and sent to the box's
 * built-in serial printer.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPrintTest {

    private static byte[] bytes(EscCommand esc) {
        byte[] out = new byte[esc.getCommand().size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = esc.getCommand().get(i);
        }
        return out;
    }

    /**
     * Returns the first index where part occurs in data, found by comparing every window of its
     * length, or -1 when it never occurs.
     */
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void receiptMarkupBecomesEscPosOnTheBuiltInPrinter() throws Exception {
        EscCommand esc = YilianyunPrintUtils.print("<center>多粉便利店</center><LR>可乐,3.00</LR><QR>https://duofen.example/o/1</QR>", 1);
        byte[] data = bytes(esc);
        Charset gb = Charset.forName("GB2312");
        // ESC a 1 (centre alignment) must come before the shop name's GB2312 bytes.
        int centre = indexOf(data, new byte[]{0x1B, 0x61, 1});
        int shop = indexOf(data, "多粉便利店".getBytes(gb));
        assertTrue(centre >= 0 && shop > centre);
        // 58 mm paper: the right part ends the 32-column line.
        String row = "可乐" + new String(new char[32 - 4 - 4]).replace('\0', ' ') + "3.00\n";
        // 可乐 is two characters of two columns each, so 4 columns, then 24 spaces, then 4 for 3.00
        // fill the 32 columns.
        assertTrue(indexOf(data, row.getBytes(gb)) > 0);
        // The QR print command (GS ( k with function 81) must come after the URL's bytes.
        assertTrue(indexOf(data, new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48}) > indexOf(data, "https://duofen.example/o/1".getBytes(gb)));
        assertArrayEquals(new byte[]{0x1D, 0x56, 66, 0}, Arrays.copyOfRange(data, data.length - 4, data.length));

        PrinterV2.printEscCommand(esc);
        byte[] sent = PrinterV2.getPrinterAPI().getIO().received();
        // Only the tail of what the IO received is compared, so bytes written to it before this
        // command do not matter.
        assertArrayEquals(data, Arrays.copyOfRange(sent, sent.length - data.length, sent.length));
    }
}
