// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBApi): is-app-installed, send request, handle a returned intent.
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean isCMBAppInstalled();

    void sendReq(CMBRequest request);

    void handleIntent(Intent intent, CMBEventHandler handler);
}
