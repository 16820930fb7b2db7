/*
 * Holds the banner placement enum, whose only value is CONTENT.
 */
package com.mivorio.dev736739.app822608;

public final class AdPlacements {
  public enum Banner {
    CONTENT
  }

  private AdPlacements() {
  }
}
