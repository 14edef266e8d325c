package cn.zenverex.wp.upgrademanager.report;

/** Steps of an upgrade that are reported. */
public enum Status {
    REQUESTED, DOWNLOAD, DOWNLOADED, INSTALL, INSTALLED
}
