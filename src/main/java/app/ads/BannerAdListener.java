package app.ads;

/**
 * Sets the adView VISIBLE (0) from C(). The AdManager argument is not kept.
 */
public class BannerAdListener
  extends c.c.b.b.a.c_2
{
  public final c.c.b.b.a.h_2 adView;
  
  public BannerAdListener(AdManager paramAdManager, c.c.b.b.a.h_2 paramAdView)
  {
    adView = paramAdView;
  }
  
  @Override
  public void C()
  {
    adView.setVisibility(0);
  }
}
