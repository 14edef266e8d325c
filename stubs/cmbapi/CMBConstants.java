// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBConstants): the log tag.
package cmbapi;

public class CMBConstants {
    public static final String TAG = "CMBSDK";
}
