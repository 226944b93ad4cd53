/*
 * Lists the logged-in account's friends, sorted by nickname, in a multiple-choice list. Each tap
 * rebuilds the picked members' names and avatars, and the presenter draws them into the horizontal
 * row exposed by getRv. The create button passes the picked accounts, the trimmed name and the
 * category to the presenter, which either creates the group directly or first uploads the avatar
 * chosen through ImagePicker. The presenter reports back through showLoading, dismissLoading and
 * createSuccessful, which opens the new group and closes this screen.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.base.BaseActivity;
import cn.quaviro.dfchatlib.ui.presenter.RoomCreateEditInfoPresenter;
import cn.quaviro.dfchatlib.ui.view.IRoomCreateEditInfoView;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.widget.dialog.LoadingDialogUtil;
import cn.quaviro.netlibrary.http.bean.obtain.CreateRoomObtain;

import com.lcw.library.imagepicker.ImagePicker;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a group chat: members picked from the friends, an optional name and an optional avatar
 * (uploaded to OSS first); the new group then opens.
 */
public class RoomCreateEditInfoActivity extends BaseActivity<IRoomCreateEditInfoView, RoomCreateEditInfoPresenter>
        implements IRoomCreateEditInfoView {
    /** The group's category on the IM server: a chat group. */
    private static final int CATEGORY_GROUP = 1;
    private static final int REQUEST_HEAD = 1;
    /**
     * The friends are loaded once in initData in the same order as the list rows, so a checked
     * position maps straight to a Friend.
     */
    private List<Friend> friends;
    private ListView lvFriends;
    private RecyclerView rvMembers;
    private EditText etRoomName;
    private TextView tvRoomHead;
    /**
     * This is the local path of the chosen avatar. It stays null until one is picked, and it
     * decides which presenter call creates the group.
     */
    private String headPath;
    private Dialog loading;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_room_create_edit_info;
    }

    @Override
    protected RoomCreateEditInfoPresenter createPresenter() {
        return new RoomCreateEditInfoPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        setChatTitle(getString(R.string.room_create));
        lvFriends = findViewById(R.id.lvFriends);
        rvMembers = findViewById(R.id.rvMembers);
        rvMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        etRoomName = findViewById(R.id.etRoomName);
        tvRoomHead = findViewById(R.id.tvRoomHead);
    }

    @Override
    public void initData() {
        super.initData();
        // Only the current IM account's rows with the friend relation are offered; rows with any
        // other relation cannot be picked.
        friends = LitePal.where("belong = ? and relation = ?", SpChat.getImAppAccount(), String.valueOf(Friend.RELATION_FRIEND))
                .order("nickName ASC").find(Friend.class);
        List<String> names = new ArrayList<>();
        for (Friend friend : friends) {
            names.add(StringUtils.disPlay(friend.getNickName(), friend.getRemarkName()));
        }
        lvFriends.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public void initListener() {
        super.initListener();
        lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> names = new ArrayList<>();
                List<String> heads = new ArrayList<>();
                for (Friend friend : picked()) {
                    names.add(StringUtils.disPlay(friend.getNickName(), friend.getRemarkName()));
                    // A defaultHeader of 1 gives an empty avatar URL, the same rule the contact
                    // profile uses.
                    heads.add(friend.getDefaultHeader() == 1 ? "" : friend.getHeadUrl());
                }
                // The member row is rebuilt from all checked friends on every tap, not only the
                // tapped one, so unchecking a friend removes that member.
                mPresenter.displayHead(names, heads);
            }
        });
        tvRoomHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setTitle("").showCamera(false).showImage(true).showVideo(false)
                        .setSingleType(true).setMaxCount(1).start(RoomCreateEditInfoActivity.this, REQUEST_HEAD);
            }
        });
        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> accounts = new ArrayList<>();
                for (Friend friend : picked()) {
                    // Accounts are parsed as longs for the presenter; a non-numeric account throws
                    // NumberFormatException at this point.
                    accounts.add(Long.valueOf(friend.getAccount()));
                }
                String roomName = etRoomName.getText().toString().trim();
                // Without an avatar, the loading dialog is shown here and creation starts at once
                // with a null head. With one, the path goes to the presenter's upload-then-create
                // call.
                if (headPath == null) {
                    showLoading("");
                    mPresenter.doOnCreateRoom(accounts, CATEGORY_GROUP, roomName, null);
                } else {
                    mPresenter.doOnUploadRoomHeadAndCreateRoom(accounts, CATEGORY_GROUP, roomName, headPath);
                }
            }
        });
    }

    private List<Friend> picked() {
        List<Friend> picked = new ArrayList<>();
        SparseBooleanArray checked = lvFriends.getCheckedItemPositions();
        for (int i = 0; i < friends.size(); i++) {
            if (checked.get(i)) {
                picked.add(friends.get(i));
            }
        }
        return picked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for instance when the picker is cancelled, so it is guarded before its
        // extra is read.
        List<String> paths = data == null ? null : data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
        if (requestCode == REQUEST_HEAD && resultCode == RESULT_OK && paths != null && !paths.isEmpty()) {
            headPath = paths.get(0);
            // Only the file name is shown: for /sdcard/DCIM/a.jpg, lastIndexOf('/') + 1 selects
            // "a.jpg", and with no slash, -1 + 1 = 0 keeps the whole path.
            tvRoomHead.setText(getString(R.string.room_head_chosen, headPath.substring(headPath.lastIndexOf('/') + 1)));
        }
    }

    @Override
    public void showLoading(String msg) {
        // Any dialog still showing is dismissed first, so repeated calls do not stack dialogs.
        dismissLoading();
        loading = LoadingDialogUtil.createBigLoadingDialog(this, msg);
        loading.show();
    }

    @Override
    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void createSuccessful(CreateRoomObtain room) {
        // The new group opens by the topic id the server returned, and finish removes this screen
        // from the back stack.
        startActivity(new Intent(this, ChatRoomActivity.class).putExtra(ChatRoomActivity.EXTRA_TOPIC_ID, room.getTopicId()));
        finish();
    }

    @Override
    public RecyclerView getRv() {
        return rvMembers;
    }
}
