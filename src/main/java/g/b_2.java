package g;

/**
 * Version made of three components, each in 0..255.
 */
public final class b_2 implements Comparable {
   public static final b_2 b = new b_2(1, 3, 72);
   public final int d;
   public final int e;
   public final int f;
   // All three components packed into one number, used for comparing
   public final int c;

   public b_2(int major, int minor, int patch) {
      this.d = major;
      this.e = minor;
      this.f = patch;
      boolean inRange = 0 <= this.d && 255 >= this.d
            && 0 <= this.e && 255 >= this.e
            && 0 <= this.f && 255 >= this.f;

      if (inRange) {
         // Each component takes 8 bits, e.g. 1.3.72 gives 65536 + 768 + 72 = 66376. Ordering the
         // packed values orders by major, then minor, then patch.
         this.c = (this.d << 16) + (this.e << 8) + this.f;
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Version components are out of range: ");
         message.append(this.d);
         message.append('.');
         message.append(this.e);
         message.append('.');
         message.append(this.f);
         throw new IllegalArgumentException(message.toString());
      }
   }

   @Override
   public int compareTo(Object other) {
      b_2 otherVersion = (b_2) other;
      // A null argument never yields a result; it ends in an exception.
      if (otherVersion == null) {
         kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(otherVersion, "other");
         throw null;
      }
      // Packed values lie in 0..16,777,215, so the subtraction cannot overflow and its sign gives
      // the order.
      return this.c - otherVersion.c;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      b_2 otherVersion = other instanceof b_2 ? (b_2) other : null;
      if (otherVersion != null) {
         // Equality and hashCode both use the packed value, so equal versions hash alike.
         return this.c == otherVersion.c;
      }
      return false;
   }

   @Override
   public int hashCode() {
      return this.c;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.d);
      builder.append('.');
      builder.append(this.e);
      builder.append('.');
      builder.append(this.f);
      return builder.toString();
   }
}
