package d.a;

/**
 * Provider that asks its delegate for a value once and returns that value on every later call.
 */
public final class a_2 implements javax.inject.Provider {
   // Marks that no value has been fetched yet
   public static final Object a = new Object();

   // Cached value
   public volatile Object c = a_2.a;
   // Delegate, dropped once the value is cached
   public volatile javax.inject.Provider b;

   public a_2(javax.inject.Provider b) {
      this.b = b;
   }

   /**
    * Throws if a value other than {@code newValue} was already stored, which happens when the
    * delegate called back into this provider while creating its value.
    *
    * @return {@code newValue}
    */
   public static Object a(Object currentValue, Object newValue) {
      // The marker means nothing is stored yet. The same instance stored twice is accepted.
      if (currentValue != a && currentValue != newValue) {
         throw new IllegalStateException(
               "Scoped provider was invoked recursively returning "
                     + "different results: "
                     + currentValue
                     + " & "
                     + newValue
                     + ". This is likely due to a "
                     + "circular dependency.");
      }
      return newValue;
   }

   @Override
   public Object get() {
      // The lock-free read lets later calls skip synchronization. The second read under the lock
      // stops two threads from both calling the delegate.
      Object result = this.c;
      Object uninitialized = a;
      if (result == uninitialized) {
         synchronized (this) {
            result = this.c;
            if (result == uninitialized) {
               result = b.get();
               a(this.c, result);
               this.c = result;
               // The delegate is dropped so it can be collected. It is not called again, because c
               // no longer holds the marker.
               b = null;
            }
         }
      }
      return result;
   }
}
