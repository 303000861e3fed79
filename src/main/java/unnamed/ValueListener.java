/*
 * Callbacks for changes to a count, an index, or a float value at an index.
 */
package unnamed;

public interface ValueListener {
    void onCountChanged(int count);

    void onIndexChanged(int index);

    void onValueChanged(float value, int index);
}
