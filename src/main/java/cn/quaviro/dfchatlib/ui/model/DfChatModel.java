/*
 * Refreshes the chat library's local contact and account data from the server. Each public method
 * makes one independent request and, on success, replaces the matching rows in the local database,
 * then asks HandleConversationMsgHelper to rebuild all conversations so the list shows the new
 * data. Failed requests change nothing locally, and none of the methods returns a result to the
 * caller.
 */
package cn.quaviro.dfchatlib.ui.model;

import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.DBManagerIndustry;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.db.model.Industry;
import cn.quaviro.dfchatlib.service.handle.HandleConversationMsgHelper;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.SecretKey;
import cn.quaviro.netlibrary.http.bean.contact.CustomersBean;
import cn.quaviro.netlibrary.http.bean.contact.FriendsBean;
import cn.quaviro.netlibrary.http.bean.obtain.IndustryBeanObtain;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DfChatModel {

    /**
     * Asks the server for the account list for this shop, keeps only entries marked to be shown
     * and saves them as Industry rows. Only the oem114 and oem114Sunmi product channels send oem
     * as 1; every other value, including an empty or unset one, sends 0.
     */
    public void getOrSaveIndustryAccount(){
        String channel = Hawk.get("product", "");
        boolean isOem114 = false;
        if (channel != null && (channel.equals("oem114") || channel.equals("oem114Sunmi"))) {
            isOem114 = true;
        }
        // A TreeMap keeps its keys in sorted order, so the map given to getSign and the map sent
        // with the request list "oem" and "shopId" in the same order.
        TreeMap<String, Object> parameterMap = new TreeMap<>();
        parameterMap.put("oem", isOem114 ? 1 : 0);
        parameterMap.put("shopId", SpChat.getShopId());
        String sign = SecretKey.getSign(parameterMap);
        DfChatHttpCall.getApiService()
                .getPushErpList(sign, SpChat.getToken(), parameterMap)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<IndustryBeanObtain>>(false) {
                    @Override
                    protected void onSuccess(List<IndustryBeanObtain> obtainList) {

                        if (obtainList != null && !obtainList.isEmpty()) {
                            List<Industry> list = new ArrayList<>();
                            for (int i = 0; i < obtainList.size(); i++) {
                                // For example, entries with isShow 1, 0 and 1 save two rows.
                                if (obtainList.get(i).getIsShow() == 1) {
                                    list.add(new Industry(obtainList.get(i)));
                                }
                            }

                            // The version flag, the save and the conversation refresh run only
                            // when at least one entry was kept; if none were kept, earlier stored
                            // data stays as it is.
                            if (!list.isEmpty()) {
                                SpChat.setDfChatIndustryVersion(1);
                                DBManagerIndustry.getInstance().saveAll(list);
                                HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.ALL);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("getIndustryAccount onError e = " + e);
                    }
                });
    }

    public void onRefreshFriend(){
        DfChatHttpCall.getIMApiService()
                .getContactsFriends(SpChat.getToken(), System.currentTimeMillis())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<FriendsBean>>() {
                    @Override
                    protected void onSuccess(List<FriendsBean> friendsList) {
                        // The old rows are removed before the null check, so an empty or null
                        // server list leaves no rows of this kind while the refresh below still
                        // runs.
                        DBManagerFriend.getInstance().deleteFriend(1);
                        if(friendsList != null && friendsList.size() > 0){
                            for(int i = 0; i < friendsList.size(); i++){
                                Friend friend = new Friend(friendsList.get(i));
                                DBManagerFriend.getInstance().saveFriend(friend);
                            }

                        }
                        HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.ALL);
                    }

                    // Errors are ignored, and the stored friends stay as they were before the
                    // call.
                    @Override
                    public void onError(Throwable e) {
                    }

                });
    }

    public void onRefreshCustomers(){
        DfChatHttpCall.getIMApiService()
                .getContactsCustomers(SpChat.getToken())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<CustomersBean>>() {
                    @Override
                    protected void onSuccess(List<CustomersBean> clientList) {
                        // Uses the same replace pattern as onRefreshFriend but deletes with 3, so
                        // these customer rows are replaced without touching the rows removed with
                        // 1.
                        DBManagerFriend.getInstance().deleteFriend(3);
                        if(clientList != null && clientList.size() > 0){
                            for(CustomersBean bean : clientList){
                                Friend friend = new Friend(bean);
                                DBManagerFriend.getInstance().saveFriend(friend);
                            }

                        }
                        HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.ALL);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void onRefreshBusOrganization(){

    }

}
