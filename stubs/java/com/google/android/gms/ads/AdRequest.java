// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing.
 */
public final class AdRequest
{
  AdRequest() {}
  
  /**
   * Builds an empty request.
   */
  public static final class Builder
  {
    public AdRequest build()
    {
      return new AdRequest();
    }
  }
}
