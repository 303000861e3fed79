/*
 * Listener contract that receives a single boolean enabled flag and also extends ResultRegistry.
 */
package unnamed;

public interface BooleanStateListener extends ResultRegistry {
  void onStateChanged(boolean enabled);

}
