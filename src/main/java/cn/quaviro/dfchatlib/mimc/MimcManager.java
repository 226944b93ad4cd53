/*
 * Owns at most one MIMCUser at a time. login and logout are synchronized and together change user
 * and account, while the SDK's status callback writes online from its own thread. Each incoming
 * packet goes through toChatMsg, which parses the payload into a ChatMsg and then sets the
 * packet's own id, type, sender and time. A group packet also gets topic id, relation 66 and
 * msgAccount before it reaches HandleGroupMessage.
 */
package cn.quaviro.dfchatlib.mimc;

import cn.quaviro.dfchatlib.app.DfChatLibApp;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.notice.DfChatEventBean;
import cn.quaviro.dfchatlib.service.handle.HandleGroupMessage;
import cn.quaviro.dfchatlib.service.handle.HandleMessage;
import cn.quaviro.dfchatlib.service.handle.impl.OnMsgHandleListener;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.RxBusChat;
import cn.quaviro.dfchatlib.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCUser;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The IM connection of the logged-in chat account: started by the chat's IM login, stopped at
 * logout. Each incoming message (its payload is the sender's JSON: message, relation,
 * relationInfoString, msgAccount...) becomes a ChatMsg for HandleMessage (one-to-one and system
 * messages) or HandleGroupMessage (group messages); one without a sender or type is dropped.
 * The chat home hears when the connection goes online or offline (RxBusChat DfChatEventBean 1).
 */
public class MimcManager implements MIMCMessageHandler, MIMCOnlineStatusListener {
    private static final MimcManager INSTANCE = new MimcManager();
    /**
     * The handlers report whether they notified and saved; that result is only logged here.
     */
    private static final OnMsgHandleListener LOG_RESULT = new OnMsgHandleListener() {
        @Override
        public void onCall(boolean notify, boolean saved) {
            LogUtils.d("IM message notify " + notify + " saved " + saved);
        }
    };
    private MIMCUser user;
    private String account;
    /**
     * volatile because the SDK's callback thread writes it and login reads it under a different
     * lock.
     */
    private volatile boolean online;

    public static MimcManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects as appAccount (a connection of another account ends; one of this account stays and
     * tells its state again).
     */
    public synchronized void login(String appAccount) {
        // The same account with a live user does not reconnect; it posts the current state again
        // so new listeners learn it. Example: calling login("a") twice keeps one connection and
        // posts the state once more.
        if (user != null && appAccount != null && appAccount.equals(account)) {
            statusChange(online);
            return;
        }
        // Any earlier connection ends first, so messages from another account stop reaching this
        // handler.
        logout();
        // A null or empty account leaves the manager logged out.
        if (StringUtils.isEmpty(appAccount)) {
            return;
        }
        account = appAccount;
        user = MIMCUser.newInstance(appAccount);
        // Both handlers are registered before login() so that callbacks are in place when the
        // connection starts.
        user.registerMessageHandler(this);
        user.registerOnlineStatusListener(this);
        user.login();
    }

    public synchronized void logout() {
        if (user != null) {
            user.logout();
            user = null;
            account = null;
            // online is reset without posting an event; listeners hear of the change only if the
            // SDK reports it.
            online = false;
        }
    }

    @Override
    public void statusChange(boolean online) {
        // Runs on the SDK's thread; the stored value is what a repeated login posts again.
        this.online = online;
        RxBusChat.get().post(new DfChatEventBean(1, online));
    }

    @Override
    public void handleMessage(List<MIMCMessage> messages) {
        for (MIMCMessage message : messages) {
            // Passing a null topic id sends the message down the one-to-one path.
            ChatMsg chatMsg = toChatMsg(message, null);
            if (chatMsg != null) {
                HandleMessage.getInstance().onHandle(DfChatLibApp.getInstance().getAppContext(), chatMsg, LOG_RESULT);
            }
        }
    }

    @Override
    public void handleGroupMessage(List<MIMCGroupMessage> messages) {
        for (MIMCGroupMessage message : messages) {
            ChatMsg chatMsg = toChatMsg(message, message.getTopicId());
            if (chatMsg != null) {
                HandleGroupMessage.getInstance().onHandle(DfChatLibApp.getInstance().getAppContext(), chatMsg, LOG_RESULT);
            }
        }
    }

    private static ChatMsg toChatMsg(MIMCMessage message, String topicId) {
        // Without a sender or type no ChatMsg is built, and the handlers never see the packet.
        if (StringUtils.isEmpty(message.getFromAccount()) || StringUtils.isEmpty(message.getBizType())) {
            LogUtils.w("IM message without sender or type dropped: " + message.getPacketId());
            return null;
        }
        // A packet with no payload is treated as an empty string, which parses to no object and so
        // takes the fallback below.
        String payload = message.getPayload() == null ? "" : new String(message.getPayload(), StandardCharsets.UTF_8);
        ChatMsg chatMsg;
        try {
            // A payload that is not JSON throws, and that is caught here; JSON that yields no
            // object also gives null.
            chatMsg = JSON.parseObject(payload, ChatMsg.class);
        } catch (RuntimeException e) {
            chatMsg = null;
        }
        if (chatMsg == null) {
            // The fallback keeps the raw payload text as the message, so nothing in the content is
            // lost.
            chatMsg = new ChatMsg();
            chatMsg.setMessage(payload);
        }
        // These four come from the packet itself and replace any keys of the same name in the
        // payload.
        chatMsg.setMsgId(message.getPacketId());
        chatMsg.setBizType(message.getBizType());
        chatMsg.setFromAccount(message.getFromAccount());
        chatMsg.setTimestamp(message.getTimestamp());
        // A group message is filed under its topic: with topic "t1", msgAccount becomes "t1"
        // whatever the payload said.
        if (topicId != null) {
            chatMsg.setTopicId(topicId);
            chatMsg.setRelation(66);
            chatMsg.setMsgAccount(topicId);
        } else if (StringUtils.isEmpty(chatMsg.getMsgAccount())) {
            chatMsg.setMsgAccount(message.getFromAccount());
        }
        return chatMsg;
    }
}
