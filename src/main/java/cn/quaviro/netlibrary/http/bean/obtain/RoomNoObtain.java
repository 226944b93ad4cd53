package cn.quaviro.netlibrary.http.bean.obtain;

import java.util.List;

/**
 * A group chat as the IM server describes it: its settings, whether it (or the user in it) is
 * muted, and its members.
 */
public class RoomNoObtain {
    private int forbidden;
    private int selfForbidden;
    private int type;
    private int category;
    private int allowSearch;
    private int allowJoin;
    private List<RoomMembersBean> roomMembers;

    public int getForbidden() {
        return forbidden;
    }

    public int getSelfForbidden() {
        return selfForbidden;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public int getAllowSearch() {
        return allowSearch;
    }

    public int getAllowJoin() {
        return allowJoin;
    }

    public List<RoomMembersBean> getRoomMembers() {
        return roomMembers;
    }

    /** A member; delete 1 once it left. */
    public static class RoomMembersBean {
        private String account;
        private String nickName;
        private int delete;

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public int getDelete() {
            return delete;
        }
    }
}
