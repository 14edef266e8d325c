package cn.zenverex.wp.upgrademanager;

/** Platform sent with the upgrade check. */
public enum Platform {
    ANDROID("android");

    private final String platform;

    Platform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
