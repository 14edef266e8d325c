/*
 * Host callbacks for the send-position page: receive the chosen position, show error dialogs with
 * a type code, and show or hide progress.
 */
package com.wellaria.zenverex.xlmap.location.send;

import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;

public interface ISendPositionDelegate {

    void clickSendBtnSuccess(SendPositionInfoEntity sendPositionInfoEntity);

    void showNetErrorDialog(String content, int type);

    void showPermissionErrorDialog(String content, int type);

    void showProgressDialog();

    void hideProgressDialog();
}
