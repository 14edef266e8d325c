/*
 * Holds one int id per name for data-binding lookups, with no logic. Values are not in declaration
 * order: coupon is 44 while the names around it run from 25 to 43, and bindingId15 comes before
 * bindingId13.
 */
package com.bellarix.module_order;

public class BR {
  public static final int bindingId15 = 15;

  public static final int bindingId13 = 13;

  public static final int bindingId14 = 14;

  public static final int bindingId5 = 5;

  public static final int bindingId0 = 0;

  public static final int bindingId4 = 4;

  public static final int bindingId12 = 12;

  public static final int bindingId8 = 8;

  public static final int bindingId9 = 9;

  public static final int bindingId19 = 19;

  public static final int bindingId17 = 17;

  public static final int bindingId18 = 18;

  public static final int bindingId24 = 24;

  public static final int bindingId21 = 21;

  public static final int bindingId23 = 23;

  /**
   * _all is 0, the same value as bindingId0, so a check on the id alone cannot tell these two
   * names apart.
   */
  public static final int _all = 0;

  public static final int _bindingId_0 = 25;

  public static final int bindingId = 26;

  public static final int cityId = 27;

  public static final int configManager = 28;

  public static final int coupon = 44;

  public static final int couponModel = 29;

  public static final int driverLive = 30;

  public static final int enabledState = 31;

  public static final int flag = 32;

  public static final int generalConfigManager = 33;

  public static final int highlighted = 34;

  public static final int listener = 35;

  public static final int orderDetailViewModel = 36;

  public static final int share = 37;

  public static final int statusText = 38;

  public static final int subText = 39;

  public static final int tipLive = 40;

  public static final int valueLive = 41;

  public static final int viewModel = 42;

  public static final int vm = 43;
}
