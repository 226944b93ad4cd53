package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * The chat account's QR code, opened from the account screen.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class ChatQrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle("我的二维码");
        StringBuilder text = new StringBuilder();
        text.append("号码：").append(cn.quaviro.dfchatlib.sp.SpChat.getImAppAccount());
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }
}
