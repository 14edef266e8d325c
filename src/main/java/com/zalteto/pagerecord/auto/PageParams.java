/*
 * Holds the harness's account state: phone and environment change through setters, while nothing
 * in this class assigns countryCode or countryId, so they stay null unless set elsewhere.
 */
package com.zalteto.pagerecord.auto;

public class PageParams {
    private String phone;
    private String env;
    private String countryCode;
    private String countryId;

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getEnv() {
        return env;
    }

    @Override
    public String toString() {
        // countryId is printed without quotes, unlike the other three fields.
        return "PageParams{" +
                "phone='" + phone + '\'' +
                ", env='" + env + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", countryId=" + countryId +
                '}';
    }
}
