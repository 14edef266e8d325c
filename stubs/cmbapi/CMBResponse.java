// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBResponse): result code (0 = paid) and message.
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
