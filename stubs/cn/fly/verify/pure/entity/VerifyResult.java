// Stand-in for the one-key login SDK (cn.fly.verify): the tokens the app server exchanges for the phone number.
package cn.fly.verify.pure.entity;

public class VerifyResult {
    private final String token;
    private final String opToken;
    private final String operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }

    public String toJson() {
        return "{\"token\":\"" + token + "\",\"opToken\":\"" + opToken + "\",\"operator\":\"" + operator + "\"}";
    }
}
