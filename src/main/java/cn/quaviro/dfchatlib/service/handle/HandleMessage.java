package cn.quaviro.dfchatlib.service.handle;

import android.content.Context;

import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.mimc.common.KeFuMsgHelper;
import cn.quaviro.dfchatlib.mimc.common.MsgHelper;
import cn.quaviro.dfchatlib.mimc.common.SystemMsgHelper;
import cn.quaviro.dfchatlib.model.msg.IndustryMsg;
import cn.quaviro.dfchatlib.model.msg.KFFansOverTime;
import cn.quaviro.dfchatlib.notice.DfChatEventBean;
import cn.quaviro.dfchatlib.notice.KFReceptionBean;
import cn.quaviro.dfchatlib.notice.OfflineNotificationBean;
import cn.quaviro.dfchatlib.notice.UpgradeFriendInfoBean;
import cn.quaviro.dfchatlib.push.IndustryVoiceBroadcastUtils;
import cn.quaviro.dfchatlib.push.NotificationHelper;
import cn.quaviro.dfchatlib.service.handle.impl.OnMsgHandleListener;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.session.ConversationListUtils;
import cn.quaviro.dfchatlib.ui.session.impl.OnAddFriendResponseCallback;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.RxBusChat;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.util.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.SaveCallback;

/**
 * 消息处理.
 */
public class HandleMessage {

    private static HandleMessage handleMessage;

    /**
     * Created on first call and reused afterwards.
     */
    public static HandleMessage getInstance() {
        if (null == handleMessage) {
            handleMessage = new HandleMessage();
        }
        return handleMessage;
    }

    private HandleMessage() {

    }

