package com.wellaria.zenverex.im.bean;

/**
 * The caller's phone and the phone to dial (a privacy number or, for a direct call, the real one).
 */
public class SecurityPhoneWrap {
    /**
     * callPhoneWay value of a direct call; 0 (the default) dials through the privacy number.
     */
    public static final int CALL_DIRECT = 1;

    private String myPhone;
    private String toCallPhone;
    private int callPhoneWay;

    public SecurityPhoneWrap(String myPhone, String toCallPhone) {
        this.myPhone = myPhone;
        this.toCallPhone = toCallPhone;
    }

    public String getMyPhone() {
        return myPhone;
    }

    public String getToCallPhone() {
        return toCallPhone;
    }

    public void setCallPhoneWay(int callPhoneWay) {
        this.callPhoneWay = callPhoneWay;
    }

    public boolean isCallDirect() {
        return callPhoneWay == CALL_DIRECT;
    }
}
