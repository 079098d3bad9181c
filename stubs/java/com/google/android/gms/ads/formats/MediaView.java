// Stand-in for the Google Mobile Ads SDK, which is not served: it serves a blank ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

/**
 * Shows a native ad's media; a blank ad has none, so it stays empty.
 */
public class MediaView
  extends FrameLayout
{
  public MediaView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * The content is ignored here, while the SDK shows its image or video.
   */
  public void setMediaContent(MediaContent mediaContent) {}
}
