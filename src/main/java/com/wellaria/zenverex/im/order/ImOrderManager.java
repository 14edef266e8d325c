/*
 * Contract for the shared order context of the current chat: order id, IM type, user role, order
 * status and order type, with clear to reset them.
 */
package com.wellaria.zenverex.im.order;

public interface ImOrderManager {

    String getOrderId();

    int getImType();

    int getUserRole();

    void setUserRole(int userRole);

    void setImType(boolean isOrder, int orderType);

    void setOrderId(String orderId);

    int getOrderStatus();

    void setOrderStatus(int orderStatus);

    int getOrderType();

    void setOrderType(int orderType);

    void clear();
}
