/*
 * Contract for testing whether a velocity allows a fling, reporting the current velocity, and
 * stopping.
 */
package unnamed;

public interface Flingable {
    boolean canFling(float velocity);

    float getVelocity();

    void stop();
}
