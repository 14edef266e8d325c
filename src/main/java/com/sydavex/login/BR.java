package com.sydavex.login;

/**
 * Variable ids of the login layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int firstBrId = 1;

  public static final int lastBrId = 2;
}
