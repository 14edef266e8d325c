// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBRequest): request data, app jump url, H5 url, method, show-title flag.
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public String method;
    public boolean isShowNavigationBar;
}
