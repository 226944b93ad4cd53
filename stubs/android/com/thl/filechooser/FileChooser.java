package com.thl.filechooser;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for FileChooser (com.thl.filechooser, not served): opens the file browser screen
 * ({@link FileChooserActivity}) at the device's storage and hands the chosen file's path to the
 * listener.
 */
public class FileChooser {
    /** The listener of the browser screen that is open (one at a time). */
    static FileChoosenListener pending;

    private final Activity activity;
    private final FileChoosenListener listener;
    private int backIconRes;

    public interface FileChoosenListener {
        void onFileChoosen(String path);
    }

    public FileChooser(Activity activity, FileChoosenListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setBackIconRes(int backIconRes) {
        this.backIconRes = backIconRes;
    }

    /** Only files are chosen (type_file, the one type the app asks for). */
    public void setChooseType(String chooseType) {
    }

    public void open() {
        pending = listener;
        activity.startActivity(new Intent(activity, FileChooserActivity.class)
                .putExtra(FileChooserActivity.EXTRA_BACK_ICON, backIconRes));
    }
}
