// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

/**
 * A banner's size in dp.
 */
public final class AdSize
{
  public static final AdSize BANNER = new AdSize(320, 50);
  public static final AdSize INVALID = new AdSize(0, 0);
  final int width;
  final int height;
  
  public AdSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
}
