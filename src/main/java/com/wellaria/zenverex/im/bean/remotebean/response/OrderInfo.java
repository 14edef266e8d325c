/*
 * Holds one order as deserialized by Gson for the chat screens: identifiers, status and type
 * codes, a detail route, members, address entries and a few int flags, each exposed through a
 * read-only getter. There are no setters, so values come only from deserialization.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.util.List;

public class OrderInfo {
    /**
     * Initialized to empty strings, so when the JSON omits these keys the getters return "" rather
     * than null; the other reference fields stay null when absent.
     */
    private String orderUuid="";
    private String orderDisplayId="";
    private String orderDetailRoute;//订单详情跳转路由
    private int orderStatus;//订单状态
    private int orderType;//订单类型
    private List<MemberInfo> memberList;
    private String placeholder;//输入框placeHolder

    private int subscribe;
    private long orderTime;

    /**
     * Filled from the JSON key addrInfoRespList, not addrInfo.
     */
    @SerializedName("addrInfoRespList")
    private List<OrderPathInfo.AddrInfo> addrInfo;
    private String orderStatusDesc;

    public String getOrderUuid() {
        return orderUuid;
    }

    public String getOrderDisplayId() {
        return orderDisplayId;
    }

    private int showCard;
    private int sendMsgEnable;

    public int getSubscribe() {
        return subscribe;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getOrderDetailRoute() {
        return orderDetailRoute;
    }

    public int getShowCard() {
        return showCard;
    }

    public int getSendMsgEnable() {
        return sendMsgEnable;
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public List<OrderPathInfo.AddrInfo> getAddrInfo() {
        return addrInfo;
    }
}
