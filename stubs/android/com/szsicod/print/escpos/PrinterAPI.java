package com.szsicod.print.escpos;

import com.szsicod.print.io.SerialAPI;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the SICOD printer SDK (com.szsicod, not served; a device): ESC/POS output to the
 * box's built-in printer over its serial port.
 */
public class PrinterAPI {
    private SerialAPI io;

    /** Opens the port; 0 when the device is there, -1 when the bytes only stay on the port. */
    public int connect(SerialAPI serialAPI) {
        this.io = serialAPI;
        return serialAPI.openPort() ? 0 : -1;
    }

    /** Writes length bytes from offset; the count written, or -1 when not connected. */
    public int writeIO(byte[] data, int offset, int length, int timeoutMs) {
        if (io == null) {
            return -1;
        }
        return io.writeBytes(data, offset, length);
    }

    /** Prints the text in the charset (e.g. "GBK"). */
    public int printString(String text, String charset) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(charset);
        return writeIO(bytes, 0, bytes.length, 2000);
    }

    public SerialAPI getIO() {
        return io;
    }
}
