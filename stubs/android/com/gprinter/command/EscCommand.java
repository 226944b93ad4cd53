package com.gprinter.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Stand-in for the Gprinter SDK's ESC/POS command builder (com.gprinter, not served): the
 * members the app calls, each appending the standard ESC/POS bytes to the command.
 */
public class EscCommand {

    public enum FONT {
        FONTA(0), FONTB(1);
        private final int value;

        FONT(int value) {
            this.value = value;
        }
    }

    public enum ENABLE {
        OFF(0), ON(1);
        private final int value;

        ENABLE(int value) {
            this.value = value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);
        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    private static byte[] gb2312(String text) {
        try {
            return text.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text in GB2312. */
    public void addText(String text) {
        add(gb2312(text));
    }

    /** LF: print the buffer and feed one line. */
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    /** GS V 66 n: feed n and cut. */
    public void addCutAndFeedPaper(byte length) {
        add(0x1D, 0x56, 66, length);
    }

    /** ESC 3 n: line spacing n dots. */
    public void addSetLineSpacing(byte n) {
        add(0x1B, 0x33, n);
    }

    /** ESC 2: default line spacing. */
    public void addSelectDefualtLineSpacing() {
        add(0x1B, 0x32);
    }

    /** ESC ! n: font, bold, double height, double width, underline. */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int n = font.value | emphasized.value << 3 | doubleHeight.value << 4 | doubleWidth.value << 5 | underline.value << 7;
        add(0x1B, 0x21, n);
    }

    /** FS ! n: Chinese characters double width, double height, underline. */
    public void addSetKanjiFontMode(ENABLE doubleWidth, ENABLE doubleHeight, ENABLE underline) {
        int n = doubleWidth.value << 2 | doubleHeight.value << 3 | underline.value << 7;
        add(0x1C, 0x21, n);
    }

    /** ESC a n: left, centre or right. */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(0x1B, 0x61, justification.value);
    }

    /** GS k 67 n d1..dn: an EAN-13 barcode of the first 12 digits (the printer adds the check digit). */
    public void addEAN13(String content) {
        byte[] data = content.length() > 12 ? content.substring(0, 12).getBytes() : content.getBytes();
        add(0x1D, 0x6B, 67, data.length);
        add(data);
    }

    /** GS k 73 n d1..dn: a CODE128 barcode (code set B unless the data names one). */
    public void addCODE128(String content) {
        byte[] data = (content.startsWith("{") ? content : "{B" + content).getBytes();
        add(0x1D, 0x6B, 73, data.length);
        add(data);
    }

    /** GS ( k 3 0 49 69 n: QR error correction level (48 L .. 51 H, or 'E' style codes). */
    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        add(0x1D, 0x28, 0x6B, 3, 0, 49, 69, n);
    }

    /** GS ( k 3 0 49 67 n: QR module size n dots. */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        add(0x1D, 0x28, 0x6B, 3, 0, 49, 67, n);
    }

    /** GS ( k pL pH 49 80 48 d1..dk: stores the QR data. */
    public void addStoreQRCodeData(String content) {
        byte[] data = gb2312(content);
        int len = data.length + 3;
        add(0x1D, 0x28, 0x6B, len & 0xFF, (len >> 8) & 0xFF, 49, 80, 48);
        add(data);
    }

    /** GS ( k 3 0 49 81 48: prints the stored QR code. */
    public void addPrintQRCode() {
        add(0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48);
    }
}
