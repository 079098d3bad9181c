// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads. A load reports a blank ad (no text, image or video) to the native ad listener
 * later, on the main thread.
 */
public final class AdLoader
{
  private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
  
  AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener)
  {
    this.nativeAdListener = nativeAdListener;
  }
  
  public void loadAd(AdRequest request)
  {
    // The request is ignored and a blank ad always arrives, unlike the SDK, which fetches an ad
    // and may report a failure instead.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (nativeAdListener != null) {
        nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
      }
    });
  }
  
  /**
   * Collects the listener for the loaded ads; the options and the ad listener are not used.
   */
  public static final class Builder
  {
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    
    /**
     * The context and ad unit id are dropped, whereas the SDK uses them to load ads.
     */
    public Builder(Context context, String adUnitId) {}
    
    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener)
    {
      nativeAdListener = listener;
      return this;
    }
    
    public Builder withNativeAdOptions(NativeAdOptions options)
    {
      return this;
    }
    
    public Builder withAdListener(AdListener listener)
    {
      return this;
    }
    
    public AdLoader build()
    {
      return new AdLoader(nativeAdListener);
    }
  }
}
