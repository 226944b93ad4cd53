/*
 * Opens the group whose topic id is in the intent, titled from the stored room or, when none is
 * stored, the raw topic id, and hands loading to ChatRoomModel with itself as listener.
 * onQueryRoomResult brings messages and members, and onQueryRoomInfo brings the forbidden flag.
 * Both rebuild the one hint from the shared membersText and forbidden fields, so whichever
 * callback arrives last still shows both parts.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.text.TextUtils;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.db.model.RoomMember;
import cn.quaviro.dfchatlib.ui.base.ChatListActivity;
import cn.quaviro.dfchatlib.ui.impl.OnQueryRoomInfoListener;
import cn.quaviro.dfchatlib.ui.model.ChatRoomModel;
import cn.quaviro.dfchatlib.util.HttpErrorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat (extra room_topic_id): its members and its latest stored text messages, oldest first,
 * loaded by ChatRoomModel (from the IM server when no members are stored), and whether the user
 * may not speak in it.
 */
public class ChatRoomActivity extends ChatListActivity implements OnQueryRoomInfoListener {
    public static final String EXTRA_TOPIC_ID = "room_topic_id";
    private String membersText = "";
    private boolean forbidden;

    @Override
    public void initData() {
        super.initData();
        String topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        Friend room = DBManagerRoom.getInstance().getRoomsByTopicId(topicId);
        setChatTitle(room == null ? topicId : room.getRoomName());
        // When no room is stored, the room number passed is null and the stored flag is false.
        new ChatRoomModel().loadRoomChatData(topicId, room == null ? null : String.valueOf(room.getRoomNo()), room != null, this);
    }

    @Override
    public void onQueryRoomResult(List<ChatMsg> msgs, List<RoomMember> members, int count) {
        List<String> names = new ArrayList<>();
        if (members != null) {
            for (RoomMember member : members) {
                names.add(member.getNickName());
            }
        }
        // Names are joined with the Chinese list comma; three members A, B and C give a count of 3
        // and "A、B、C". A null member list gives a count of 0.
        membersText = getString(R.string.room_members, names.size(), TextUtils.join("、", names));
        showRoomHint();
        clearRows();
        if (msgs != null) {
            // The list is walked from its last element, so rows come out in reverse of the list's
            // order. Only TEXT messages become rows, and they get no tap action.
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if ("TEXT".equals(msgs.get(i).getBizType())) {
                    addRow(messageText(msgs.get(i)), null);
                }
            }
        }
    }

    @Override
    public void onQueryRoomInfo(boolean forbidden, Throwable error) {
        if (error != null) {
            HttpErrorHelper.onError(error);
        }
        // The flag is stored even when an error was reported, so a failed query still refreshes
        // the hint with whatever flag came back.
        this.forbidden = forbidden;
        showRoomHint();
    }

    private void showRoomHint() {
        showHint(forbidden ? membersText + "\n" + getString(R.string.room_forbidden) : membersText);
    }
}
