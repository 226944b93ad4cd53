/*
 * Persists the chat library's per-user settings and session values through Hawk's key-value
 * storage, using static getters, setters and deleters only. Each accessor declares its string key
 * locally, so a getter and its setter agree only because they repeat the same literal. Getters
 * pass a fallback to Hawk.get, and a few pass none and so return null when nothing is stored.
 * Several getters, such as token, level, busId and shopId, read keys that no method here writes.
 * clearAll removes only the per-user profile, IM and customer-service keys.
 */
package cn.quaviro.dfchatlib.sp;

import cn.quaviro.dfchatlib.model.ShopsEntity;
import cn.quaviro.dfchatlib.sp.bean.AppletsVersion;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.SecretKey;
import cn.quaviro.dfchatlib.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gt.baselib.bean.BusAccountsBean;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SpChat {

    /**
     * Key for the common account id, shared by getCommonAccount and setCommonAccount.
     */
    private static final String COMMON_ACCOUNT = "common_account";

    /**
     * The constructor is private so the class is used only through its static methods.
     */
    private SpChat() {

    }

    /**
     * Reads the whole appId-to-version map stored under one key and returns 0 when the map is
     * absent, has no entry for appId, or maps appId to null.
     */
    public static int getAppletsVersion(String appId) {
        final String APPLETS_VERSION = "applets_version";
        HashMap<String, AppletsVersion> versionMap = Hawk.get(APPLETS_VERSION, null);

        if (versionMap == null || !versionMap.containsKey(appId)) {
            return 0;
        }

        AppletsVersion appletsVersion = versionMap.get(appId);
        return appletsVersion == null ? 0 : appletsVersion.getVersion();
    }

    /**
     * Loads the stored map, or starts an empty one, and writes the whole map back, so entries for
     * other appIds are kept.
     */
    public static void setAppletsVersion(String appId, AppletsVersion appletsVersion) {
        final String APPLETS_VERSION = "applets_version";
        HashMap<String, AppletsVersion> versionMap = Hawk.get(APPLETS_VERSION, null);
        if (versionMap == null) {
            versionMap = new HashMap<>();
        }

        // A null appletsVersion is stored as is, and getAppletsVersion later reads that entry as
        // version 0.
        versionMap.put(appId, appletsVersion);
        Hawk.put(APPLETS_VERSION, versionMap);
    }

    public static long getCommonAccount() {
        return Hawk.get(COMMON_ACCOUNT, 0L);
    }

    public static void setCommonAccount(long commonAccount) {
        Hawk.put(COMMON_ACCOUNT, commonAccount);
    }

    /**
     * Stored under its own key, separate from the app-level "loginSuccessTime" that
     * getAppLoginSuccessTime reads.
     */
    public static void setLastLoginTime(long time) {
        final String IM_LAST_LOGIN_TIME = "im_last_login_time";
        Hawk.put(IM_LAST_LOGIN_TIME, time);
    }

    /**
     * 获取连接成功时间
     *
     * @return 连接成功时间
     */
    public static long getLastLoginTime() {
        final String IM_LAST_LOGIN_TIME = "im_last_login_time";
        return Hawk.get(IM_LAST_LOGIN_TIME, 0L);
    }


    public static void setLastLoginIM(String lastLoginAccount) {
        final String IM_LAST_LOGIN_ACCOUNT = "im_last_login_account";
        Hawk.put(IM_LAST_LOGIN_ACCOUNT, lastLoginAccount);
    }

    public static String getLastLoginIM() {
        final String IM_LAST_LOGIN_ACCOUNT = "im_last_login_account";
        // Uses Hawk.get with no fallback, so this returns null when no account was stored.
        return Hawk.get(IM_LAST_LOGIN_ACCOUNT);
    }


    public static int getDfChatIndustryVersion() {
        final String DF_CHAT_INDUSTRY_VERSION = "df_chat_industry_version";

        // Returns 0 until setDfChatIndustryVersion has stored a value.
        return Hawk.get(DF_CHAT_INDUSTRY_VERSION, 0);
    }

    public static boolean setDfChatIndustryVersion(int version) {
        final String DF_CHAT_INDUSTRY_VERSION = "df_chat_industry_version";
        // Returns Hawk.put's result, so callers can tell whether the write succeeded.
        return Hawk.put(DF_CHAT_INDUSTRY_VERSION, version);
    }


    /**
     * 设备唯一标识码
     *
     * @return 返回设备唯一标识码
     */
    public static String getEqCode() {
        // Comes from SecretKey rather than from storage, unlike getDeviceUniqueID, which reads the
        // "DeviceUniqueID" key.
        return SecretKey.getDeviceUniqueID();
    }

    /**
     * set账号名字
     *
     * @param name 名字
     */
    public static void setAccountName(String name) {
        final String ACCOUNT_NAME = "account_name";
        Hawk.put(ACCOUNT_NAME, name);
    }


    /**
     * 获取账号名字
     *
     * @return 名字
     */
    public static String getAccountName() {
        final String ACCOUNT_NAME = "account_name";
        return Hawk.get(ACCOUNT_NAME, "");
    }

    /**
     * 设置头像
     *
     * @param headUrl 头像路径
     */
    public static void setAccountHeadUrl(String headUrl) {
        final String ACCOUNT_HEAD_URL = "account_head_url";
        Hawk.put(ACCOUNT_HEAD_URL, headUrl);
    }

    /**
     * 获取头像
     *
     * @return 头像
     */
    public static String getAccountHeadUrl() {
        final String ACCOUNT_HEAD_URL = "account_head_url";
        // No fallback is given, so a missing avatar URL returns null, while getAccountName returns
        // "" in the same case.
        return Hawk.get(ACCOUNT_HEAD_URL);
    }

    /**
     * set行业id
     *
     * @param industryId 行业id
     */
    public static void setAccountIndustryId(long industryId) {
        final String ACCOUNT_INDUSTRY_ID = "account_industry_id";
        Hawk.put(ACCOUNT_INDUSTRY_ID, industryId);
    }

    /**
     * 获取行业id
     *
     * @return 行业id
     */
    public static long getAccountIndustryId() {
        final String ACCOUNT_INDUSTRY_ID = "account_industry_id";
        return Hawk.get(ACCOUNT_INDUSTRY_ID, 0L);
    }

    /**
     * 设置appAccount
     *
     * @param appAccount appAccount
     */
    public static void setImAppAccount(String appAccount) {
        final String IM_APP_ACCOUNT = "im_app_account";
        Hawk.put(IM_APP_ACCOUNT, appAccount);
    }

    /**
     * 获取appaccount
     *
     * @return appAccount
     */
    public static String getImAppAccount() {
        final String IM_APP_ACCOUNT = "im_app_account";
        return Hawk.get(IM_APP_ACCOUNT, "");
    }

    public static void setH5RepoUrl(String h5RepoUrl) {
        final String H5_REPO_URL = "h5_repo_url";
        Hawk.put(H5_REPO_URL, h5RepoUrl);
    }

    public static String getH5RepoUrl(String defaultUrl) {
        final String H5_REPO_URL = "h5_repo_url";
        // The caller's defaultUrl is returned only when no URL has been stored.
        return Hawk.get(H5_REPO_URL, defaultUrl);
    }

    public static void setH5WordUrl(String h5RepoUrl) {
        final String H5_WORK_URL = "h5_work_url";
        Hawk.put(H5_WORK_URL, h5RepoUrl);
    }

    public static String getH5WordUrl(String defaultUrl) {
        final String H5_WORK_URL = "h5_work_url";
        // Uses the "h5_work_url" key, which is distinct from the key used by getH5RepoUrl.
        return Hawk.get(H5_WORK_URL, defaultUrl);
    }

    /**
     * 设置客服标识
     *
     * @param isGtAi 客服标识
     */
    public static boolean setKeFu(boolean isGtAi) {
        final String KE_FU = "ke_fu";
        // Returns Hawk.put's success flag. An unset flag reads back as false in getKeFu.
        return Hawk.put(KE_FU, isGtAi);
    }

    /**
     * 获取客服标识
     *
     * @return 客服标识 true or false
     */
    public static boolean getKeFu() {
        final String KE_FU = "ke_fu";
        return Hawk.get(KE_FU, false);
    }

    /**
     * 设置朋友圈未读消息数量
     *
     * @param momentUnreadCount 未读数量
     */
    public static void setMomentUnreadCount(int momentUnreadCount) {
        final String MOMENT_UNREAD_COUNT = "moment_unread_count";
        Hawk.put(MOMENT_UNREAD_COUNT, momentUnreadCount);
    }

    /**
     * 获取朋友圈未读消息数量
     *
     * @return 朋友圈未读消息数量
     */
    public static int getMomentUnreadCount() {
        final String MOMENT_UNREAD_COUNT = "moment_unread_count";
        return Hawk.get(MOMENT_UNREAD_COUNT, 0);
    }

    /**
     * 设置好友验证未读数量
     *
     * @param requestFriendCount 好友验证数量
     */
    public static void setRequestFriendCount(int requestFriendCount) {
        final String REQUEST_FRIEND_COUNT = "request_friend_count";
        Hawk.put(REQUEST_FRIEND_COUNT, requestFriendCount);
    }

    /**
     * 获取好友验证未读数量
     *
     * @return 好友验证未读数量
     */
    public static int getRequestFriendCount() {
        final String REQUEST_FRIEND_COUNT = "request_friend_count";

        return Hawk.get(REQUEST_FRIEND_COUNT, 0);
    }

    public static boolean getPermissionKnowledgeBase() {
        final String PERMISSION_KNOWLEDGE_BASE = "permission_knowledge_base";
        // The permission flags default to true, so a permission that was never stored counts as
        // granted.
        return Hawk.get(PERMISSION_KNOWLEDGE_BASE, true);
    }

    public static boolean getPermissionNotice() {
        final String PERMISSION_NOTICE = "permission_notice";
        return Hawk.get(PERMISSION_NOTICE, true);
    }

    public static boolean getPermissionWorkOrder() {
        final String PERMISSION_WORK_ORDER = "permission_work_order";
        return Hawk.get(PERMISSION_WORK_ORDER, true);
    }

    public static void setPermissionKnowledgeBase(boolean permission) {
        final String PERMISSION_KNOWLEDGE_BASE = "permission_knowledge_base";
        Hawk.put(PERMISSION_KNOWLEDGE_BASE, permission);
    }

    public static void setPermissionNotice(boolean permission) {
        final String PERMISSION_NOTICE = "permission_notice";
        Hawk.put(PERMISSION_NOTICE, permission);
    }

    public static void setPermissionWorkOrder(boolean permission) {
        final String PERMISSION_WORK_ORDER = "permission_work_order";
        Hawk.put(PERMISSION_WORK_ORDER, permission);
    }

    /**
     * 删除账号名字
     */
    public static void deleteAccountName() {
        final String ACCOUNT_NAME = "account_name";
        Hawk.delete(ACCOUNT_NAME);
    }


    /**
     * 删除账号头像
     */
    public static void deleteAccountHeadUrl() {
        final String ACCOUNT_HEAD_URL = "account_head_url";
        Hawk.delete(ACCOUNT_HEAD_URL);
    }

    /**
     * 删除账号行业id
     */
    public static void deleteAccountIndustryId() {
        final String ACCOUNT_INDUSTRY_ID = "account_industry_id";
        Hawk.delete(ACCOUNT_INDUSTRY_ID);
    }


    /**
     * 删除appaccount
     */
    public static void deleteIMAppAccount() {
        final String IM_APP_ACCOUNT = "im_app_account";
        Hawk.delete(IM_APP_ACCOUNT);
    }

    /**
     * 删除登录IM的信息
     */
    public static void deleteIMLoginInfo() {
        final String IM_LOGIN_INFO = "im_login_info";
        // No method in this class writes "im_login_info", and the key is removed here only as part
        // of clearAll.
        Hawk.delete(IM_LOGIN_INFO);
    }

    /**
     * 删除客服类型
     */
    public static void deleteKeFu() {
        final String KE_FU = "ke_fu";
        Hawk.delete(KE_FU);
    }

    /**
     * 朋友圈未读消息数量
     */
    public static void deleteMomentUnreadCount() {
        final String MOMENT_UNREAD_COUNT = "moment_unread_count";
        Hawk.delete(MOMENT_UNREAD_COUNT);
    }

    /**
     * 清除所有用户的数据
     */
    public static void clearAll() {
        // The order of these deletes does not matter, since each one removes an independent key.
        // The permission flags, unread friend-request count, bus accounts, login times and
        // environment keys are left in place.
        deleteAccountName();
        deleteAccountHeadUrl();
        deleteAccountIndustryId();
        deleteIMAppAccount();
        deleteIMLoginInfo();
        deleteKeFu();
        deleteMomentUnreadCount();
    }


    public static int getEnv() {
        final String ENV = "ENV";
        // Returns 0 when no environment has been stored.
        return Hawk.get(ENV, 0);
    }

    public static String geCrmUrl() {
        final String WorkbenchIndexBeanCrmUrl = "WorkbenchIndexBeanCrmUrl";
        return Hawk.get(WorkbenchIndexBeanCrmUrl, "");
    }

    public static String getToken() {
        final String TOKEN = "token";
        return Hawk.get(TOKEN, "");
    }

    public static int getLevel() {
        final String LEVEL = "level";
        return Hawk.get(LEVEL, 0);
    }


    public static String getDeviceUniqueID() {
        final String DEVICE_UNIQUE_ID = "DeviceUniqueID";
        return Hawk.get(DEVICE_UNIQUE_ID, "");
    }

    public static String getOemName() {
        final String oemName = "oemName";
        // Falls back to a fixed display name when no name has been stored.
        return Hawk.get(oemName, "云聊");
    }

    public static long getBusId() {
        final String CHILD_BUS_ID = "childBusId";
        // A stored non-zero child id wins. For example, childBusId 0 and busId 7 returns 7, while
        // childBusId 12 returns 12 without reading busId.
        long childBusId = Hawk.get(CHILD_BUS_ID, 0L);
        if (childBusId == 0L) {
            final String BUS_ID = "busId";
            return Hawk.get(BUS_ID, 0L);
        }
        return childBusId;
    }

    /**
     * 获取登录用户的默认shopId
     *
     * @return 登录用户默认shopId
     */
    public static long getShopId() {
        final String SHOP_ID = "shopId";
        try {
            // The value is read untyped because it may have been stored as either an Integer or a
            // Long, and a direct long read could fail on the other type.
            Object o = Hawk.get(SHOP_ID);
            if (o == null) return 0;
            long shopId = 0;
            // An Integer such as 42 is widened to 42L. Any type other than Integer or Long leaves
            // shopId at 0.
            if (o instanceof Integer) {
                shopId = ((Integer) o).longValue();
            }
            if (o instanceof Long) {
                shopId = (Long) o;
            }
            return shopId;
        } catch (Exception e) {
            // Any failure while reading is logged, and the method falls through to return 0.
            LogUtils.e(e);
        }
        return 0;
    }

    /**
     * 获取登录用户的默认shopName
     *
     * @return 登录用户默认shopName
     */
    public static String getShopName() {
        final String SHOP_NAME = "shopName";
        return Hawk.get(SHOP_NAME, "");
    }


    public static List<BusAccountsBean> getBusAccounts() {
        final String BUS_ACCOUNTS_BEAN_KEY = "bus_accounts_bean_key";
        // Returns null, not an empty list, when no accounts have been stored.
        return Hawk.get(BUS_ACCOUNTS_BEAN_KEY, null);
    }

    public static void setBusAccounts(List<BusAccountsBean> busAccountsBeans) {
        final String BUS_ACCOUNTS_BEAN_KEY = "bus_accounts_bean_key";
        Hawk.put(BUS_ACCOUNTS_BEAN_KEY, busAccountsBeans);
    }

    public static void setBusAccountsUnread(int count) {
        final String BUS_ACCOUNTS_UNREAD = "bus_accounts_unread";
        Hawk.put(BUS_ACCOUNTS_UNREAD, count);
    }

    public static int getBusAccountsUnread() {
        final String BUS_ACCOUNTS_UNREAD = "bus_accounts_unread";
        return Hawk.get(BUS_ACCOUNTS_UNREAD, 0);
    }

    public static void deleteBusAccounts() {
        final String BUS_ACCOUNTS_BEAN_KEY = "bus_accounts_bean_key";
        Hawk.delete(BUS_ACCOUNTS_BEAN_KEY);
    }

    public static void deleteBusAccountsUnread() {
        final String BUS_ACCOUNTS_UNREAD = "bus_accounts_unread";
        Hawk.delete(BUS_ACCOUNTS_UNREAD);
    }

    public static List<String> getShopList() {
        final String SHOP_LIST = "ShopList";
        Object o = Hawk.get(SHOP_LIST);
        if (o != null) {
            // The stored object is serialised to JSON with fastjson and then parsed back into
            // ShopsEntity items, whatever concrete type Hawk returned.
            String jobDuoFenS = JSON.toJSON(o).toString();
            if (!StringUtils.isEmpty(jobDuoFenS)) {
                try {
                    List<ShopsEntity> jobDuoFenBeans = JSON.parseObject(jobDuoFenS,
                            new TypeReference<List<ShopsEntity>>() {
                            });
                    // Only the business names are collected, one per entity and in list order, so
                    // two shops with the same name give duplicate entries.
                    if (jobDuoFenBeans != null && !jobDuoFenBeans.isEmpty()) {
                        List<String> names = new ArrayList<>();
                        for (ShopsEntity jobDuoFenBeanCopy : jobDuoFenBeans) {
                            names.add(jobDuoFenBeanCopy.getBusinessName());
                        }
                        return names;
                    }
                } catch (Exception e) {
                    // A JSON parse failure is logged and falls through to return null.
                    LogUtils.e("getShopList e = " + e);
                }
            }
        }
        // Null is returned when nothing is stored, when the JSON is empty, when the parsed list is
        // empty, or when parsing fails.
        return null;
    }

    /**
     * 获取app登录成功时间戳
     *
     * @return App 登录成功时间戳
     */
    public static long getAppLoginSuccessTime() {
        final String LOGIN_SUCCESS_TIME = "loginSuccessTime";
        // Returns 0 until some code stores a success time under "loginSuccessTime".
        return Hawk.get(LOGIN_SUCCESS_TIME, 0L);
    }

}
