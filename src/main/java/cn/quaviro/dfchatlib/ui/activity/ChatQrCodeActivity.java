package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The chat account's QR code, opened from the account screen.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class ChatQrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("我的二维码", "号码：" + cn.quaviro.dfchatlib.sp.SpChat.getImAppAccount());
    }
}
