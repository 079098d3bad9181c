// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

/**
 * A blank native ad: no text, image or video.
 */
public class UnifiedNativeAd
{
  private final VideoController videoController = new VideoController();
  
  /**
   * This and the other asset getters always give null, as the SDK does for an ad that lacks that
   * asset.
   */
  public String getHeadline()
  {
    return null;
  }
  
  public String getBody()
  {
    return null;
  }
  
  public String getCallToAction()
  {
    return null;
  }
  
  public NativeAd.Image getIcon()
  {
    return null;
  }
  
  public Double getStarRating()
  {
    return null;
  }
  
  public MediaContent getMediaContent()
  {
    return null;
  }
  
  public VideoController getVideoController()
  {
    return videoController;
  }
  
  /**
   * This frees nothing, while the SDK's destroy releases the ad's resources.
   */
  public void destroy() {}
  
  /**
   * Told when a native ad has loaded.
   */
  public interface OnUnifiedNativeAdLoadedListener
  {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}
