// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

/**
 * Receives an ad's events; every callback is empty unless overridden.
 */
public abstract class AdListener
{
  public void onAdLoaded() {}
  
  public void onAdOpened() {}
  
  public void onAdClosed() {}
}
