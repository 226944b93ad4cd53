package com.xiaomi.mimc;

import java.util.List;

/**
 * Stand-in for the Xiaomi MIMC IM SDK (not served): receives a user's messages on the main thread.
 */
public interface MIMCMessageHandler {
    void handleMessage(List<MIMCMessage> messages);

    void handleGroupMessage(List<MIMCGroupMessage> messages);
}
