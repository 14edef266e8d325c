/*
 * Host callbacks ShowPositionPage uses for network and permission error dialogs, each with a
 * DialogBackType code.
 */
package com.wellaria.zenverex.xlmap.location.show;

public interface IShowPositionDelegate {

    void showNetErrorDialog(String content, int type);

    void showPermissionErrorDialog(String content, int type);
}
