/*
 * Holds the playback state enum, whose only value is Paused.
 */
package com.mivorio.dev736739.app822608;

public final class AudioPlayback {
  public enum PlaybackState {
    Paused
  }

  private AudioPlayback() {
  }
}
