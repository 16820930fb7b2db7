/*
 * Wraps the start in a Runnable handed to the InterstitialHelper singleton, so the activity opens
 * only when the helper runs that Runnable.
 */
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
  private ActivityLauncher() {
  }

  // Starts the activity once the interstitial ad, if one is shown, is done
  public static void start(final Activity activity, final Intent intent) {
    InterstitialHelper.getInstance().show(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
  }
}
