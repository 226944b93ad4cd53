package com.gt.printer.service.printUtils;

import java.nio.charset.Charset;

/**
 * Receipt layout helpers shared by the print templates.
 */
public class RepastPrintUtils {

    /** Width of the text on the paper: its length in GB2312 bytes (a Chinese character is two). */
    public static int getStringLength(String text) {
        return text == null ? 0 : text.getBytes(Charset.forName("GB2312")).length;
    }
}
