// Stand-in for the ad network's interstitial: it never has an ad, so show(Runnable) runs the
// action at once.
package com.mivorio.dev736739.app822608;

import android.app.Activity;

public final class InterstitialHelper extends InterstitialHelperBase {
  private static final InterstitialHelper instance = new InterstitialHelper();

  public static InterstitialHelper getInstance() {
    return instance;
  }

  @Override
  protected boolean canShowAd(Activity activity) {
    return false;
  }

  @Override
  protected boolean isLoaded() {
    return false;
  }

  @Override
  protected int getState() {
    return AdState.IDLE;
  }

  @Override
  protected boolean isDismissed() {
    return false;
  }

  @Override
  protected boolean displayNow() {
    return false;
  }

  @Override
  protected void onAdClosed() {
  }
}
