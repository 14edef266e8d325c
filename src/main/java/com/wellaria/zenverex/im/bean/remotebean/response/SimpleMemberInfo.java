package com.wellaria.zenverex.im.bean.remotebean.response;

import java.util.List;

/**
 * Member id, phone and roles sent when creating a group or changing its members.
 */
public class SimpleMemberInfo {
    private String userId;
    private String userPhone;
    private List<Integer> userRole;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public List<Integer> getUserRole() {
        return userRole;
    }

    public void setUserRole(List<Integer> userRole) {
        this.userRole = userRole;
    }
}
