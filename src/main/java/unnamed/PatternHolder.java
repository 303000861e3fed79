/*
 * Static holder whose initializer sets defaultIndex to 0 and compiles a comma pattern.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class PatternHolder {
   public static final int defaultIndex;

   static {
      defaultIndex = 0;
      Pattern.compile(",");
   }
}
