/*
 * Picks how a wallpaper gets set. The "Set as" route is never required, and the fallback is a
 * chooser over the activities that handle ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
  private WallpaperSupport() {
  }

  // Only consulted below API 9, where the app writes the wallpaper itself; no device needs the
  // "Set as" intent instead.
  public static boolean isSetAsIntentRequired() {
    return false;
  }

  public static boolean hasFallbackChooser() {
    Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
    // Reads MivorioApplication's static context. Returns true when at least one activity answers
    // the intent, so showFallbackChooser has something to list.
    return !MivorioApplication.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }

  public static void showFallbackChooser(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_as_chooser_title)));
  }
}
