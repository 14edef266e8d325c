package com.wellaria.zenverex.im.bean.remotebean.response;

/**
 * A group member with its state in a member list (1 fixed, 2 selected, 3 not selected, 4 shown only).
 */
public class GroupMemberWrapper {
    private GroupMemberBean groupMemberBean;
    private int state;

    public GroupMemberWrapper(GroupMemberBean groupMemberBean, int state) {
        this.groupMemberBean = groupMemberBean;
        this.state = state;
    }

    public GroupMemberBean getGroupMemberBean() {
        return groupMemberBean;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
