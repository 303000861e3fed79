/*
 * Registers and unregisters Consumer listeners for multi-window mode changes.
 */
package unnamed;

public interface MultiWindowModeSource {
   void addOnMultiWindowModeChangedListener(Consumer listener);

   void removeOnMultiWindowModeChangedListener(Consumer listener);
}
