/*
 * Lazily created singleton that implements ImOrderManager over a single ImOrderGlobalParam, which
 * the first setter to run creates. Until a setter runs, the getters return null or -1. setImType
 * derives the IM type from the order flag and order type, or from ChatModeSingleGlobal for
 * non-order chats. IMBuriedPointObservable reads the order id, status and type from here for every
 * tracking event.
 */
package com.wellaria.zenverex.im.order;

import com.wellaria.zenverex.im.order.bean.ImOrderGlobalParam;

public class ImOrderManagerImpl implements ImOrderManager {

    /**
     * Volatile so that double-checked locking publishes a fully built instance.
     */
    private static volatile ImOrderManager imOrderManager;
    /**
     * Stays null until the first setter; each getter checks it for null.
     */
    ImOrderGlobalParam globalParam;

    public static ImOrderManager getInstance() {
        if (imOrderManager == null) {
            synchronized (ImOrderManagerImpl.class) {
                if (imOrderManager == null) {
                    imOrderManager = new ImOrderManagerImpl();
                }
            }
        }
        return imOrderManager;
    }

    private ImOrderManagerImpl() {
    }

    @Override
    public String getOrderId() {
        if (globalParam != null) {
            return globalParam.getOrderId();
        }
        return null;
    }

    private ImOrderGlobalParam getOrderParam() {
        return globalParam;
    }

    @Override
    public int getImType() {
        if (globalParam != null) {
            return globalParam.getImType();
        }
        return -1;
    }

    @Override
    public int getUserRole() {
        if (globalParam != null) {
            return globalParam.getUserRole();
        }
        return -1;
    }

    @Override
    public void setOrderId(String orderId) {
        if (globalParam == null) {
            globalParam = new ImOrderGlobalParam();
        }
        globalParam.setOrderId(orderId);
    }

    /**
     * isOrder true with orderType 1 gives IM_TYPE_GROUP_MOVE (3), 0 gives IM_TYPE_GROUP_B (2), and
     * any other value gives 0, which matches no ImType constant; with isOrder false, orderType is
     * ignored.
     */
    @Override
    public void setImType(boolean isOrder,int orderType) {
        int imType;
        if(isOrder){
            if(orderType == 1){
                imType = ImType.IM_TYPE_GROUP_MOVE;
            }else if(orderType == 0){
                imType = ImType.IM_TYPE_GROUP_B;
            }else{
                imType = 0;
            }
        }else{
            //非订单，走会话模式接口去找imType
            imType = ChatModeSingleGlobal.getInstance().getChatMode();
        }
        if (globalParam == null) {
            globalParam = new ImOrderGlobalParam();
        }
        globalParam.setImType(imType);
    }

    @Override
    public void setUserRole(int userRole) {
        if (globalParam == null) {
            globalParam = new ImOrderGlobalParam();
        }
        globalParam.setUserRole(userRole);
    }

    @Override
    public int getOrderStatus() {
        if (globalParam != null) {
            return globalParam.getOrderStatus();
        }
        return -1;
    }

    @Override
    public void setOrderStatus(int orderStatus) {
        if (globalParam == null) {
            globalParam = new ImOrderGlobalParam();
        }
        globalParam.setOrderStatus(orderStatus);
    }

    @Override
    public int getOrderType() {
        if (globalParam != null) {
            return globalParam.getOrderType();
        }
        return -1;
    }

    @Override
    public void setOrderType(int orderType) {
        if (globalParam == null) {
            globalParam = new ImOrderGlobalParam();
        }
       globalParam.setOrderType(orderType);
    }

    /**
     * Resets status, role and type to -1 and the id to null, but keeps imType and the param
     * object, so getImType still returns the last value.
     */
    @Override
    public void clear() {
        if (globalParam != null) {
            globalParam.setOrderStatus(-1);
            globalParam.setOrderId(null);
            globalParam.setUserRole(-1);
            globalParam.setOrderType(-1);
        }
    }

}
