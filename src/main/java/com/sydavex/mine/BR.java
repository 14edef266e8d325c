/*
 * Holds fixed int ids for bindable properties, one constant per name.
 */
package com.sydavex.mine;

public class BR {
  public static final int vmId = 24;

  public static final int allId = 0;

  public static final int modelId = 14;
}
