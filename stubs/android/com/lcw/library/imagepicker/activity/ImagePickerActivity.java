package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImagePicker (com.lcw.library:imagepicker, not served): lists the device's photos
 * and/or videos (MediaStore, newest first), lets the user tick up to the maximum (of one kind
 * when single-type is set) and answers RESULT_OK with their paths.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_IMAGE = "showImage";
    public static final String EXTRA_SHOW_VIDEO = "showVideo";
    public static final String EXTRA_SINGLE_TYPE = "singleType";
    public static final String EXTRA_MAX_COUNT = "maxCount";

    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxCount;
    private boolean singleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? "选择" : title);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        singleType = getIntent().getBooleanExtra(EXTRA_SINGLE_TYPE, false);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_IMAGE, true)) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, true)) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows a bare file path with a tick box, not the library's grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!allowed(position)) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void query(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media store to read: nothing to list
        }
    }

    private boolean allowed(int position) {
        List<String> chosen = selection();
        if (chosen.size() > maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (singleType) {
            boolean video = isVideo(paths.get(position));
            for (String path : chosen) {
                if (isVideo(path) != video) {
                    Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isVideo(String path) {
        return path.toLowerCase().endsWith(".mp4");
    }

    private ArrayList<String> selection() {
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(paths.get(i));
            }
        }
        return chosen;
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, selection());
        setResult(RESULT_OK, data);
        finish();
    }
}
