// Stand-in for the QQ SDK (com.tencent.tauth.IUiListener): hears a QQ share's outcome.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
