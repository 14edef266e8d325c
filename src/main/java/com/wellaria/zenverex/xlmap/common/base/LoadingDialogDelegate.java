/*
 * Lets an implementer show and dismiss a loading dialog for its caller.
 */
package com.wellaria.zenverex.xlmap.common.base;

public interface LoadingDialogDelegate {

    void showLoadingDialog();

    void dismissLoadingDialog();
}
