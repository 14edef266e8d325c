/*
 * Describes one group member as returned by the server: identity, display data, an IM id, a masked
 * phone, a group permission role and a list of business roles. Most of the logic reads userRole, a
 * list of ROLE_* codes, to answer which roles a member has and to build a slash-joined label of
 * role names. Equality and hash use only userPhone, so collections treat two entries with the same
 * phone as one member.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.net.Validate;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * ROLE_* codes appear in userRole, while MEMBER_ROLE_* codes apply to memberRole.
 * ROLE_ORDER_PLACER and MEMBER_ROLE_OWNER share the value 0, so a code only has meaning together
 * with the field it came from.
 */
public class GroupMemberBean implements Validate, Serializable {

    /**
     * 下单人
     */
    public final static int ROLE_ORDER_PLACER = 0;

    /**
     * 司机
     */
    public final static int ROLE_DRIVER = 1;

    /**
     * 联系人
     */
    public final static int ROLE_CONTACT_PERSON = 2;

    /**
     * 跟车人
     */
    public final static int ROLE_PATCHER = 3;

    /**
     * 发货人
     */
    public final static int ROLE_SHIPPER = 4;

    /**
     * 收货人
     */
    public final static int ROLE_RECEIVER = 5;

    /**
     * 群主
     */
    public final static int MEMBER_ROLE_OWNER = 0;

    /**
     * 群成员
     */
    public final static int MEMBER_ROLE_MEMBER = 2;

    //用户id
    protected String userId;

    //用户昵称
    protected String userName;

    //用户头像
    protected String userPic;

    //用户手机号
    protected String userPhone;

    //用户名片
    protected String nameCard;

    //是否开启群聊版号
    protected boolean groupVersion;

    //是否下载APP，默认为false
    protected boolean downloadApp;

    //IM账号
    protected String imId;

    //虚拟手机号
    protected String virtualPhone;

    //群成员所拥有权限角色，0：群主，2：成员
    protected int memberRole;

    //群成员身份描述（群主/成员）
    protected String memberRoleDesc;

    //用户角色，示例[0, 1]
    protected List<Integer> userRole;

    //用户角色描述
    protected String userRoleDesc;


    /**
     * True when userRole contains 0 or 1 at any position, and false for a null or empty list. For
     * example, [2, 1] gives true and [3] gives false.
     */
    public boolean isMakeOrderOrDriver() {
        if (userRole != null && userRole.size() > 0 &&
                (userRole.contains(ROLE_ORDER_PLACER) || userRole.contains(ROLE_DRIVER))) {
            return true;
        }
        return false;
    }

    /**
     * Tests membership, not position: [0, 1] and [1] both give true, and a null or empty list
     * gives false.
     */
    public boolean isFirstRoleIsDriver() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_DRIVER)) {
            return true;
        }
        return false;

    }

    /**
     * This and the other single-role checks require the list to hold exactly that code and nothing
     * else. For example, [3] gives true but [3, 2] gives false, and a duplicate such as [3, 3]
     * also gives false because its size is 2.
     */
    public boolean isJustRoleIsPatcher() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_PATCHER) && userRole.size() == 1) {
            return true;
        }
        return false;
    }

    public boolean isJustRoleIsOrderPlacer() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_ORDER_PLACER) && userRole.size() == 1) {
            return true;
        }
        return false;
    }

    public boolean isJustRoleIsContactPerson() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_CONTACT_PERSON) && userRole.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Needs both 2 and 3 and a size of exactly 2, so [2, 3] and [3, 2] give true, while [2, 3, 0]
     * and [2, 2] give false.
     */
    public boolean isJustRoleIsContactPersonAndPatcher() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if ((userRole.contains(ROLE_CONTACT_PERSON) && userRole.contains(ROLE_PATCHER)) && userRole.size() == 2) {
            return true;
        }
        return false;

    }


    public boolean isJustRoleIsShipper() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_SHIPPER) && userRole.size() == 1) {
            return true;
        }
        return false;
    }

    public boolean isJustRoleIsReceiver() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_RECEIVER) && userRole.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Tests membership only, like isFirstRoleIsDriver, so [1, 0] gives true.
     */
    public boolean isFirstRoleIsOrderPlacer() {
        if (ObjectUtils.isEmpty(userRole)) {
            return false;
        }
        if (userRole.contains(ROLE_ORDER_PLACER)) {
            return true;
        }
        return false;
    }

    /**
     * Only userRole is passed to the new SimpleMemberInfo.
     */
    public SimpleMemberInfo getSimpleMemberInfo() {
        SimpleMemberInfo simpleMemberInfo = new SimpleMemberInfo();
        simpleMemberInfo.setUserRole(userRole);
        return simpleMemberInfo;
    }


    /**
     * Maps a ROLE_* code to its Chinese label. Any code outside 0 to 5 matches no case and yields
     * an empty string.
     */
    public String getRoleName(int role) {
        String roleName = "";
        switch (role) {
            case ROLE_ORDER_PLACER:
                roleName = "下单人";
                break;
            case ROLE_DRIVER:
                roleName = "司机";
                break;
            case ROLE_CONTACT_PERSON:
                roleName = "联系人";
                break;
            case ROLE_RECEIVER:
                roleName = "收货人";
                break;
            case ROLE_PATCHER:
                roleName = "跟车人";
                break;
            case ROLE_SHIPPER:
                roleName = "发货人";
                break;
        }

        return roleName;
    }

    public List<Integer> getUserRole() {
        return userRole;
    }

    public void setUserRole(List<Integer> userRole) {
        this.userRole = userRole;
    }

    /**
     * Joins the labels of userRole in list order with "/" and leaves no trailing separator, so [0,
     * 1] gives 下单人/司机. An unknown code contributes an empty label, so [0, 9] gives 下单人/.
     */
    public String getUserRoleStr() {
        if (userRole == null || userRole.size() == 0) return "";
        StringBuilder roleStr = new StringBuilder("");
        for (int i = 0; i < userRole.size(); i++) {
            if (i == userRole.size() - 1) {
                roleStr.append(getRoleName(userRole.get(i)));//获取最后一个时不要加【/】
            } else {
                roleStr.append(getRoleName(userRole.get(i))).append("/");
            }
        }
        return roleStr.toString();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(boolean groupVersion) {
        this.groupVersion = groupVersion;
    }

    public void setDownloadApp(boolean downloadApp) {
        this.downloadApp = downloadApp;
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getImId() {
        return imId;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRoleDesc(String memberRoleDesc) {
        this.memberRoleDesc = memberRoleDesc;
    }

    public String getMemberRoleDesc() {
        return memberRoleDesc;
    }

    /**
     * Two members are equal when their userPhone values are equal, including when both are null.
     * Every other field, userId and imId among them, is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupMemberBean that = (GroupMemberBean) o;
        return Objects.equals(userPhone, that.userPhone);
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent for
     * HashSet and HashMap.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userPhone);
    }

    /**
     * Accepts every instance without validating any field.
     */
    @Override
    public void check(BaseResponse baseResponse, boolean isOverrided) throws Exception {
    }

    /**
     * Masked number kept apart from userPhone, which remains the equality key.
     */
    public String getVirtualPhone() {
        return virtualPhone;
    }

    public void setVirtualPhone(String virtualPhone) {
        this.virtualPhone = virtualPhone;
    }

    public String getNameCard() {
        return nameCard;
    }


    public void setUserRoleDesc(String userRoleDesc) {
        this.userRoleDesc = userRoleDesc;
    }

    public String getUserRoleDesc() {
        return userRoleDesc;
    }
}
