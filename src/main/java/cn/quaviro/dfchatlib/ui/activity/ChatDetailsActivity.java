/*
 * Shows the settings screen for one chat partner, built from Intent extras whose keys are the
 * public constants declared here. init copies the extras into fields, initView binds the avatar
 * and name views, and initData fills those views. initData and initListener use the views that
 * initView bound, so they must run after it. Taps either open the chat-history search for this
 * account or open the partner's profile through JumpHelper.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.ui.base.BaseActivity;
import cn.quaviro.dfchatlib.ui.base.BasePresenter;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.widget.AvatarView;

/**
 * 聊天消息的设置界面
 */
public class ChatDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers must put their extras under these keys, since init reads them back under exactly
     * these names.
     */
    public static final String CHAT_DETAILS_ACCOUNT = "chat_details_account";
    public static final String CHAT_DETAILS_REMARK_NAME = "chat_details_remark_name";
    public static final String CHAT_DETAILS_HEAD_URL = "chat_details_head_url";
    public static final String CHAT_DETAILS_RELATION = "chat_details_relation";
    public static final String CHAT_DETAILS_DEFAULT_HEADER = "chat_details_default_header";


    /**
     * 聊天对象账号
     */
    private String account;
    /**
     * 聊天对象备注
     */
    private String remarkName;
    /**
     * 聊天对象头像
     */
    private String headUrl;
    /**
     * 聊天对象关系
     */
    private int relation;
    /**
     * 是否显示默认头像，0：否；1：是
     */
    private int defaultHeader;

    private AvatarView chatDetailsHead;
    private TextView chatDetailsName;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_details;
    }

    @Override
    public void init() {
        super.init();
        remarkName = getIntent().getStringExtra(CHAT_DETAILS_REMARK_NAME);
        account = getIntent().getStringExtra(CHAT_DETAILS_ACCOUNT);
        headUrl = getIntent().getStringExtra(CHAT_DETAILS_HEAD_URL);
        // relation and defaultHeader fall back to 0 when the caller did not supply them.
        relation = getIntent().getIntExtra(CHAT_DETAILS_RELATION, 0);
        defaultHeader = getIntent().getIntExtra(CHAT_DETAILS_DEFAULT_HEADER, 0);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tvTitle)).setText(getString(R.string.chat_details));

        chatDetailsHead = findViewById(R.id.chat_details_head);
        chatDetailsName = findViewById(R.id.chat_details_name);
    }

    @Override
    public void initData() {
        super.initData();
        // An empty remark name leaves the layout's own text in the name view.
        if (!StringUtils.isEmpty(remarkName)) {
            chatDetailsName.setText(remarkName);
        }
        // The avatar is set only when a URL was passed. With defaultHeader equal to 1, the
        // name-based default avatar is shown even though a URL exists.
        if (!StringUtils.isEmpty(headUrl)) {
            if (defaultHeader == 1) {
                chatDetailsHead.setNameDefault(remarkName);
            } else {
                chatDetailsHead.setData(remarkName, headUrl);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.chat_details_find).setOnClickListener(this);
        chatDetailsHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_details_find) {
            Intent intent = new Intent(this, SearchChatHistoryActivity.class);
            // The search screen receives the account, name and URL under its own plain keys rather
            // than the constants above.
            intent.putExtra("account", account);
            intent.putExtra("name", remarkName);
            intent.putExtra("head_url", headUrl);
            startActivity(intent);
        } else if (v.getId() == R.id.chat_details_head) {
            // The relation and account passed in init are forwarded unchanged to the profile
            // screen.
            JumpHelper.toInfo(this, true, 1, relation, account);
        }
    }
}
