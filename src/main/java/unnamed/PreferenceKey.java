/*
 * A value key that identifies a Preference by its concrete class name together with its E and F
 * fields, copied at construction. Two preferences of the same class with equal E and F values
 * produce equal keys, so they collide in hashed collections.
 */
package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

public final class PreferenceKey {
   public final String className;
   public final int sortOrder;
   public final int widgetLayout;

   public PreferenceKey(Preference preference) {
      this.className = preference.getClass().getName();
      this.sortOrder = preference.E;
      this.widgetLayout = preference.F;
   }

   public final boolean equals(Object other) {
      if(!(other instanceof PreferenceKey)) {
         return false;
      } else {
         PreferenceKey key = (PreferenceKey)other;
         if(this.sortOrder == key.sortOrder && this.widgetLayout == key.widgetLayout && TextUtils.equals(this.className, key.className)) {
            return true;
         } else {
            return false;
         }
      }
   }

   public final int hashCode() {
      // Starts from 17 * 31 = 527. With sortOrder 0 and widgetLayout 0 this gives 527 * 31 * 31
      // plus the class name's hash.
      return ((this.sortOrder + 527) * 31 + this.widgetLayout) * 31 + this.className.hashCode();
   }
}