    /**
     * 消息处理
     */
    public void onHandle(Context context, ChatMsg chatMsg, OnMsgHandleListener listener) {
        // Every event is shown and notified unless its case sets notify to false. It is stored
        // only if its case sets hasSaveMsg. The two flags are independent: INDUSTRY_MSG, MSG_READ
        // and ADD_FRIEND_REQUEST are notified but never saved here.
        boolean notify = true;
        boolean hasSaveMsg = false;

        switch (chatMsg.getBizType()) {
            // 在线状态：
            case "ON_LINE_STATUS":
                notify = false; // 不处理

                break;
            case "OFFLINE_NOTIFICATION": //下线通知
                notify = false;
                OfflineNotificationBean offlineNotificationBean = MsgHelper.offline(chatMsg.getMessage());
                // Acts only on login types 0 or 1, and only when the notice is newer than the last
                // successful app login. An older offline notice delivered after logging in again
                // is ignored.
                if (offlineNotificationBean != null
                        && offlineNotificationBean.getLoginType() != null
                        && (offlineNotificationBean.getLoginType() == 0 ||
                        offlineNotificationBean.getLoginType() == 1)
                        && chatMsg.getTimestamp() > SpChat.getAppLoginSuccessTime()) {
                    RxBusChat.get().post(offlineNotificationBean);
                }
                break;

            // 粉丝接待（原单聊提示语）
            case "FANS_RECEPTION":
                notify = false; // 不处理

                break;

            // 服务接待排队中：
            case "KE_FU_LINE_UP":
                notify = false;

                break;

            // 服务接待排队结束：
            case "KE_FU_RECEPTION_LINE_UP_PASS_ON":
                RxBusChat.get().post(new KFReceptionBean(3, chatMsg.getMessage()));
                notify = false;

                break;

            case "ROOM_READ":
                notify = false;

                break;

            // DFLog日志推送：
            case "DFLOG":
                notify = false;

                break;

            case "INITIATE_VOICE_CALL":
                notify = false;

                break;

            case "VOICE_CALL_TIMEOUT": // 通话超时：
            case "VOICE_CALL_AGREE": // 同意语音通话：
            case "VOICE_CALL_CANCEL": // 取消or挂断语音通话：
            case "VOICE_CALL_REJECT": // 拒绝语音通话：
                LogUtils.d("voice call event.");
                hasSaveMsg = true;
                break;

            // 知识库通知：
            // 工单通知：
            // 圈子通知：
            case "REPO_ASSOCIATES":
            case "REPO_REPOSITORY":
            case "REPO_NOTICE":
                // 显示圈子消息数量
                SpChat.setMomentUnreadCount(SpChat.getMomentUnreadCount() + 1);
                RxBusChat.get().post(new DfChatEventBean(2));

                notify = false;

                break;
            //行业通知
            case "INDUSTRY_MSG":
                handleIndustryMsg(context, chatMsg);
                break;


            // 公告已读回调
            case "NOTICE_READ":
                LogUtils.d("公告已读");
                // 获取当前会话数据
                DBManagerConversation.getInstance().getConversation(chatMsg.getMsgAccount(), new FindCallback<ConversationDataBean>() {
                    @Override
                    public void onFinish(ConversationDataBean conversation) {
                        if (conversation != null) {
                            conversation.setBizType("INDUSTRY_MSG");

                            // The unread count is replaced with the count parsed from the message,
                            // not decremented. Nothing happens when no conversation exists for
                            // this account.
                            long count = MsgHelper.noticeUnreadCount(chatMsg.getMessage());
                            conversation.setUnreadCount(count);
                            conversation.setTimestamp(String.valueOf(chatMsg.getTimestamp()));

                            LogUtils.d("更新公告未读数量" + conversation.getUnreadCount());

                            // The UI is refreshed before the asynchronous save finishes, and the
                            // save result is ignored.
                            HandleConversationMsgHelper.getHelper().refreshConversation(conversation);
                            DBManagerConversation.getInstance().saveOrUpdateAsync(conversation, new SaveCallback() {
                                @Override
                                public void onFinish(boolean b) {

                                }
                            });
                        }
                    }
                });
                notify = false;
                break;
            // 知识库已读：
            // 工单已读：
            // 圈子已读：
            case "WORK_ORDER_READ":
            case "REPOSITORY_READ":
            case "CIRCLE_READ":
                notify = false;
                LogUtils.d("知识库、工单、圈子,目前这三种已读都不需要处理.");

                break;
            case "ADD_FRIEND_REQUEST": // 增加好友请求：
                dealWithAddFriendRequest(chatMsg);

                break;
            case "ADD_FRIEND_RESPONSE": // 增加好友回复（同意、拒绝）：
                dealWithAddFriendResponse(chatMsg);
                hasSaveMsg = true;
                break;
            case "ROOM_JOIN_APPLY": // 加入群聊请求（验证信息保存到会话列表,红点显示申请数量）
                dealWithRoomJoinApply(chatMsg);

                break;
            case "DEL_FRIEND": // 删除好友
            case "PULL_BLACK_FRIEND": // 拉黑好友
            case "CANCEL_PULL_BLACK_FRIEND": // 取消拉黑好友
                dealWithDelOrPullBlacklist(chatMsg);

                break;

            // 客服接待结束
            case "KE_FU_RECEPTION_END":
                LogUtils.d("客服接待结束.");
                RxBusChat.get().post(new KFReceptionBean(0));

                // If the relation info fails to parse, the message is still saved, with its
                // original accounts.
                try {
                    Friend friend = JSON.parseObject(chatMsg.getRelationInfoString(), new TypeReference<Friend>() {
                    });
                    if (null != friend) {
                        chatMsg.setMsgAccount(friend.getAccount());
                        chatMsg.setFromAccount(friend.getAccount());
                    }
                    hasSaveMsg = true;
                } catch (Exception ex) {
                    LogUtils.w(ex);
                    hasSaveMsg = true;
                }
                break;
            case "KE_FU_ADD": // 客服增加：
                HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.KE_FU_ADD);
                RxBusChat.get().post(new KFReceptionBean(5, true));
                SpChat.setKeFu(true);
                LogUtils.d("客服修改增加.");

                break;

            case "KE_FU_DELETE": // 客服删除：
                boolean keFu = KeFuMsgHelper.keFuDelete(chatMsg.getMessage());

                //客服的逻辑处理
                if (!keFu) {
                    HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.KE_FU_DELETE);
                    RxBusChat.get().post(new KFReceptionBean(5, false));
                    SpChat.setKeFu(false);
                    //删除客服好友：
                    DBManagerFriend.getInstance().deleteFriend(3);
                }

                LogUtils.d("客服修改删除." + keFu);

                break;
            case "KE_FU_CUSTOMER_INFO": // 查询客户信息：
                KeFuMsgHelper.keFuCustomerInfo(chatMsg);
                hasSaveMsg = true;

                break;

