package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC IM SDK (not served): hears a user's connection to the IM service
 * go online or offline.
 */
public interface MIMCOnlineStatusListener {
    void statusChange(boolean online);
}
