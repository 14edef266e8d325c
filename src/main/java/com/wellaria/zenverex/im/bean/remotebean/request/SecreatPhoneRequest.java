/*
 * Assembles the request for a masked phone pairing between a user and a target on one order, and
 * create derives a type code from bizType.
 */
package com.wellaria.zenverex.im.bean.remotebean.request;

public class SecreatPhoneRequest {
    private String orderDisplayId;
    private String bizType;
    private String type;
    private String userPhone;
    private String targetPhone;


    /**
     * The orderId argument is stored as orderDisplayId, and no argument is checked for null or
     * empty.
     */
    public static SecreatPhoneRequest create(String orderId,String bizType,String userPhone,String targetPhone){
        SecreatPhoneRequest secreatPhoneRequest=new SecreatPhoneRequest();
        secreatPhoneRequest.setBizType(bizType);
        secreatPhoneRequest.setUserPhone(userPhone);
        secreatPhoneRequest.setTargetPhone(targetPhone);
        secreatPhoneRequest.setOrderDisplayId(orderId);

        // Only "la_u" and "la_d" give type "la"; every other bizType gives "b". Because equals is
        // called on the literal, a null bizType also gives "b" without throwing.
        if("la_u".equals(bizType)||"la_d".equals(bizType)){
            secreatPhoneRequest.setType("la");
        }else {
            secreatPhoneRequest.setType("b");
        }
        return secreatPhoneRequest;
    }


    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return this.bizType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderDisplayId() {
        return orderDisplayId;
    }

    public void setOrderDisplayId(String orderDisplayId) {
        this.orderDisplayId = orderDisplayId;
    }


    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setTargetPhone(String targetPhone) {
        this.targetPhone = targetPhone;
    }

    public String getTargetPhone() {
        return targetPhone;
    }
}
