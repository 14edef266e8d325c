/*
 * Operations the test harness needs from the app: logins with or without country values, logout,
 * mock and catch switches, environment change and shortcut commands.
 */
package com.zalteto.pagerecord.auto;

public interface AutoTestTool {

    void logout(AutoTestCallback callback);

    void login(String phone, String countryCode, String countryId,AutoTestCallback callback);

    boolean openMock(String decodeParams);

    boolean closeMock();

    String setEnv(String env);

    boolean openCatch();

    boolean closeCatch();

    void login(String phone,AutoTestCallback callback);

    boolean shortcutKey(String command,String params);
}
