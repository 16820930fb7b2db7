/*
 * Checks whether the device's wallpaper can be set, and composes a mailto intent. The wallpaper
 * check reads the static context from MivorioApplication, so it needs that application's onCreate
 * to have run. The email helper takes any Context.
 */
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class FeatureSupport {
  private FeatureSupport() {
  }

  // True when the device has no wallpaper, or does not let this app set it
  public static boolean isWallpaperUnsupported() {
    WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getContext());
    // Each check exists only from its API level on. On API 23 only the first check runs, and below
    // 23 the method returns false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
      return true;
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
  }

  public static void sendEmail(Context context, String address, String subject, String text) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    // Outside an activity there is no task to start the mail app in.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
