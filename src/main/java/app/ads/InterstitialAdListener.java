package app.ads;

import android.util.Log;

public class InterstitialAdListener
  extends c.c.b.b.a.c_2
{
  public final AdManager owner;
  
  public InterstitialAdListener(AdManager paramAdManager)
  {
    owner = paramAdManager;
  }
  
  @Override
  public void A() {}
  
  @Override
  public void C() {}
  
  /**
   * Logged as opened. Hides the banner with GONE (8).
   */
  @Override
  public void K()
  {
    owner.bannerContainer.setVisibility(8);
    Log.d("aaddssss", "opened");
  }
  
  @Override
  public void j() {}
  
  @Override
  public void n()
  {
    // The next interstitial starts loading before the banner returns.
    AdManager.interstitial.a(new c.c.b.b.a.e_2.a_2().a());
    Log.d("aaddssss", "closed");
    try
    {
      // The banner is shown again only after this 2 s pause.
      Thread.sleep(2000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    owner.bannerContainer.setVisibility(0);
  }
  
  @Override
  public void z() {}
}
