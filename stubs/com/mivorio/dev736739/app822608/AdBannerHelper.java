// Stand-in for the ad network's banner: it shows no ad, so the banner layout stays empty.
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerHelper {
  private AdBannerHelper() {
  }

  public static void loadBanner(Activity activity, LinearLayout layout, AdPlacements.Banner placement) {
  }

  public static void resumeAfterInterstitial() {
  }
}
