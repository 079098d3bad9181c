// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for native ads; a blank ad needs none, so nothing reads them.
 */
public final class NativeAdOptions
{
  NativeAdOptions() {}
  
  /**
   * Builds the options.
   */
  public static final class Builder
  {
    /**
     * The video options are dropped here, while the SDK keeps them.
     */
    public Builder setVideoOptions(VideoOptions videoOptions)
    {
      return this;
    }
    
    public NativeAdOptions build()
    {
      return new NativeAdOptions();
    }
  }
}
