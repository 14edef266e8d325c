package com.wellaria.zenverex.im.bean;

/**
 * Which way a chat API is encrypted: direct is "inparam" (request), "outparam" (response) or "all";
 * name is the API name; desc an optional note.
 */
public class CryptoVO {
    private final String direct;
    private final String name;
    private final String desc;

    public CryptoVO(String direct, String name, String desc) {
        this.direct = direct;
        this.name = name;
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "CryptoVO{direct=" + direct + ", name=" + name + "}";
    }
}
