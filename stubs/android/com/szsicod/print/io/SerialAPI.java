package com.szsicod.print.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the SICOD printer SDK's serial port (com.szsicod, not served; a device): the
 * box's built-in printer on a tty. Bytes written go to the device file when it can be opened;
 * without the device they stay on this port, where {@link #received()} shows them.
 */
public class SerialAPI {
    private final File device;
    private final int baudRate;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private OutputStream out;

    public SerialAPI(File device, int baudRate, int flags) {
        this.device = device;
        this.baudRate = baudRate;
    }

    /** Opens the device file; false when there is none (the bytes are then only kept here). */
    public boolean openPort() {
        try {
            if (device.exists() && device.canWrite()) {
                out = new FileOutputStream(device);
                return true;
            }
        } catch (IOException e) {
            out = null;
        }
        return false;
    }

    public int writeBytes(byte[] data, int offset, int length) {
        received.write(data, offset, length);
        if (out != null) {
            try {
                out.write(data, offset, length);
                out.flush();
            } catch (IOException e) {
                return -1;
            }
        }
        return length;
    }

    /** Everything written to the port so far (for a test or the start command). */
    public byte[] received() {
        return received.toByteArray();
    }

    public int getBaudRate() {
        return baudRate;
    }
}
