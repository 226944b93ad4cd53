/*
 * Takes the listener that FileChooser.open left in FileChooser.pending, and clears that field both
 * when a file is chosen and when back leaves the top folder, so a listener taken for a choice is
 * called once and then dropped.
 */
package com.thl.filechooser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for FileChooser's browser screen (com.thl.filechooser, not served): lists a folder of
 * the device's storage, folders first ("/" after their name), by name; a folder opens, a file
 * is chosen and the screen closes. Back goes up to the storage's top, then closes without a
 * choice. Only files are chosen (type_file, the one type the app asks for).
 */
public class FileChooserActivity extends Activity {
    static final String EXTRA_BACK_ICON = "backIconRes";

    private final File top = Environment.getExternalStorageDirectory();
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView path;
    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        ImageView back = new ImageView(this);
        if (getIntent().getIntExtra(EXTRA_BACK_ICON, 0) != 0) {
            back.setImageResource(getIntent().getIntExtra(EXTRA_BACK_ICON, 0));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(back);
        path = new TextView(this);
        bar.addView(path, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File entry = entries.get(position);
                if (entry.isDirectory()) {
                    show(entry);
                } else {
                    choose(entry);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(top);
    }

    private void show(File dir) {
        folder = dir;
        path.setText(dir.getAbsolutePath());
        entries.clear();
        adapter.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    entries.add(f);
                    adapter.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                if (f.isFile()) {
                    entries.add(f);
                    adapter.add(f.getName());
                }
            }
        }
    }

    private void choose(File chosen) {
        FileChooser.FileChoosenListener listener = FileChooser.pending;
        FileChooser.pending = null;
        finish();
        if (listener != null) {
            listener.onFileChoosen(chosen.getAbsolutePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (!folder.equals(top) && folder.getParentFile() != null) {
            show(folder.getParentFile());
        } else {
            FileChooser.pending = null;
            super.onBackPressed();
        }
    }
}
