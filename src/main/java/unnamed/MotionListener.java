/*
 * Receives one pointer event as position, action, button and modifier ints, returning a boolean.
 */
package unnamed;

public interface MotionListener {
    boolean onMotion(int x, int y, int action, int button, int modifiers);
}
