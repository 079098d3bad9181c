// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

/**
 * Video options for native ads; a blank ad has no video, so nothing reads them.
 */
public final class VideoOptions
{
  VideoOptions() {}
  
  /**
   * Builds the options.
   */
  public static final class Builder
  {
    /**
     * The flag is dropped here, while the SDK keeps it.
     */
    public Builder setStartMuted(boolean startMuted)
    {
      return this;
    }
    
    public VideoOptions build()
    {
      return new VideoOptions();
    }
  }
}
