package com.wellaria.zenverex.sharesdk.listeners;

/**
 * Hears the share dialog showing and closing, and the share's outcome; returning true from an
 * outcome means it was handled (no default toast).
 */
public interface ShareStatusListener {
    void show();

    void dismiss();

    boolean shareSuccess(Object response);

    boolean shareError(int errorCode, String errorMessage, String errorDetail);

    boolean shareCancel();
}
