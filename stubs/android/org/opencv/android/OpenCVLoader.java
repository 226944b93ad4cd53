package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader (org.opencv.android, only in OpenCV's Android package; the
 * Java build from the registry, org.openpnp:opencv, has none): loads that build's native library
 * for this machine. The test JVM takes nu.pattern and OpenCV's core classes from the app class
 * loader (Robolectric's org.robolectric.packagesToNotAcquire), so the library is loaded once and
 * serves every sandbox.
 */
public class OpenCVLoader {

    /** True when OpenCV's native library is loaded. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }
}
