package cn.quaviro.dfchatlib.util.forresult;

import android.content.Intent;

/**
 * Callbacks of ActivityResultUtils.
 */
public class Listener {

    public interface ResultListener {
        /** The started screen finished with RESULT_OK; data may be null. */
        void onResult(Intent data);

        /** The started screen finished with any other result. */
        void onCancel();
    }
}
