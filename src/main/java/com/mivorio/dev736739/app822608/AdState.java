/*
 * Integer constants for an ad's state, IDLE through CLOSED, numbered 0 to 3.
 */
package com.mivorio.dev736739.app822608;

public final class AdState {
  public static final int IDLE = 0;
  public static final int LOADED = 1;
  public static final int FAILED = 2;
  public static final int CLOSED = 3;

  private AdState() {
  }
}
