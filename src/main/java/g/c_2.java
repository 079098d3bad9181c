package g;

import java.io.Serializable;

/**
 * Pair of two values held in final fields, either of which may be null. Serializing works only
 * when both values are serializable.
 */
public final class c_2<A, B> implements Serializable {
   public final A b;
   public final B c;

   public c_2(A first, B second) {
      this.b = first;
      this.c = second;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (other instanceof c_2) {
         c_2 otherPair = (c_2) other;
         if (kotlin.jvm.internal.Intrinsics.areEqual(this.b, otherPair.b) && kotlin.jvm.internal.Intrinsics.areEqual(this.c, otherPair.c)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public int hashCode() {
      A first = this.b;
      int firstHash = first != null ? first.hashCode() : 0;

      B second = this.c;
      int secondHash = second != null ? second.hashCode() : 0;

      // A null part counts as 0, e.g. two nulls hash to 0, and (null, x) hashes to x's hash.
      return firstHash * 31 + secondHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('(');
      builder.append(this.b);
      builder.append(", ");
      builder.append(this.c);
      builder.append(')');
      return builder.toString();
   }
}
