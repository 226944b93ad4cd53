package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;

/**
 * Stand-in for PAX's NeptuneLite API (the terminal's device access, a device; not served): the
 * DAL of the terminal, whose printer keeps the paper it printed; printed() shows it (for a test
 * or the start command).
 */
public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();
    private final StringBuilder buffer = new StringBuilder();
    private final StringBuilder paper = new StringBuilder();

    private final IPrinter printer = new IPrinter() {
        @Override
        public void init() {
            buffer.setLength(0);
        }

        @Override
        public void printStr(String text, String charset) {
            buffer.append(text);
        }

        @Override
        public int start() {
            paper.append(buffer);
            buffer.setLength(0);
            return 0;
        }
    };

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) {
        return new IDAL() {
            @Override
            public IPrinter getPrinter() {
                return printer;
            }
        };
    }

    /** Everything the terminal's printer has printed so far. */
    public String printed() {
        return paper.toString();
    }
}
