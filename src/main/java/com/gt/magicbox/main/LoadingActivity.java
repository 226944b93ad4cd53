package com.gt.magicbox.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gt.magicbox.R;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.login.v2.LoginActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Launcher: shows the logo, then opens the main screen for a logged-in user and the login screen
 * otherwise.
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        boolean isLogin = Hawk.get("isLogin", false);
        startActivity(new Intent(this, isLogin ? MainAppActivity.class : LoginActivity.class));
        finish();
    }
}
