// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. A load reports loaded later on the main thread; show() reports opened, then
 * closed.
 */
public final class InterstitialAd
{
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private AdListener adListener;
  
  public InterstitialAd(Context context) {}
  
  /**
   * The ID is ignored here; the SDK throws at loadAd when no ID was set, but this stub never does.
   */
  public void setAdUnitId(String adUnitId) {}
  
  public void setAdListener(AdListener adListener)
  {
    this.adListener = adListener;
  }
  
  public void loadAd(AdRequest request)
  {
    mainHandler.post(() -> {
      if (adListener != null) {
        adListener.onAdLoaded();
      }
    });
  }
  
  public void show()
  {
    mainHandler.post(() -> {
      if (adListener != null) {
        adListener.onAdOpened();
      }
    });
    mainHandler.post(() -> {
      if (adListener != null) {
        adListener.onAdClosed();
      }
    });
  }
}
