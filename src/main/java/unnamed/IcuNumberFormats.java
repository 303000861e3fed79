/*
 * Static helpers that each make one platform call. Four of them return the given ICU number
 * formatter with a set unit width: ISO code, narrow, full name or short. One returns the formatter
 * with half-up rounding. Another reads the SDK extension version for the constant 34. The last
 * fetches a package's historical process exit reasons.
 */
package unnamed;

import android.app.ActivityManager;
import android.icu.number.LocalizedNumberFormatter;
import android.icu.number.NumberFormatter;
import android.icu.number.NumberFormatterSettings;
import android.os.ext.SdkExtensions;

import java.math.RoundingMode;
import java.util.List;

public abstract class IcuNumberFormats {
   /**
    * With half-up rounding, a value exactly halfway rounds away from zero, so 2.5 becomes 3 and
    * -2.5 becomes -3.
    */
   public static NumberFormatterSettings roundHalfUp(LocalizedNumberFormatter formatter) {
      return formatter.roundingMode(RoundingMode.HALF_UP);
   }

   public static NumberFormatterSettings isoCodeUnit(LocalizedNumberFormatter formatter) {
      return formatter.unitWidth(NumberFormatter.UnitWidth.ISO_CODE);
   }

   public static NumberFormatterSettings narrowUnit(LocalizedNumberFormatter formatter) {
      return formatter.unitWidth(NumberFormatter.UnitWidth.NARROW);
   }

   public static int getSdkExtensionVersion() {
      return SdkExtensions.getExtensionVersion(34);
   }

   public static NumberFormatterSettings fullNameUnit(LocalizedNumberFormatter formatter) {
      return formatter.unitWidth(NumberFormatter.UnitWidth.FULL_NAME);
   }

   /**
    * A pid of 0 matches any process, and the limit of 1 returns at most the single most recent
    * record, so the list may be empty.
    */
   public static List getHistoricalExitReasons(ActivityManager manager, String packageName) {
      return manager.getHistoricalProcessExitReasons(packageName, 0, 1);
   }

   public static NumberFormatterSettings shortUnit(LocalizedNumberFormatter formatter) {
      return formatter.unitWidth(NumberFormatter.UnitWidth.SHORT);
   }
}
