/*
 * Single-method callback that receives a TickLimit value.
 */
package unnamed;

public interface MetadataHandler {
    void accept(TickLimit input);
}
