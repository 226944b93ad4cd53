package com.gt.magicbox.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gt.magicbox.R;

/**
 * The main screen after login: the pages of the app above a bar of bottom tabs.
 */
public class MainAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_app);
    }
}
