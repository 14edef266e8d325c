/*
 * Holds integer ids for named binding properties, and each name has its own fixed constant, with
 * no two constants sharing a value.
 */
package com.sydavex.foundation;

public class BR {
  public static final int textSize = 20;

  public static final int listener = 14;

  public static final int name = 16;

  public static final int color = 6;

  public static final int bankAvailable = 2;

  public static final int bg = 3;

  public static final int icon = 11;

  public static final int disable = 7;

  public static final int height = 10;

  public static final int tintColor = 22;
}
