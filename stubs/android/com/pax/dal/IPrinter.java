package com.pax.dal;

/**
 * Stand-in for the PAX terminal's built-in printer (NeptuneLite DAL, a device; not served): init
 * empties its buffer, printStr adds text to it and start prints it (0 when printed).
 */
public interface IPrinter {
    void init();

    void printStr(String text, String charset);

    int start();
}
