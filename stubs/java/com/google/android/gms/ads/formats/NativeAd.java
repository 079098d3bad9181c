// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Holds the image type of native ads.
 */
public abstract class NativeAd
{
  /**
   * An image of a native ad.
   */
  public abstract static class Image
  {
    public abstract Drawable getDrawable();
  }
}
