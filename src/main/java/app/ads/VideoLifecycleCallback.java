package app.ads;

import com.google.android.gms.ads.VideoController;

/**
 * onVideoEnd() is empty, and the AdManager argument is ignored.
 */
public class VideoLifecycleCallback
  extends VideoController.VideoLifecycleCallbacks
{
  public VideoLifecycleCallback(AdManager adManager) {}
  
  @Override
  public void onVideoEnd() {}
}
