/*
 * Static helpers that read an OrderDetail's member list and flags. They find the current account's
 * member entry, the member whose first role code is 0, the current user's first role, and whether
 * the card and chat are enabled. Each helper tolerates a null order and returns null, -1 or false
 * instead of throwing.
 */
package com.wellaria.zenverex.im.order.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.net.AccountInfoStore;

public class OrderUtils {

    public static int getRole(OrderDetail orderDetail) {
        if (orderDetail != null) {
            MemberInfo memberInfo = OrderUtils.getCurUserRole(orderDetail);
            // Only the first entry of the role list counts; for example roles [2, 0] give 2, and
            // an empty or missing list gives -1.
            if (memberInfo != null && memberInfo.getUserRole() != null && memberInfo.getUserRole().size() > 0) {
                return memberInfo.getUserRole().get(0);
            }
        }
        return -1;
    }

    public static MemberInfo getCurUserRole(OrderDetail orderDetail) {
        if (orderDetail != null && orderDetail.getMemberList() != null) {
            for (MemberInfo item : orderDetail.getMemberList()) {
                if (item != null) {
                    // Members are matched by comparing the logged-in account id to each member's
                    // user id; with no account info, no member matches and null is returned.
                    AccountInfo myAccountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
                    if (myAccountInfo != null && TextUtils.equals(myAccountInfo.getAccountId(), item.getUserId())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public static MemberInfo getOrderUserRole(OrderDetail orderDetail) {
        if (orderDetail != null && orderDetail.getMemberList() != null) {
            for (MemberInfo item : orderDetail.getMemberList()) {
                if (item != null && item.getUserRole() != null && item.getUserRole().size() > 0
                        && item.getUserRole().get(0) == 0) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Only a showCard value of exactly 1 counts as shown.
     */
    public static boolean isShowOrderInfo(OrderDetail orderDetail) {
        return orderDetail != null && orderDetail.getShowCard() == 1;
    }

    /**
     * 订单是否可以聊
     */
    public static boolean isChatEnable(OrderDetail orderDetail) {
        return orderDetail != null && orderDetail.getSendMsgEnable() == 1;
    }

    public static boolean isProcessOrder(OrderDetail mOrderDetail) {
        if (mOrderDetail != null) {
            return mOrderDetail.isProcessOrder();
        }
        return false;
    }
}
