/*
 * Callback that receives coded events with a value, plus a completion signal.
 */
package unnamed;

public interface Callback3 {
   void onEvent(int code, Object value);

   void onComplete2();
}
