/*
 * Wraps the member list of an order query, read from the JSON key memberList, and offers two
 * validations. check always demands at least three members, while check with a pageSrc demands it
 * only for the ALL page.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.MemberInfosByOrderIdRequest;
import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import java.util.List;

public class MemberInfos  {

    @SerializedName("memberList")
    private List<GroupMemberBean> memberInfos;

    public List<GroupMemberBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<GroupMemberBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    /**
     * Fails with -101 for a null or empty list, then again for fewer than three members. For
     * example, a list of 2 fails and reports size 2.
     */
    public void check(BaseResponse baseResponse, boolean isOverrided) throws Exception {
        if (ObjectUtils.isEmpty(memberInfos)) {
            throw new ApiException("memberList can not be NULL", baseResponse, "-101");
        }
        if(memberInfos.size()<3){
            throw new ApiException("MemberInfos size is" + memberInfos.size() + " is illegal", baseResponse, "-101");
        }
    }

    /**
     * For ADD_MEMBERS or DELETE_MEMBERS nothing is checked, so even a null list passes. For ALL
     * the rules match the other check.
     */
    public void check(int pageSrc,BaseResponse baseResponse) throws Exception {
        if(pageSrc==MemberInfosByOrderIdRequest.ALL) {
            if (ObjectUtils.isEmpty(memberInfos)) {
                throw new ApiException("memberList can not be NULL", baseResponse, "-101");
            }
            if(memberInfos.size()<3){
                throw new ApiException("MemberInfos size is" + memberInfos.size() + " is illegal", baseResponse, "-101");
            }
        }
    }
}
