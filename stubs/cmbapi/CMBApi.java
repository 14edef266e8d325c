// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBApi): is-app-installed, send request, handle a returned intent.
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean OOOO();

    void OOOO(CMBRequest request);

    void OOOO(Intent intent, CMBEventHandler handler);
}
