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
}
