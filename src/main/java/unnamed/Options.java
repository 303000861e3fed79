package unnamed;

import java.security.MessageDigest;

/**
 * Each option set in values, with its value, feeds the digest, in Counter order. Defaults never
 * contribute.
 */
public final class Options implements DigestableValue {
   public final Counter values = new Counter(0);

   @Override
   public void updateDigest(MessageDigest digest) {

      for(int index = 0; index < this.values.size; ++index) {
         CacheOption option = (CacheOption)this.values.keyAt(index);
         Object value = this.values.valueAt(index);
         DigestUpdater updater = option.updater;
         // The key's UTF-8 bytes are encoded once and cached on the option.
         if (option.keyBytes == null) {
            option.keyBytes = option.key.getBytes(DigestableValue.UTF8);
         }

         updater.updateDigest(option.keyBytes, value, digest);
      }

   }

   public Object getValue(CacheOption option) {
      Counter values = this.values;
      Object result;
      // containsKey is checked instead of testing get for null, so a stored null is returned
      // rather than the default.
      if (values.containsKey(option)) {
         result = values.get(option);
      } else {
         result = option.defaultValue;
      }

      return result;
   }

   @Override
   public boolean equals(Object other) {
      // Equality and hashCode depend only on values.
      if (other instanceof Options) {
          boolean same = this.values.equals(((Options)other).values);
          return same;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
       int hash = this.values.hashCode();
       return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Options{values=");
      builder.append(this.values);
      builder.append("}");
      return builder.toString();
   }
}
