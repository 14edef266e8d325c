// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBEventHandler): receives the pay response.
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse resp);
}
