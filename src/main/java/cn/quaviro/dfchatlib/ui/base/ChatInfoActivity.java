package cn.quaviro.dfchatlib.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.widget.AvatarView;

/**
 * A chat screen showing one person (layout activity_chat_info): avatar and name, lines of
 * details, an optional QR code and an optional action row.
 */
public abstract class ChatInfoActivity extends BaseActivity {
    protected AvatarView ivHead;
    protected TextView tvName;
    protected TextView tvInfo;
    protected ImageView ivQrCode;
    protected TextView tvAction;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_info;
    }

    @Override
    public void initView() {
        super.initView();
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvInfo = findViewById(R.id.tvInfo);
        ivQrCode = findViewById(R.id.ivQrCode);
        tvAction = findViewById(R.id.tvAction);
    }

    protected void showPerson(String name, String headUrl) {
        tvName.setText(name);
        ivHead.setData(name, headUrl);
    }

    /** Shows the action row with that text; a tap runs action. */
    protected void showAction(int text, View.OnClickListener action) {
        tvAction.setText(text);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setOnClickListener(action);
    }
}
