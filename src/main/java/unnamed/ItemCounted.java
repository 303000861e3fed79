/*
 * Declares getItemCount, for types that report how many items they hold.
 */
package unnamed;

public interface ItemCounted {
  int getItemCount();
}
