/*
 * Immutable value wrapper around a long, compared, hashed and printed by that value alone.
 */
package unnamed;

public final class DynamicRangeProfile {
   public final long value;

   public DynamicRangeProfile(long value) {
      this.value = value;
   }

   /**
    * Static so it needs no instance; value 5 yields "DynamicRangeProfile(value=5)".
    */
   public static String describeContents(long value) {
      StringBuilder builder = new StringBuilder("DynamicRangeProfile(value=").append(value);
      builder.append(')');
      return builder.toString();
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = false;
      // A null or foreign type fails instanceof, so equals returns false.
      if (other instanceof DynamicRangeProfile) {
         if (this.value == ((DynamicRangeProfile)other).value) {
            equal = true;
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // Hashes the same long compared in equals, keeping the two consistent.
      return Long.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return describeContents(this.value);
   }
}
