package com.wellaria.zenverex.im.bean.remotebean.response;

import java.util.List;

/**
 * One member of an order (user, driver, contact...); userRole holds role codes, the first one counts.
 */
public class MemberInfo {
    private String userId;
    private String userPhone;
    private List<Integer> userRole;
    private String userRoleDesc;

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

    public String getUserRoleDesc() {
        return userRoleDesc;
    }

    public void setUserRoleDesc(String userRoleDesc) {
        this.userRoleDesc = userRoleDesc;
    }
}