            case "KE_FU_FANS_OVER_TIME": // 访客超时:
                KFFansOverTime kfFansOverTime = KeFuMsgHelper.fansOverTime(chatMsg.getMessage());
                if (null != kfFansOverTime) {
                    // 客服服务是否结束，0--正常，1--结束
                    if (kfFansOverTime.getEndReception() == 1) {
                        RxBusChat.get().post(new KFReceptionBean(4));

                        RxBusChat.get().post(new UpgradeFriendInfoBean(2, String.valueOf(kfFansOverTime.getCustomerAccount())));
                    }

                    chatMsg.setMsgAccount(String.valueOf(kfFansOverTime.getCustomerAccount()));
                    chatMsg.setFromAccount(String.valueOf(kfFansOverTime.getCustomerAccount()));
                    // The tips text is Base64-encoded before it replaces the message. If parsing
                    // returns null, the message is saved unchanged.
                    chatMsg.setMessage(StringUtils.strToBase64(kfFansOverTime.getTips()));
                }
                hasSaveMsg = true;
                break;

            // 客服转接
            case "KE_FU_RECEPTION_CHANGE":
                String model = MsgHelper.parseText(chatMsg.getMessage());
                if (!StringUtils.isEmpty(model)) {
                    // Only "1" yields true; any other non-empty text yields false. An empty or
                    // null result posts nothing.
                    RxBusChat.get().post(new KFReceptionBean(6, model.equals("1")));
                }
                notify = false;

                break;

            // 账户变更：
            case "USER_CHANGE":
                LogUtils.d("用户数据变动,比如修改头像之类.");

                MsgHelper.userChange(chatMsg.getMessage());
                notify = false;

                break;
            case "ORGANIZATION_USER_CHANGE":
            case "ORGANIZATION_CHANGE": // 组织变更：
                // 更新首页红点
                RxBusChat.get().post(new DfChatEventBean(3));
                notify = false;

                break;
            // 消息撤回：
            case "MSG_RECALL":
                LogUtils.e("单聊消息撤回.");

