// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.initialization;

/**
 * Told when the ads service has started.
 */
public interface OnInitializationCompleteListener
{
  void onInitializationComplete(InitializationStatus status);
}
