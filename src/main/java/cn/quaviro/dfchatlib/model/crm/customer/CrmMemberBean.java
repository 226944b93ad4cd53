/*
 * Plain holder for three customer strings, each stored and returned exactly as set, with no
 * parsing, defaults or checks. Any structure inside a value, such as a list of tags, is left to
 * whoever reads or writes the bean.
 */
package cn.quaviro.dfchatlib.model.crm.customer;

/**
 * 包含客户基本信息<br/>
 * {@link #memberInfo} 客户信息列表<br/>
 * {@link #subscribeInfo} 如果客户未添加群主为好友，将返回相应信息<br/>
 * {@link #memberTags} 客户标签列表<br/>
 */
public class CrmMemberBean {
    private String memberInfo;
    private String subscribeInfo;
    private String memberTags;

    public String getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(String memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getSubscribeInfo() {
        return subscribeInfo;
    }

    public void setSubscribeInfo(String subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
    }

    public String getMemberTags() {
        return memberTags;
    }

    public void setMemberTags(String memberTags) {
        this.memberTags = memberTags;
    }
}
