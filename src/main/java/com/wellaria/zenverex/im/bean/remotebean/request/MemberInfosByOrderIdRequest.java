/*
 * Carries the parameters for fetching an order's members, with a pageSrc that selects either the
 * whole list or an add or delete view. checkSelf validates phone and bizType, and getRemoteRequest
 * builds a copy once and then reuses it.
 */
package com.wellaria.zenverex.im.bean.remotebean.request;

import android.text.TextUtils;

import com.wellaria.zenverex.im.IMConstants;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.utilcode.util.RegexUtils;

public class MemberInfosByOrderIdRequest {
    public static final int ALL =0 ;
    public static final int ADD_MEMBERS = 1;
    public static final int DELETE_MEMBERS = 2;

    private String bizType = "";
    private String userPhone= "";
    private String orderDisplayId;

    public int getPageSrc() {
        return pageSrc;
    }

    public void setPageSrc(int pageSrc) {
        this.pageSrc = pageSrc;
    }

    //0:全部，1:增加成员，2:删除成员，默认为全部
    private  int pageSrc = ALL;
    private String orderId;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getOrderDisplayId() {
        return orderDisplayId;
    }

    public void setOrderDisplayId(String orderDisplayId) {
        this.orderDisplayId = orderDisplayId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Built on the first getRemoteRequest call, so field changes made on this object afterwards do
     * not affect the copy already returned.
     */
    MemberInfosByOrderIdRequest remoteRequest;

    public MemberInfosByOrderIdRequest getRemoteRequest() {

        if(remoteRequest != null)
            return remoteRequest;

        remoteRequest = new MemberInfosByOrderIdRequest();

        remoteRequest.setBizType(bizType);
        remoteRequest.setOrderId(orderId);
        remoteRequest.setOrderDisplayId(orderDisplayId);
        // A fresh copy already holds ALL (0), so skipping the setter for 0 gives the same result;
        // the values 1 and 2 are copied.
        if(pageSrc != 0)
            remoteRequest.setPageSrc(pageSrc);
        remoteRequest.setUserPhone(userPhone);
        return remoteRequest;
    }

    /**
     * Checks run in this order: empty userPhone, empty bizType, bizType membership in
     * IMConstants.bizTypeSet, then mobile format. orderId, orderDisplayId and pageSrc are not
     * checked.
     */
    public void checkSelf(){
        if (TextUtils.isEmpty(userPhone)) {
            throw ImException.getImNPE("电话号码不能为null");
        }

        if (TextUtils.isEmpty(bizType)) {
            throw ImException.getImNPE("bizType不能为null");
        }

        if (!IMConstants.bizTypeSet.contains(bizType)) {
            throw ImException.getImException("bizType value =" + bizType + " is illegal", "-105");
        }

        if(!RegexUtils.isMobileSimple(userPhone)){
            throw ImException.getImException("手机格式不正确", "-105");
        }

    }
}
