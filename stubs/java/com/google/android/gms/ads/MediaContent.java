// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads;

/**
 * The media (image or video) of a native ad; a blank ad has none.
 */
public interface MediaContent {}
