/*
 * Receives QueryPayResultPresenter outcomes: a paid or unpaid result, or the final error.
 */
package com.wellaria.zenverex.hllpaykit.presenter;

public interface IQueryPayResultView {
    void onResult(int errCode,int result,String message);

    void onError(int status, String reason);
}
