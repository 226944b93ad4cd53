package cn.quaviro.dfchatlib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.ui.activity.ChatDetailsActivity;

/**
 * Where the chat library sends the user from a page.
 */
public final class JumpHelper {
    /** Extra of the main screen's intent: the CRM customer (JSON) whose chat the user asked for. */
    public static final String EXTRA_CRM_CHAT = "crm_chat";

    /** Extras of the contact profile opened by toInfo. */
    public static final String EXTRA_INFO_ACCOUNT = "info_account";
    public static final String EXTRA_INFO_RELATION = "info_relation";
    public static final String EXTRA_INFO_FROM_CHAT = "info_from_chat";
    public static final String EXTRA_INFO_TYPE = "info_type";

    private JumpHelper() {
    }

    /**
     * Opens the profile of the contact with this account; fromChat tells it the chat is already
     * open, type is the profile kind and relation the contact's relation to the user.
     */
    public static void toInfo(Context context, boolean fromChat, int type, int relation, String account) {
        Intent intent = new Intent(context, cn.quaviro.dfchatlib.ui.activity.ChatUserInfoActivity.class);
        intent.putExtra(EXTRA_INFO_ACCOUNT, account);
        intent.putExtra(EXTRA_INFO_RELATION, relation);
        intent.putExtra(EXTRA_INFO_FROM_CHAT, fromChat);
        intent.putExtra(EXTRA_INFO_TYPE, type);
        context.startActivity(intent);
    }

    /** Opens the chat screen of the contact or customer. */
    public static void toChatDetails(Context context, Friend friend) {
        context.startActivity(new Intent(context, ChatDetailsActivity.class)
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_ACCOUNT, friend.getAccount())
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_REMARK_NAME,
                        StringUtils.disPlay(friend.getNickName(), friend.getRemarkName()))
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_HEAD_URL, friend.getHeadUrl())
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_RELATION, friend.getRelation())
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_DEFAULT_HEADER, friend.getDefaultHeader()));
    }

    /** Opens a chat web page (moments, work orders) in the moments web-page screen. */
    public static void toDfChatMoment(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, cn.quaviro.dfchatlib.ui.activity.DfChatMomentActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the third-party knowledge base in the browser. */
    public static void toKnowledgeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From a CRM page to the chat: brings the app's main screen forward with the customer the
     * page named (canMessage), for its chat tab to open.
     */
    public static void crmToChat(Context context, String canMessage) {
        Intent intent = new Intent(context, com.gt.magicbox.app.MainAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_CRM_CHAT, canMessage);
        context.startActivity(intent);
    }
}
