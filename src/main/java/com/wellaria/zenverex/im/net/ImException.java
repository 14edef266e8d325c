/*
 * Defines the runtime exception used by the IM code. It carries a string error code and a module
 * tag, with the tag defaulting to "tx_im", and is mostly built through static factories. The
 * not-initialised (-10000) and no-network (-5000) exceptions are created once on first request and
 * then reused. Every other factory builds a new instance: getImNPE uses -104 and
 * getImIllegalException uses -105. getIntErrorCode turns the string code into a number and returns
 * -100 when parsing fails.
 */
package com.wellaria.zenverex.im.net;

public class ImException extends RuntimeException {
    /**
     * Shared instance: every caller gets the same object, so its stack trace is the one captured
     * on the first call.
     */
    private static ImException notInitImException;
    private static ImException notConnectException;
    public static final String tag = "tx_im";
    public static ImException getNotInitImException() {
        if (notInitImException == null) {
            notInitImException = new ImException("HllChatHelper has not call init on call"
                    , "-10000"
                    , tag);
        }
        return notInitImException;
    }

    public static ImException getNotConnectException() {
        if (notConnectException == null) {
            notConnectException = new ImException("请检查您的网络"
                    , "-5000"
                    , tag);
        }
        return notConnectException;
    }

    public static ImException getImException(String msg, String errorCode, String errorModel) {
        return new ImException(msg, errorCode, errorModel);
    }
    public static ImException getImNPE(String msg) {
        return getImException(msg, "-104");
    }
    public static ImException getImIllegalException(String msg) {
        return getImException(msg, "-105");
    }

    /**
     * The int overloads only convert the code with String.valueOf, so 7 and "7" give the same
     * stored code.
     */
    public static ImException getImException(String msg, int errorCode, String errorModel) {
        return new ImException(msg
                , String.valueOf(errorCode)
                , errorModel);
    }
    public static ImException getImException(String msg,String errorCode) {
        return new ImException(msg, errorCode, tag);
    }
    public static ImException getImException(String msg, int errorCode) {
        return new ImException(msg
                , String.valueOf(errorCode)
                , tag);
    }

    private String errorCode;
    private String errorModel;
    public ImException(String message, String errorCode, String errorModel) {
        super(message);
        this.errorCode = errorCode;
        this.errorModel = errorModel;
    }
    public ImException(String message, String errorCode) {
        this(message, errorCode, tag);
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Example: "-104" gives -104. A null or non-numeric code such as "abc" makes parseInt throw,
     * so the stack trace is printed and -100 is returned.
     */
    public int getIntErrorCode() {
        int code = -100;
        try {
            code = Integer.parseInt(errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * On one of the shared instances, a change through this setter or setErrorModel is seen by
     * every later caller of the matching factory.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(String errorModel) {
        this.errorModel = errorModel;
    }
}
