package app.ads;

import c.c.b.b.a.r;

/**
 * a() is empty, and the AdManager argument is ignored.
 */
public class VideoLifecycleCallback
  extends r.a_2
{
  public VideoLifecycleCallback(AdManager paramAdManager) {}
  
  @Override
  public void a() {}
}
