package com.gt.magicbox.login.v2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gt.magicbox.R;

/**
 * Login with account and password; the launcher opens it when nobody is logged in.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
    }
}
