package com.gt.magicbox.app.settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import cn.quaviro.dfchatlib.widget.HorizontalViewLine;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Whether push messages are read aloud: for all messages (from the notification settings) or for
 * one industry's messages (extra projectTag, from its message list). Kept in Hawk
 * "messageVoice_<projectTag>" (-1 for all), on by default.
 */
public class MessageVoiceSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_voice_setting);
        setToolBarTitle(getString(R.string.message_voice));
        final String key = "messageVoice_" + getIntent().getIntExtra("projectTag", -1);
        HorizontalViewLine voiceSwitch = findViewById(R.id.messageVoiceSwitch);
        voiceSwitch.setCheck(Hawk.get(key, true));
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put(key, isChecked);
            }
        });
    }
}
