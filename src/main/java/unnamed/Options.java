package unnamed;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * Glide's load options (its Options class, keyed by Glide's own Option): each option set in
 * values, with its value, feeds the digest, in map order. Defaults never contribute.
 */
public final class Options implements DigestableValue {
   public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap();

   @Override
   public void updateDigest(MessageDigest digest) {

      for(int index = 0; index < this.values.size(); ++index) {
         Option option = (Option)this.values.keyAt(index);
         Object value = this.values.valueAt(index);
         // The option's updater gets the key's UTF-8 bytes, encoded once and cached on the option.
         option.update(value, digest);
      }

   }

   public Object getValue(Option option) {
      CachedHashCodeArrayMap values = this.values;
      Object result;
      // containsKey is checked instead of testing get for null, so a stored null is returned
      // rather than the default.
      if (values.containsKey(option)) {
         result = values.get(option);
      } else {
         result = option.getDefaultValue();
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
