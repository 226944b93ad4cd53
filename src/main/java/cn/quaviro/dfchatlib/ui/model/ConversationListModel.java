package cn.quaviro.dfchatlib.ui.model;

import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.DBManagerIndustry;
import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.db.model.Industry;
import cn.quaviro.dfchatlib.mimc.common.RoomMsgHelper;
import cn.quaviro.dfchatlib.model.ChatDisplayInfo;
import cn.quaviro.dfchatlib.model.ConvData;
import cn.quaviro.dfchatlib.push.NotifyReceiverHelper;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.impl.OnQueryDataListener;
import cn.quaviro.dfchatlib.ui.impl.OnReloadCustomersListener;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.MoreFastEvent;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.quaviro.netlibrary.http.bean.contact.CustomersBean;
import cn.quaviro.netlibrary.http.bean.obtain.SwitchAccountUnreadBean;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gt.baselib.bean.BusAccountsBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

/**
 * Builds the conversation list from local storage and fills in names, heads and latest message
 * details.
 */
public class ConversationListModel {

    /**
     * 获取会话列表
     *
     * @param onQueryDataListener 查询结果监听器
     */
    public void getConversationList(boolean isKeFu, OnQueryDataListener<ConvData> onQueryDataListener) {
        // Sticky conversations are added first and the rest after, so sticky entries lead the
        // list; entries with an empty account are dropped in both passes.
        List<ConversationDataBean> totalList = new ArrayList<>();
        DBManagerConversation.getInstance().getConversationStickyList(isKeFu, new FindMultiCallback<ConversationDataBean>() {
            @Override
            public void onFinish(List<ConversationDataBean> list) {
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!StringUtils.isEmpty(list.get(i).getAccount())) {
                            totalList.add(list.get(i));
                        }

                    }
                }

                // The second query starts only inside the first callback, which keeps totalList
                // ordered sticky first, then the others.
                DBManagerConversation.getInstance().getConversationListAsync(isKeFu, new FindMultiCallback<ConversationDataBean>() {
                    @Override
                    public void onFinish(List<ConversationDataBean> list) {
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (!StringUtils.isEmpty(list.get(i).getAccount())) {
                                    totalList.add(list.get(i));
                                }

                            }
                        }

                        if (onQueryDataListener != null) {
                            // Enrichment does a database lookup per entry, so it runs on the pool;
                            // the listener is then called from that pool thread.
                            ThreadUtil.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    doOnQueryFinishConData(totalList, onQueryDataListener);
                                }
                            });

                        }

                    }
                });
            }
        });


    }

    /**
     * Enriches each conversation in place, counts sticky entries, and appends tag 97 and tag 100
     * entries when missing. The passed list is modified and grown.
     */
    private void doOnQueryFinishConData(List<ConversationDataBean> list, OnQueryDataListener<ConvData> onQueryDataListener) {
        ConvData data = new ConvData();
        boolean isAppraise = false, isHelper = false;
        int stickyCounts = 0;
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSticky() > 0) {
                    stickyCounts++;
                }

                //请求到本地库的账号信息
                ChatDisplayInfo info = showRemarkName(i, list.get(i));
                if (info != null) {
                    list.get(i).setName(info.getName());
                    list.get(i).setHeadUrl(info.getHead());

                    // Which table the latest message comes from depends on the relation; see
                    // getLastMsg.
                    ChatMsg msg = getLastMsg(list.get(i).getAccount(), list.get(i).getRelation(), info.getIndustry(), info.getShopId());
                    if (msg != null) {
                        // Relation 66 is a group chat, so the sender's member name is filled in;
                        // for any other relation it is cleared.
                        if (msg.getRelation() == 66) {
                            list.get(i).setRoomMemName(RoomMsgHelper.getRoomMembersName(msg));
                        } else {
                            list.get(i).setRoomMemName("");
                        }
                        list.get(i).setFromAccount(msg.getFromAccount());
                        list.get(i).setRecall(msg.getRecall());
                        list.get(i).setPayload(msg.getMessage());
                        list.get(i).setBizType(msg.getBizType());
                        list.get(i).setSendState(msg.getSendState());
                        list.get(i).setChannel(msg.getChannel());

                    } else {
                        //没有最新msg用库里的消息内容
                        list.get(i).setPayload(list.get(i).getPayload());

                    }

                }
                // Tag 97 and tag 100 entries always carry a payload; an empty one becomes the
                // Base64 of the "暂无消息" placeholder.
                if (list.get(i).getProjectTag() == 97L) {
                    isAppraise = true;
                    list.get(i).setPayload(StringUtils.isEmpty(list.get(i).getPayload()) ? StringUtils.strToBase64("暂无消息") : list.get(i).getPayload());
                }

                if (list.get(i).getProjectTag() == 100L) {
                    isHelper = true;
                    list.get(i).setPayload(StringUtils.isEmpty(list.get(i).getPayload()) ? StringUtils.strToBase64("暂无消息") : list.get(i).getPayload());
                }

                // The industry key is "88888888888" followed by the project tag, e.g. tag 12 gives
                // "8888888888812". When found, its account, logo and name replace the values set
                // above.
                if(!StringUtils.isEmpty(list.get(i).getBizType())
                        && (list.get(i).getBizType().equals("NOTYFY") || list.get(i).getBizType().equals("INDUSTRY_MSG"))){
                    String accounts = "88888888888" + list.get(i).getProjectTag();
                    Industry industry = DBManagerIndustry.getInstance().findIndustry(accounts);
                    if(industry != null){
                        list.get(i).setAccount(industry.getAccount());
                        list.get(i).setHeadUrl(industry.getLogoUrl());
                        list.get(i).setName(industry.getName());
                    }
                }

            }
        }

        // Without a tag 97 entry, one is created with the current time, the placeholder payload and
        // its industry's name, saved, and appended at the end so it always appears.
        if (!isAppraise) {
            ConversationDataBean bean = new ConversationDataBean();
            bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            bean.setPayload(StringUtils.strToBase64("暂无消息"));
            bean.setName(NotifyReceiverHelper.getHelper().getNtyName(97));
            //入库
            DBManagerConversation.getInstance().saveProjectTagConversation(bean, 97L);
            list.add(bean);
        }


        // Same as above for tag 100.
        if (!isHelper) {
            ConversationDataBean bean = new ConversationDataBean();
            bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            bean.setPayload(StringUtils.strToBase64("暂无消息"));
            bean.setName(NotifyReceiverHelper.getHelper().getNtyName(100));
            //入库
            DBManagerConversation.getInstance().saveProjectTagConversation(bean, 100L);
            list.add(bean);
        }

        // With a null listener nothing is reported, though the entries above have still been
        // saved.
        if (onQueryDataListener != null) {
            data.setStickyCounts(stickyCounts);
            data.setBeanList(list);
            onQueryDataListener.onSuccess(data);
        }
    }

    /**
     * Tags 97 and 100 open their own screens; any other tag opens the general message screen. The
     * tag is cast to int for the title and extras, so it must fit the int range.
     */
    public void jumpMessage(ConversationDataBean item) {
        Postcard postcard;
        if (item.getProjectTag() == 97L) {
            postcard = ARouter.getInstance().build("/app/appraise/AppraiseActivity");
        } else if (item.getProjectTag() == 100L) {
            postcard = ARouter.getInstance().build("/app/login_helper/HelperActivity");
        } else {
            postcard = ARouter.getInstance().build("/app/push/MessageInfoActivity");
        }
        LogUtils.d("jumpMessage = " + item.getProjectTag() + "," +item.getAccount());
        postcard.withLong("msg_message_id", item.getMessageId())
                .withString("msg_title", NotifyReceiverHelper.getHelper().getNtyName((int) item.getProjectTag()))
                .withInt("msg_project_tag", (int) item.getProjectTag())
                .navigation();
    }

    /**
     * Group chats (66) read room messages; relation 3 also filters by industry and shop id; all
     * others look up by account only.
     */
    private ChatMsg getLastMsg(String account, int relation, String industry, long shopId) {//通过account，relation
        if (relation == 66) {
            return DBManagerChatMsg.getInstance().getLastMsgRoom(account);
        } else {
            if (relation == 3) {
                return  DBManagerChatMsg.getInstance().getLastMsg(account, industry, shopId);
            } else {
                return  DBManagerChatMsg.getInstance().getLastMsg(account);
            }
        }
    }

    /**
     * Returns null only for a null bean. Group name and head come from the room record, looked up
     * by room number when non-zero, else by topic id; with neither, the bean's own name is kept.
     */
    private ChatDisplayInfo showRemarkName(int position, ConversationDataBean bean) {
        ChatDisplayInfo info = new ChatDisplayInfo();

        if (bean == null) {
            return null;
        }

        info.setAccount(bean.getAccount());
        info.setName(bean.getName());
        if (bean.getRelation() == 66) {//群聊
            if (bean.getRoomNo() == 0 && StringUtils.isEmpty(bean.getTopicId())) {
                return info;
            } else {
                Friend friend = null;
                if (bean.getRoomNo() != 0) {
                    friend = DBManagerRoom.getInstance().getRoomsByRoomNo(String.valueOf(bean.getRoomNo()));

                } else {
                    friend = DBManagerRoom.getInstance().getRoomsByTopicId(bean.getTopicId());
                }
                if (friend != null) {
                    info.setName(friend.getRoomName());
                    info.setHead(friend.getRoomHeadUrl());
                }
            }


        } else {
            // Unknown accounts show the account itself as the name. A default-header flag of 1
            // yields an empty head.
            Friend friend = DBManagerFriend.getInstance().getFriend(bean.getAccount());
            if (friend != null) {
                info.setName(StringUtils.disPlay(friend.getNickName(), friend.getRemarkName()));
                info.setHead(friend.getDefaultHeader() == 1 ? "" : friend.getHeadUrl());
                info.setIndustry(friend.getIndustry());
                info.setShopId(friend.getShopId());
            } else {
                info.setName(bean.getAccount());
            }

        }

        return info;
    }

    public void onReloadCustomers(OnReloadCustomersListener listener) {
        // Skips the request when isDoubleClick(1000) reports a repeat.
        if (!MoreFastEvent.isDoubleClick(1000)) {
            DfChatHttpCall.getIMApiService()
                    .getContactsCustomers(SpChat.getToken())
                    .compose(ResultTransformer.transformer())
                    .subscribe(new BaseObserver<List<CustomersBean>>() {
                        @Override
                        protected void onSuccess(List<CustomersBean> customersList) {
                            // Each customer is saved one by one. The listener gets true even for
                            // an empty list; on error it is never called.
                            if (customersList != null && customersList.size() > 0) {
                                for (CustomersBean bean : customersList) {
                                    Friend friend = new Friend(bean);
                                    DBManagerFriend.getInstance().saveFriend(friend);
                                }
                            }
                            if (listener != null) {
                                listener.call(true, null);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                    });
        }
    }

    /**
     * Does nothing when no business accounts are stored.
     */
    public void getAppUnreadTotalList() {
        List<BusAccountsBean> list = SpChat.getBusAccounts();
        if (list != null && !list.isEmpty()) {
            DfChatHttpCall.getIMApiService()
                    .getUnreadTotal(SpChat.getToken())
                    .compose(ResultTransformer.transformer())
                    .subscribe(new BaseObserver<List<SwitchAccountUnreadBean>>() {
                        @Override
                        protected void onSuccess(List<SwitchAccountUnreadBean> unreadBeanList) {
                            if (unreadBeanList != null && !unreadBeanList.isEmpty()) {
                                int total = 0;
                                // Each account's unread count is matched by imId as a string, with
                                // 0 when unmatched; e.g. counts 3 and 0 give a total of 3. Counts
                                // and total are saved only when the server list is non-empty.
                                for (int i = 0; i < list.size(); i++) {
                                    int num = getUnreadCountData(unreadBeanList, String.valueOf(list.get(i).getImId()));
                                    list.get(i).setTotal(num);
                                    total += num;
                                }

                                SpChat.setBusAccounts(list);
                                SpChat.setBusAccountsUnread(total);
                                cn.quaviro.dfchatlib.util.RxBusChat.get().post(new cn.quaviro.dfchatlib.notice.ConversationUnreadCountBean(total));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }

    }

    /**
     * The first entry with a matching account wins; entries with a null account are skipped.
     */
    private int getUnreadCountData(List<SwitchAccountUnreadBean> unreadBeanList, String account) {
        for (int i = 0; i < unreadBeanList.size(); i++) {
            if (unreadBeanList.get(i).getAccount() != null && unreadBeanList.get(i).getAccount().equals(account)) {
                return unreadBeanList.get(i).getTotal();
            }
        }
        return 0;

    }

}
