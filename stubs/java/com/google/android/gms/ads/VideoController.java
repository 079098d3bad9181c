// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

/**
 * The video controller of a blank ad: it has no video, so its callbacks never run.
 */
public final class VideoController
{
  public boolean hasVideoContent()
  {
    return false;
  }
  
  /**
   * The callbacks are dropped here, while the SDK keeps them for video events.
   */
  public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}
  
  /**
   * Video events; empty unless overridden.
   */
  public abstract static class VideoLifecycleCallbacks
  {
    public void onVideoEnd() {}
  }
}
