package cn.zenverex.wp.upgrademanager.report;

/** Where upgrade reports go: the report server's base URL. */
public final class ReportEnv {
    private final String baseUrl;

    public ReportEnv(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
