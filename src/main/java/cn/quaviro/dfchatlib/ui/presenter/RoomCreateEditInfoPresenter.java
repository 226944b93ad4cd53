/*
 * Creates a chat room. The flow can first upload a chosen head image to OSS, then sends the room
 * fields to the IM API's createRoom call with the saved token. The returned room is stored locally
 * as a Friend, and only then is the view told it succeeded. doOnUploadRoomHeadAndCreateRoom shows
 * loading and chains into doOnCreateRoom with the uploaded URL. doOnCreateRoom dismisses loading
 * on both success and error, and can also run on its own with an empty path. displayHead
 * separately fills the view's RecyclerView with member avatars from matching name and head lists.
 */
package cn.quaviro.dfchatlib.ui.presenter;

import android.content.Context;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.oss.OSSHelper;
import cn.quaviro.dfchatlib.oss.OnOssUploadListener;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.base.BasePresenter;
import cn.quaviro.dfchatlib.ui.view.IRoomCreateEditInfoView;
import cn.quaviro.dfchatlib.util.HttpErrorHelper;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.MToast;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.widget.AvatarView;
import cn.quaviro.dfchatlib.widget.lqr.LQRAdapterForRecyclerView;
import cn.quaviro.dfchatlib.widget.lqr.LQRViewHolderForRecyclerView;
import cn.quaviro.netlibrary.http.bean.contact.RoomsBean;
import cn.quaviro.netlibrary.http.bean.obtain.CreateRoomObtain;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import java.util.List;
import java.util.TreeMap;

import org.litepal.crud.callback.SaveCallback;

public class RoomCreateEditInfoPresenter extends BasePresenter<IRoomCreateEditInfoView> {
    public RoomCreateEditInfoPresenter(Context mContext) {
        super(mContext);
    }

    public void doOnUploadRoomHeadAndCreateRoom(List<Long> accounts, int category, String roomName, String headPath) {
        getView().showLoading("");
        String fileSuffix = StringUtils.getFileType(headPath);
        fileSuffix = StringUtils.getJoinString(".",fileSuffix);
        // Loading stays visible from the start of the upload until doOnCreateRoom gets a response.
        OSSHelper.getHelper().upload(mContext, OSSHelper.universalFileSuffix(fileSuffix), headPath, new OnOssUploadListener() {
            @Override
            public void onSuccessful(String path) {
                if (!isViewAttached()) {
                    return;
                }
                // The URL returned by OSS becomes roomHeadUrl in the create request.
                doOnCreateRoom(accounts, category, roomName, path);
            }

            @Override
            public void onFail() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                MToast.getInstance().showError(mContext.getString(R.string.upload_room_head_error));
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    public void doOnCreateRoom(List<Long> accounts, int category, String roomName, String path) {
        // A TreeMap sends the keys in sorted order. An empty path or room name is left out
        // entirely rather than sent blank.
        TreeMap<String, Object> params = new TreeMap<>();
        if (!StringUtils.isEmpty(path)) {
            params.put("roomHeadUrl", path);
        }
        if (!StringUtils.isEmpty(roomName)) {
            params.put("roomName", roomName);
        }
        // category comes from the caller, while type is always sent as 0.
        params.put("category", category);
        params.put("type", 0);
        params.put("accounts", accounts);
        DfChatHttpCall.getIMApiService().createRoom(SpChat.getToken(), params)
                .compose(ResultTransformer.<CreateRoomObtain>transformer())
                .subscribe(new BaseObserver<CreateRoomObtain>() {
                    @Override
                    protected void onSuccess(final CreateRoomObtain resultAccounts) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        RoomsBean room = new RoomsBean();
                        // The admin value arrives as a string and is parsed to an int. A null
                        // value leaves the RoomsBean default.
                        if (resultAccounts.getAdmin() != null) {
                            room.setAdmin(Integer.parseInt(resultAccounts.getAdmin()));
                        }
                        room.setTopicId(resultAccounts.getTopicId());
                        room.setRoomNo(resultAccounts.getRoomNo());
                        room.setRoomName(resultAccounts.getRoomName());
                        room.setRoomHeadUrl(resultAccounts.getRoomHeadUrl());
                        room.setMemberCount(resultAccounts.getMemberCount());
                        room.setOwnerAccount(resultAccounts.getOwnerAccount());
                        // The room is saved as a Friend before the view is told. createSuccessful
                        // runs in onFinish whether or not the save succeeded.
                        DBManagerFriend.getInstance().saveFriendRoomAsync(new Friend(room), new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                LogUtils.d("doOnCreateRoom save db data " + success);
                                getView().createSuccessful(resultAccounts);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        // Error reporting is left to HttpErrorHelper once loading is dismissed.
                        HttpErrorHelper.onError(e);
                    }
                });
    }

    /**
     * names and heads are parallel lists, so the same index is the same member. Either list being
     * null, or a size mismatch, leaves the RecyclerView untouched.
     */
    public void displayHead(final List<String> names, List<String> heads) {
        if (null == names || null == heads || names.size() != heads.size()) {
            return;
        }
        // The adapter is backed by heads, and each position is also used to look up the matching
        // name.
        LQRAdapterForRecyclerView<String> adapter = new LQRAdapterForRecyclerView<String>(mContext, heads, R.layout.item_room_member_head_list) {
            @Override
            public void convert(final LQRViewHolderForRecyclerView helper, final String data, final int position) {
                if (!isViewAttached()) {
                    return;
                }
                AvatarView ivMemHeader = helper.getView(R.id.ivMemHeader);
                // For example, with names [A, B] and heads [h1, h2], position 1 shows B with h2.
                ivMemHeader.setData(names.get(position), data);
            }
        };
        getView().getRv().setAdapter(adapter);

    }
}
