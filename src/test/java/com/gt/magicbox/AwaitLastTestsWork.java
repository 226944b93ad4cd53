package com.gt.magicbox;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric plug-in (META-INF/services): before each test's application is made, waits for the
 * app's background pool to go idle, so that the last test's work (MyApplication.delayInitMainData's
 * SDK set-up among it) can't run on into this test. Test classes that don't extend Screens leave
 * it running.
 */
public class AwaitLastTestsWork implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            TestBackend.awaitBackgroundWork();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
