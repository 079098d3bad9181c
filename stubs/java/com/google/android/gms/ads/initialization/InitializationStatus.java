// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.initialization;

/**
 * The state of the ads service after start; it carries nothing.
 */
public interface InitializationStatus {}
