/*
 * Holds one static listener that receives CMB payment results from HllCmbActivity.
 */
package com.wellaria.zenverex.cmbpay;

public class CmbPayMonitor {

  public interface PayListener {

    void onPayResult(String payFrom, int status, String msg);

  }

  static PayListener payListener;

}
