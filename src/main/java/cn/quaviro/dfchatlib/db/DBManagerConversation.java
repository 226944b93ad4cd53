/*
 * Persists and queries chat conversation rows (ConversationDataBean) through LitePal, scoping most
 * reads, writes and deletes to the logged-in account from SpChat.getImAppAccount() via the belong
 * column. List queries drop the fixed account 99999999999 and some bizType values, then split rows
 * on sticky, relation and whether the caller is a worker or kefu user. Project-tag conversations
 * are keyed by the fixed prefix 88888888888 followed by the tag, and two lookups add name, logo
 * and account taken from DBManagerIndustry. Upserts choose their match key in order: account, then
 * projectTag unless it is -1, then bizType. Most work uses LitePal's async API with callbacks,
 * while the synchronous variants block the calling thread.
 */
package cn.quaviro.dfchatlib.db;

import android.content.ContentValues;

import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Industry;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.StringUtils;

import org.litepal.FluentQuery;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 聊天会话列表
 */
public class DBManagerConversation {
    /**
     * Shared instance, created lazily by getInstance and reused afterwards.
     */
    private static DBManagerConversation mInstance;

    /**
     * Checks for null both outside and inside the class lock, so the lock is taken only while no
     * instance exists; every later call returns the same object.
     */
    public static DBManagerConversation getInstance() {
        if (mInstance == null) {
            synchronized (DBManagerConversation.class) {
                if (mInstance == null) {
                    mInstance = new DBManagerConversation();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取 会话列表好友
     */
    public void getConversationFriends(int storeType, FindMultiCallback<ConversationDataBean> listener) {
        // With no logged-in account this returns without calling the listener, so a caller waiting
        // on it gets no callback.
        if (SpChat.getImAppAccount() == null) return;
        // storeType 0 keeps only rows whose relation equals "2". Any other storeType instead
        // excludes relation "66", and also "3" for non-kefu users. Every branch drops account
        // 99999999999 and the same five bizType values and sorts newest first.
        if (storeType == 0) {
            LitePal.where("belong = ? and account != ? and bizType != ? and bizType != ? and bizType != ? and bizType != ? and bizType != ? and relation = ?",
                    SpChat.getImAppAccount(), "99999999999", "ADD_FRIEND_REQUEST", "ROOM_JOIN_APPLY", "NOTYFY", "INDUSTRY_MSG", "TRANSMIT", String.valueOf(2))
                    .order("timestamp DESC")
                    .findAsync(ConversationDataBean.class)
                    .listen(listener);
        } else {
            // A kefu user gets the wider list, because rows with relation 3 are kept.
            if (SpChat.getKeFu()) {
                LitePal.where("belong = ? and account != ? and bizType != ? and bizType != ? and bizType != ? and bizType != ? and bizType != ? and relation != ?",
                        SpChat.getImAppAccount(), "99999999999", "ADD_FRIEND_REQUEST", "ROOM_JOIN_APPLY", "NOTYFY", "INDUSTRY_MSG", "TRANSMIT", String.valueOf(66))
                        .order("timestamp DESC")
                        .findAsync(ConversationDataBean.class)
                        .listen(listener);
            } else {
                LitePal.where("belong = ? and account != ? and bizType != ? and bizType != ? and bizType != ? and bizType != ? and bizType != ? and relation != ? and relation != ?",
                        SpChat.getImAppAccount(), "99999999999", "ADD_FRIEND_REQUEST", "ROOM_JOIN_APPLY", "NOTYFY", "INDUSTRY_MSG", "TRANSMIT", String.valueOf(66), String.valueOf(3))
                        .order("timestamp DESC")
                        .findAsync(ConversationDataBean.class)
                        .listen(listener);
            }
        }
    }

    /**
     * Returns the first row of the given bizType for the current user. A null account or bizType
     * reports null at once on the calling thread, so the listener must not be null.
     */
    public void getConversationBizType(String bizType, FindCallback<ConversationDataBean> listener) {
        if (SpChat.getImAppAccount() == null || bizType == null) {
            listener.onFinish(null);
            return;
        }
        LitePal.where("belong = ? and bizType = ?", SpChat.getImAppAccount(), bizType)
                .findFirstAsync(ConversationDataBean.class)
                .listen(listener);
    }


    /**
     * Chains two async lookups and calls findCallback once, after both finish. The account is
     * built as the prefix plus the tag, e.g. projectTag 42 gives "8888888888842". The matching
     * conversation is fetched first, then the Industry with that same account.
     */
    public void getConversation(long projectTag, FindCallback<ConversationDataBean> findCallback) {
        if (SpChat.getImAppAccount() == null) {
            findCallback.onFinish(null);
            return;
        }
        String account = "88888888888" + projectTag;
        LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), account)
                .findFirstAsync(ConversationDataBean.class)
                .listen(new FindCallback<ConversationDataBean>() {
                    @Override
                    public void onFinish(ConversationDataBean conversationDataBean) {
                        DBManagerIndustry.getInstance().findIndustryAsync(account, new FindCallback<Industry>() {
                            @Override
                            public void onFinish(Industry industry) {
                                // Without an Industry the conversation row is passed on unchanged,
                                // and it may be null.
                                if (industry == null) {
                                    if (findCallback != null) {
                                        findCallback.onFinish(conversationDataBean);
                                    }
                                    return;
                                }
                                // When an Industry exists, its account, logo URL and name
                                // overwrite those fields on the returned object only; nothing is
                                // written back to the database.
                                if (conversationDataBean != null) {
                                    conversationDataBean.setAccount(industry.getAccount());
                                    conversationDataBean.setHeadUrl(industry.getLogoUrl());
                                    conversationDataBean.setName(industry.getName());
                                    if (findCallback != null) {
                                        findCallback.onFinish(conversationDataBean);
                                    }
                                } else {
                                    // No stored row but an Industry exists, so an unsaved bean
                                    // holding only the Industry fields is returned; the caller
                                    // therefore gets null only when both lookups find nothing.
                                    ConversationDataBean bean = new ConversationDataBean();
                                    bean.setAccount(industry.getAccount());
                                    bean.setHeadUrl(industry.getLogoUrl());
                                    bean.setName(industry.getName());
                                    if (findCallback != null) {
                                        findCallback.onFinish(bean);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Same two-step lookup keyed by any account. Industry fields are copied only when both the row
     * and the Industry exist, so a missing row yields null even if an Industry is found.
     */
    public void getConversation(String targetAccount, FindCallback<ConversationDataBean> listener) {
        if (SpChat.getImAppAccount() == null || targetAccount == null) {
            listener.onFinish(null);
            return;
        }
        LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), targetAccount)
                .findFirstAsync(ConversationDataBean.class)
                .listen(new FindCallback<ConversationDataBean>() {
                    @Override
                    public void onFinish(ConversationDataBean conversationDataBean) {
                        DBManagerIndustry.getInstance().findIndustryAsync(targetAccount, new FindCallback<Industry>() {
                            @Override
                            public void onFinish(Industry industry) {
                                if (conversationDataBean != null && industry != null) {
                                    conversationDataBean.setAccount(industry.getAccount());
                                    conversationDataBean.setHeadUrl(industry.getLogoUrl());
                                    conversationDataBean.setName(industry.getName());
                                }
                                if (listener != null) {
                                    listener.onFinish(conversationDataBean);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 保存 或 更新 会话
     */
    public void saveProjectTagConversation(ConversationDataBean convDataBean, long projectTag) {
        // Returns silently when no user is logged in or when projectTag is -1, the value the other
        // methods treat as having no tag.
        String account = SpChat.getImAppAccount();
        if (StringUtils.isEmpty(account)) {
            return;
        }
        if (projectTag == -1) {
            return;
        }
        // Forces belong, bizType INDUSTRY_MSG, the tag and the derived account, so the row matches
        // what getConversation(long) looks up. The upsert matches on projectTag plus belong, so a
        // second save for the same tag updates the row instead of duplicating it; the result is
        // ignored.
        convDataBean.setBelong(account);
        convDataBean.setBizType("INDUSTRY_MSG");
        convDataBean.setProjectTag(projectTag);
        convDataBean.setAccount("88888888888" + projectTag);
        convDataBean.saveOrUpdateAsync("projectTag = ? and belong = ?", String.valueOf(projectTag), account)
                .listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                    }
                });
    }


    /**
     * Plain async lookup without Industry enrichment; saveOrUpdateConversationData uses it to
     * decide between insert and update.
     */
    public void getConversationAsync(String targetAccount, FindCallback<ConversationDataBean> listener) {
        if (SpChat.getImAppAccount() == null || targetAccount == null) {
            listener.onFinish(null);
            return;
        }
        LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), targetAccount)
                .findFirstAsync(ConversationDataBean.class)
                .listen(listener);
    }

    /**
     * Synchronous variant: the database read runs on the calling thread.
     */
    public ConversationDataBean getConversation(String targetAccount) {
        if (SpChat.getImAppAccount() == null || targetAccount == null) {
            return null;
        }
        return LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), targetAccount).findFirst(ConversationDataBean.class);
    }

    /**
     * Loads the non-sticky list. A missing account reports a null list to the listener, whereas
     * getConversationStickyList returns without any callback.
     */
    public void getConversationListAsync(boolean isWorker, FindMultiCallback<ConversationDataBean> listener) {
        if (SpChat.getImAppAccount() == null) {
            listener.onFinish(null);
            return;
        }
        getConversationListQuery(isWorker)
                .findAsync(ConversationDataBean.class)
                .listen(listener);
    }

    /**
     * 获取会话列表的 LitePal Query。
     */
    private FluentQuery getConversationListQuery(boolean isWorker) {
        // SQL AND binds tighter than OR, so the account clause keeps rows whose account differs
        // from both the user's own account and 99999999999, or is null. The explicit null test is
        // needed because != against NULL is never true in SQL. Non-workers also lose relation 3
        // rows; sticky <= 0 leaves out pinned rows.
        FluentQuery query = null;
        if (isWorker) {
            query = LitePal.where("belong = ? and sticky <= ? and (account != ? and account != ? or account is null) and bizType != ?",
                    SpChat.getImAppAccount(), "0", SpChat.getImAppAccount(), "99999999999", "TRANSMIT").order("timestamp DESC");
        } else {
            query = LitePal.where("belong = ? and sticky <= ? and (account != ? and account != ? or account is null) and relation != ? and bizType != ?",
                    SpChat.getImAppAccount(), "0", SpChat.getImAppAccount(), "99999999999", String.valueOf(3), "TRANSMIT").order("timestamp DESC");
        }
        return query;
    }

    /**
     * 获取 固定窗口的会话
     */
    public void getConversationStickyList(boolean isWorker, FindMultiCallback<ConversationDataBean> listener) {
        // Same filters as getConversationListQuery but with sticky > 0, sorted oldest first. With
        // no logged-in account no callback is made.
        if (SpChat.getImAppAccount() == null) return;
        if (isWorker) {
            LitePal.where("belong = ? and sticky > ? and (account != ? and account != ? or account is null) and bizType != ?",
                    SpChat.getImAppAccount(), "0", SpChat.getImAppAccount(), "99999999999", "TRANSMIT").order("timestamp ASC")
                    .findAsync(ConversationDataBean.class)
                    .listen(listener);
        } else {
            LitePal.where("belong = ? and sticky > ? and (account != ? and account != ? or account is null) and relation != ? and bizType != ?",
                    SpChat.getImAppAccount(), "0", SpChat.getImAppAccount(), "99999999999", String.valueOf(3), "TRANSMIT").order("timestamp ASC")
                    .findAsync(ConversationDataBean.class)
                    .listen(listener);
        }
    }


    /**
     * 获取未读消息总数
     */
    public int getUnreadCount(boolean isWorker) {
        // Delegates with the logged-in account, which may be null or empty; the overload then
        // returns 0.
        String account = SpChat.getImAppAccount();
        return getUnreadCount(isWorker, account);
    }

    /**
     * Synchronously sums unreadCount over the matching rows, skipping disturbMode "1" rows.
     * Example: counts 3 and 5 with disturbMode 0 plus 4 with disturbMode 1 give 8. An empty
     * account returns 0 without a query.
     */
    public int getUnreadCount(boolean isWorker, String account) {
        if (StringUtils.isEmpty(account)) {
            return 0;
        }
        if (isWorker) {
            return LitePal.where("belong = ? and (account != ? and account != ? or account is null) and disturbMode != ? and bizType != ?",
                    account, account, "99999999999", "1", "TRANSMIT").sum(ConversationDataBean.class, "unreadCount", int.class);
        } else {
            return LitePal.where("belong = ? and (account != ? and account != ? or account is null) and relation != ? and disturbMode != ? and bizType != ?",
                    account, account, "99999999999", String.valueOf(3), "1", "TRANSMIT").sum(ConversationDataBean.class, "unreadCount", int.class);
        }
    }

    /**
     * 删除对应account的ConversationDataBean数据库记录。
     */
    public void deleteConversationAsync(String account) {
        // Deletes every matching row for the current user, not just the first; the affected-row
        // count is ignored.
        if (StringUtils.isEmpty(account)) {
            return;
        }
        LitePal.deleteAllAsync(ConversationDataBean.class, "belong = ? and account = ?", SpChat.getImAppAccount(), account)
                .listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                    }
                });
    }

    /**
     * Deletes by the bean's own stored row, with no belong check. Only a saved bean has a row to
     * remove, and convData must not be null.
     */
    public void deleteConversation(ConversationDataBean convData) {
        if (convData.isSaved()) {
            convData.deleteAsync().listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                }
            });
        }
    }

    /**
     * Removes only the first matching row; the delete itself runs synchronously inside the find
     * callback.
     */
    public void deleteConversation(String targetAccount) {
        if (StringUtils.isEmpty(targetAccount)) return;
        LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), targetAccount)
                .findFirstAsync(ConversationDataBean.class).listen(new FindCallback<ConversationDataBean>() {
            @Override
            public void onFinish(ConversationDataBean conversationDataBean) {
                if (conversationDataBean != null) {
                    conversationDataBean.delete();
                }
            }
        });
    }

    /**
     * Same as deleteConversation(String) but matches on roomNo, and only the first matching room
     * row is deleted.
     */
    public void deleteConversationRoom(String roomId) {
        if (StringUtils.isEmpty(roomId)) return;
        LitePal.where("belong = ? and roomNo = ?", SpChat.getImAppAccount(), roomId)
                .findFirstAsync(ConversationDataBean.class).listen(new FindCallback<ConversationDataBean>() {
            @Override
            public void onFinish(ConversationDataBean conversationDataBean) {
                if (conversationDataBean != null)
                    conversationDataBean.delete();
            }
        });
    }

    /**
     * 保存 或 更新 入群申请会话
     */
    public void saveRoomJoinApply(ConversationDataBean convDataBean) {
        // Keeps one join-apply row per user: the upsert matches on bizType ROOM_JOIN_APPLY plus
        // belong, whatever bizType the bean carries. belong is set first because the condition
        // reads it back from the bean.
        convDataBean.setBelong(SpChat.getImAppAccount());
        convDataBean.saveOrUpdateAsync("bizType = ? and belong = ?", "ROOM_JOIN_APPLY", convDataBean.getBelong()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {

            }
        });
    }

    /**
     * 按 bizType 保存 或 更新 会话
     */
    public void saveFriendByBizTypeUnreadCount(ConversationDataBean convDataBean, String bizType) {
        // Synchronous upsert matching the given bizType for the current user; a null bean is
        // ignored.
        if (convDataBean != null) {
            convDataBean.setBelong(SpChat.getImAppAccount());
            convDataBean.saveOrUpdate("bizType = ? and belong = ?", bizType, convDataBean.getBelong());
        }
    }


    //按 bizType 异步保存 或 更新 会话
    public void saveFriendByBizTypeUnreadCountAsync(ConversationDataBean convDataBean, String bizType) {
        // Async counterpart of saveFriendByBizTypeUnreadCount; the outcome is only logged.
        if (convDataBean != null) {
            convDataBean.setBelong(SpChat.getImAppAccount());
            convDataBean.saveOrUpdateAsync("bizType = ? and belong = ?", bizType, convDataBean.getBelong()).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    LogUtils.i("saveFriendByBizTypeUnreadCountAsync = " + success);
                }
            });
        }
    }

    /**
     * 标记所有会话为已读
     */
    public void setAllUnread() {
        // Synchronously sets unreadCount to 0 on every row of the current user; the > 0 filter
        // limits the update to rows that still have a count.
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
        LitePal.updateAll(ConversationDataBean.class, values, "belong = ? and unreadCount > ?", SpChat.getImAppAccount(), "0");
    }


    /**
     * 异步保存或更新会话数据
     */
    public void saveOrUpdateAsync(ConversationDataBean conversationData, SaveCallback saveCallback) {
        // A null bean or an empty account reports false to saveCallback, which therefore must not
        // be null. Otherwise the upsert matches on the bean's account plus belong.
        if (conversationData == null) {
            saveCallback.onFinish(false);
            return;
        }
        String account = SpChat.getImAppAccount();
        if (StringUtils.isEmpty(account)) {
            saveCallback.onFinish(false);
            return;
        }
        conversationData.setBelong(account);
        conversationData.saveOrUpdateAsync("account = ? and belong = ?", conversationData.getAccount(), account).listen(saveCallback);
    }

    /**
     * 把 ConversationDataBean 数据 更新或保存进数据库。
     */
    public synchronized void saveOrUpdateConversationData(ConversationDataBean convData) {
        // The lock is held only while this method runs, so it does not cover the save or update
        // done later in the callback. A null bean or an empty account writes nothing.
        if (convData == null || StringUtils.isEmpty(convData.getAccount())) {
            return;
        }
        convData.setBelong(SpChat.getImAppAccount());
        getConversationAsync(convData.getAccount(), new FindCallback<ConversationDataBean>() {
            @Override
            public void onFinish(ConversationDataBean conversationDataBean) {
                // No stored row means an async upsert. An existing row gets a synchronous
                // updateAll on the same account and belong keys, run from the callback.
                if (conversationDataBean == null) {
                    convData.saveOrUpdateAsync("account = ? and belong =?", convData.getAccount(), convData.getBelong())
                            .listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    LogUtils.i("saveOrUpdateConversationData = " + success);
                                }
                            });
                } else {
                    LogUtils.d("ConversationDataBean already exists." + convData.getAccount());
                    convData.updateAll("account = ? and belong =?", convData.getAccount(), convData.getBelong());
                }
            }
        });
    }


    /**
     * 异步更新数据
     */
    public void updateDataAsync(ConversationDataBean convData) {
        // Picks the match key in order: a non-empty account, else projectTag unless it is -1, else
        // the bean's own bizType. Example: empty account and projectTag 7 update the row with
        // projectTag "7" for the current user.
        if (convData == null) return;
        convData.setBelong(SpChat.getImAppAccount());
        if (!StringUtils.isEmpty(convData.getAccount())) {
            convData.saveOrUpdateAsync("account = ? and belong =?", convData.getAccount(), convData.getBelong()).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    LogUtils.i("updateData = " + convData.getAccount());
                }
            });
        } else {
            if (convData.getProjectTag() != -1) {
                convData.saveOrUpdateAsync("projectTag = ? and belong =?", String.valueOf(convData.getProjectTag()), convData.getBelong()).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        LogUtils.i("updateData = " + convData.getProjectTag());
                    }
                });
            } else {
                saveFriendByBizTypeUnreadCountAsync(convData, convData.getBizType());
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateData(ConversationDataBean convData) {
        // Synchronous mirror of updateDataAsync with the same key order; it blocks on each write.
        if (convData == null) return;
        convData.setBelong(SpChat.getImAppAccount());
        if (!StringUtils.isEmpty(convData.getAccount())) {
            convData.saveOrUpdate("account = ? and belong =?", convData.getAccount(), convData.getBelong());
            LogUtils.i("unread = " + convData.getUnreadCount());
        } else {
            if (convData.getProjectTag() != -1) {
                convData.saveOrUpdate("projectTag = ? and belong =?", String.valueOf(convData.getProjectTag()), convData.getBelong());
            } else {
                saveFriendByBizTypeUnreadCount(convData, convData.getBizType());
            }
        }
    }

    /**
     * 更新或保存到数据库
     */
    public void saveOrUpdateConvDataByProjectTag(ConversationDataBean convData) {
        // Reverses the key order: projectTag wins unless it is -1, and then only accounts starting
        // with the project prefix are saved. Example: tag -1 with account "8888888888842" upserts
        // by account, while account "123" writes nothing.
        if (convData == null) return;
        LogUtils.json("saveOrUpdateConvDataByProjectTag", convData);
        convData.setBelong(SpChat.getImAppAccount());
        if (convData.getProjectTag() != -1) {
            convData.saveOrUpdateAsync("projectTag = ? and belong = ?", String.valueOf(convData.getProjectTag()), convData.getBelong())
                    .listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            LogUtils.i("saveOrUpdateConvDataByProjectTag = " + success);
                        }
                    });
        } else if (!StringUtils.isEmpty(convData.getAccount()) && convData.getAccount().startsWith("88888888888")) {
            convData.saveOrUpdateAsync("account = ? and belong = ?", convData.getAccount(), convData.getBelong()).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    LogUtils.i("else saveOrUpdateConvDataByProjectTag = " + success);
                }
            });
        }
    }

    /**
     * 设置草稿信息
     */
    public void updateDraft(String account, String draft) {
        // Updates the draft on existing rows only and never creates one. Only null is rejected, so
        // passing "" stores an empty draft.
        if (account == null || draft == null || SpChat.getImAppAccount() == null) return;
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        LitePal.updateAll(ConversationDataBean.class, values, "account = ? and belong = ?", account, SpChat.getImAppAccount());
    }

}
