package com.pax.dal;

/**
 * Stand-in for the PAX terminal's device access (NeptuneLite DAL, a device; not served): only the
 * printer the app uses.
 */
public interface IDAL {
    IPrinter getPrinter();
}
