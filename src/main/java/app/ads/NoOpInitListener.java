package app.ads;

public final class NoOpInitListener
  implements c.c.b.b.a.w.c_2
{
  public static final NoOpInitListener INSTANCE = new NoOpInitListener();
  
  @Override
  public final void a(c.c.b.b.a.w.b_2 status) {}
}
