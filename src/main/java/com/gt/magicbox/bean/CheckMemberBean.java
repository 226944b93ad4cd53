package com.gt.magicbox.bean;

/**
 * A member as the checkout shows it (findMember): head image, nick name, phone and card id (mcId).
 */
public class CheckMemberBean {
    private String headImgUrl;
    private String nickName;
    private String phone;
    private long mcId;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public long getMcId() {
        return mcId;
    }
}
