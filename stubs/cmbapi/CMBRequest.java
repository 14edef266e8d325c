// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBRequest): request data, app jump url, H5 url, method, show-title flag.
package cmbapi;

public class CMBRequest {
    public String OOOO;
    public String OOOo;
    public String OOO0;
    public String OOoO;
    public boolean OOoo;
}