                DBManagerChatMsg.getInstance().updateMsgRecall(MsgHelper.msgIdRecall(chatMsg.getMessage()));
                HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.ALL);
                break;

            case "MSG_READ":
                //更新sdk 的 conversation
                HandleConversationMsgHelper.getHelper().msgRead(chatMsg);
                List<String> msgIdList = MsgHelper.msgIdList(chatMsg.getMessage());

                //更新已读
                if (null != msgIdList && !msgIdList.isEmpty()) {
                    // Every listed id is marked read using this event's timestamp. A null or empty
                    // list leaves the messages untouched.
                    for (String msgId : msgIdList) {
                        DBManagerChatMsg.getInstance().updateUnreadState(msgId, chatMsg.getTimestamp());
                    }
                }
                break;
            case "ROOM_NOT_DISTURB"://群聊消息免打扰
                SystemMsgHelper.roomNotDisturb(chatMsg.getMessage(), new FindCallback<ConversationDataBean>() {
                    @Override
                    public void onFinish(ConversationDataBean bean) {
                        if (null != bean) {
                            // Persists the change first, then refreshes that conversation in
                            // NOTIFY mode.
                            DBManagerConversation.getInstance().updateDataAsync(bean);
                            bean.setRefreshMode(ConversationDataBean.MODE.NOTIFY);
                            HandleConversationMsgHelper.getHelper().refreshConversation(bean);
                        }
                    }
                });
                break;

            case "CONTACTS_NOT_DISTURB"://联系人消息免打扰

                LogUtils.d("CONTACTS_NOT_DISTURB");
                notify = false;

                break;
            case "TRANSMIT"://消息代收
                LogUtils.d("消息代收,目前设计仅仅保存数据,不需要及时展示UI");
                MsgHelper.transmit(chatMsg.getMessage());
                notify = false;
                break;


            // Any unrecognised bizType is treated as an ordinary message and saved.
            default:
                HandleConversationMsgHelper.getHelper().dealDefaultMsg(chatMsg);
                hasSaveMsg = true;
                break;
        }

        // Saving happens after the switch, so cases that rewrite the account or message fields
        // (KE_FU_RECEPTION_END, KE_FU_FANS_OVER_TIME) store the rewritten values rather than the
        // raw ones.
        if (hasSaveMsg) {
            // For relation 3 the stored customer-service friend record is updated from this
            // message's account, shop, industry and channel before the message itself is saved.
            if (chatMsg.getRelation() == 3) {
                //更新客服信息
                DBManagerFriend.getInstance().updateKeFuAsync(chatMsg.getMsgAccount(), chatMsg.getShopId(),
                        chatMsg.getIndustry(), chatMsg.getChannel());
            }
            DBManagerChatMsg.getInstance().saveChatMsg(chatMsg);
        }

        if (notify) {
            RxBusChat.get().post(chatMsg);
            NotificationHelper.getInstance().setNotify(context, chatMsg);
        }

        // 消息处理结果回调
        listener.onCall(notify, hasSaveMsg);
    }

    /**
     * Builds or updates the conversation keyed by the project tag. An unparsable message is
     * dropped. Messages the current user's own devices handled get no voice broadcast and no
     * conversation update.
     */
    private void handleIndustryMsg(Context context, final ChatMsg chatMsg) {
        //解析行业通知数据
        final IndustryMsg industryMsg = MsgHelper.industryMsg(chatMsg.getMessage());
        if (industryMsg == null) {
            LogUtils.w("handleIndustryMsg 解析行业通知数据错误~");
            return;
        }
        /*不播报自己处理过的数据*/
        if (MsgHelper.isMineDevicesLogin(chatMsg.getFromAccount(), industryMsg.getExtrasParam())) {
            return;
        } else {
            IndustryVoiceBroadcastUtils.industryPlay(context, industryMsg.getVoiceContent(), industryMsg.getPlayFrequency());
            DBManagerConversation.getInstance().getConversation(industryMsg.getProjectTag(), new FindCallback<ConversationDataBean>() {
                @Override
                public void onFinish(ConversationDataBean bean) {
                    // A new bean starts from its default unread count, so the first notice yields
                    // default + 1.
                    if (bean == null) {
                        bean = new ConversationDataBean();
                    }

                    bean.setBizType("INDUSTRY_MSG");
                    bean.setAccount(chatMsg.getFromAccount());
                    bean.setUnreadCount(bean.getUnreadCount() + 1);
                    bean.setTimestamp(String.valueOf(chatMsg.getTimestamp()));
                    bean.setMessageId(industryMsg.getMessageId());
                    // Uses the inform content when it is non-empty, otherwise the title.
                    bean.setPayload(StringUtils.strToBase64(StringUtils.isEmpty(industryMsg.getInformContent()) ? industryMsg.getInformTitle() : industryMsg.getInformContent()));

                    //行业通知保存本地数据
                    DBManagerConversation.getInstance().saveProjectTagConversation(bean, industryMsg.getProjectTag());

                    HandleConversationMsgHelper.getHelper().refreshConversation(bean);
                }
            });
        }
    }

    private void dealWithAddFriendRequest(ChatMsg msg) {
        // Event 4 is posted even for the user's own requests, because it happens before the self
        // check.
        RxBusChat.get().post(new DfChatEventBean(4));
        LogUtils.d("dealWithAddFriendRequest = " + msg.getFromAccount());


        if (!StringUtils.isEmpty(msg.getFromAccount()) && msg.getFromAccount().equals(SpChat.getImAppAccount())) {
            LogUtils.d("dealWithAddFriendRequest 自己发出的请求,不处理.");

            return;
        }

        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Only requests from other accounts increase the pending request count. The
                // increment runs on the shared pool, not the caller's thread.
                SpChat.setRequestFriendCount(SpChat.getRequestFriendCount() + 1);
            }
        });
    }

    private void dealWithAddFriendResponse(ChatMsg msg) {
        LogUtils.i("dealWithAddFriendResponse = " + JSON.toJSONString(msg));

        // Assumes msgAccount is non-null. When it is the logged-in account, the request info is
        // saved and all conversations are reloaded. Otherwise only the affected conversation is
        // added or refreshed.
        if (msg.getMsgAccount().equals(SpChat.getImAppAccount())) {
            LogUtils.d("reload local data.");
            ConversationListUtils.getInstance().saveRequestFriendInfo(msg, new SaveCallback() {
                @Override
                public void onFinish(boolean b) {
                    HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.ALL);
                }
            });
        } else {
            ConversationListUtils.getInstance().dealWithAddFriendResponse(msg, new OnAddFriendResponseCallback() {
                @Override
                public void addItem(ConversationDataBean conversation) {
                    HandleConversationMsgHelper.getHelper().refreshConversation(conversation);
                }
            });
        }
    }

    private void dealWithDelOrPullBlacklist(ChatMsg msg) {
        if (msg == null || StringUtils.isEmpty(msg.getBizType())) {
            return;
        }

        if ("DEL_FRIEND".equals(msg.getBizType())) {
            // Only events with sendMsgLabel 0 are acted on, here and in the two blacklist
            // branches.
            if (msg.getSendMsgLabel() == 0) {
                LogUtils.d("对方将你删除." + msg.getMsgAccount());

                // When isMine is true, the friend and the conversation are removed locally and a
                // DELETE event is posted. Otherwise the friend is kept and only flagged as
                // deleted.
                if (MsgHelper.isMine(msg)) {
                    LogUtils.d("其他设备删除了好友,同步删除好友数据");

                    DBManagerFriend.getInstance().deleteFriendAsync(msg.getMsgAccount());
                    DBManagerConversation.getInstance().deleteConversation(msg.getMsgAccount());

                    RxBusChat.get().post(new ConversationDataBean(
                            msg.getMsgAccount(),
                            ConversationDataBean.MODE.DELETE
                    ));
                } else {
                    // 根据 account 找到好友.
                    DBManagerFriend.getInstance().getFriendSync(msg.getMsgAccount(), new FindCallback<Friend>() {
                        @Override
                        public void onFinish(Friend friend) {
                            // An unknown account is ignored, so no friend record is created.
                            if (null == friend) {
                                return;
                            }

                            friend.setDeleted(1);
                            // 保存数据库.
                            DBManagerFriend.getInstance().saveFriendAsync(friend);
                        }
                    });
                }
            }
        } else if ("PULL_BLACK_FRIEND".equals(msg.getBizType())) {
            if (msg.getSendMsgLabel() == 0) {
                LogUtils.d("对方将你拉黑了." + msg.getMsgAccount());

                // 根据 account 找到好友.
                DBManagerFriend.getInstance().getFriendSync(msg.getMsgAccount(), new FindCallback<Friend>() {
                    @Override
                    public void onFinish(Friend friend) {
                        if (null == friend) {
                            return;
                        }

                        // Sets the pulled-black flag, which the CANCEL_PULL_BLACK_FRIEND branch
                        // resets to 0.
                        friend.setPulledBlack(1);
                        // 保存数据库.
                        DBManagerFriend.getInstance().saveFriendAsync(friend);
                    }
                });
            }
        } else if ("CANCEL_PULL_BLACK_FRIEND".equals(msg.getBizType())) {
            if (msg.getSendMsgLabel() == 0) {
                LogUtils.d("对方将取消拉黑好友." + msg.getMsgAccount());

                // 根据 account 找到好友.
                DBManagerFriend.getInstance().getFriendSync(msg.getMsgAccount(), new FindCallback<Friend>() {
                    @Override
                    public void onFinish(Friend friend) {
                        if (null == friend) {
                            return;
                        }

                        friend.setPulledBlack(0);
                        // 保存数据库.
                        DBManagerFriend.getInstance().saveFriendAsync(friend);
                    }
                });
            }
        }
    }

    /**
     * 有好友请求加群
     *
     * @param msg ChatMsg
     */
    private void dealWithRoomJoinApply(ChatMsg msg) {
        LogUtils.d("dealWithRoomJoinApply = " + msg.getFromAccount());

        // Applications sent by the logged-in account are neither counted nor shown.
        if (!StringUtils.isEmpty(msg.getFromAccount()) && msg.getFromAccount().equals(SpChat.getImAppAccount())) {
            LogUtils.d("dealWithRoomJoinApply 自己发出的请求,不处理.");
            return;
        }

        // A fresh bean is built each time with the latest timestamp and payload. Only the unread
        // count carries over from the stored ROOM_JOIN_APPLY conversation: the old count + 1, or 1
        // if none exists.
        final ConversationDataBean conversation = new ConversationDataBean();
        conversation.setBizType("ROOM_JOIN_APPLY");
        conversation.setTimestamp(String.valueOf(msg.getTimestamp()));
        conversation.setPayload(msg.getMessage());

        DBManagerConversation.getInstance().getConversationBizType("ROOM_JOIN_APPLY", new FindCallback<ConversationDataBean>() {
            @Override
            public void onFinish(ConversationDataBean oldConversation) {
                if (null == oldConversation) {
                    conversation.setUnreadCount(1);
                } else {
                    conversation.setUnreadCount(oldConversation.getUnreadCount() + 1);
                }

                DBManagerConversation.getInstance().saveRoomJoinApply(conversation);

                HandleConversationMsgHelper.getHelper().refreshConversation(conversation);
            }
        });
    }
}
