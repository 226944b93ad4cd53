package cn.quaviro.dfchatlib.util.forresult;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts a screen for its result and hands the result to a listener instead of the caller's
 * onActivityResult: a fragment without a view is added to the caller, starts the screen and
 * removes itself when the answer comes.
 */
public class ActivityResultUtils {
    private static final String TAG = "ActivityResultUtils";
    private static final int REQUEST_CODE = 0x5253;

    private final Activity activity;
    private final Intent intent;

    private ActivityResultUtils(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static ActivityResultUtils startActivityForResult(Activity activity, Intent intent) {
        return new ActivityResultUtils(activity, intent);
    }

    /** Starts the screen; the listener gets its result. */
    public void activityResult(Listener.ResultListener listener) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, TAG + System.nanoTime()).commitNow();
    }

    public static class ResultFragment extends Fragment {
        Intent intent;
        Listener.ResultListener listener;
        private boolean started;

        @Override
        public void onResume() {
            super.onResume();
            if (!started && intent != null) {
                started = true;
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (listener != null) {
                if (resultCode == Activity.RESULT_OK) {
                    listener.onResult(data);
                } else {
                    listener.onCancel();
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
