/*
 * Deserialized group chat description holding the member list, read from the JSON key memberList,
 * plus the group id and name. check, from Validate, rejects the response with code -101 when any
 * of these is empty.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.net.Validate;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

public class GroupChatInfo implements Validate, Serializable {

    public int getGroupBizType() {
        return groupBizType;
    }

    /**
     * Stays 1 when the JSON omits the field, because Gson uses the implicit no-arg constructor,
     * which runs this initializer.
     */
    private int groupBizType = 1;

    @SerializedName("memberList")
    private List<GroupMemberBean> members;
    private String groupId;
    private String groupName;

    public List<GroupMemberBean> getMembers() {
        return members;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMembers(List<GroupMemberBean> members) {
        this.members = members;
    }

    /**
     * Checks run on members, then groupId, then groupName, so only the first missing value is
     * reported. An empty but non-null list fails the same way as null.
     */
    @Override
    public void check(BaseResponse baseResponse, boolean isOverrided) throws Exception {
        if (ObjectUtils.isEmpty(members)) {
            throw new ApiException("data can not be NULL", baseResponse, "-101");
        }

        if (TextUtils.isEmpty(groupId)) {
            throw new ApiException("groupId is null", baseResponse, "-101");
        }

        if (TextUtils.isEmpty(groupName)) {
            throw new ApiException("groupName is null", baseResponse, "-101");
        }
    }
}
