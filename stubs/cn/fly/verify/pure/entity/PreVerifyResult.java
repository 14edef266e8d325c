// Stand-in for the one-key login SDK (cn.fly.verify): the masked phone number and when it expires.
package cn.fly.verify.pure.entity;

public class PreVerifyResult {
    private final String securityPhone;
    private final long expireAt;

    public PreVerifyResult(String securityPhone, long expireAt) {
        this.securityPhone = securityPhone;
        this.expireAt = expireAt;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public long getExpireAt() {
        return expireAt;
    }

    /** The fields as a JSON object text. */
    public String toJson() {
        try {
            return new org.json.JSONObject().put("securityPhone", securityPhone).put("expireAt", expireAt).toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }
}
