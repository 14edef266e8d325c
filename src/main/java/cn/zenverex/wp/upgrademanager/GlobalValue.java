package cn.zenverex.wp.upgrademanager;

/** Process-wide values the request builder sets and the reports read. */
final class GlobalValue {
    static volatile String MDAP_APP_KEY;
    static volatile boolean DEGRADE_OLD_MDAP;
}
