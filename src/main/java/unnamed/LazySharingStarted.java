/*
 * Only supplies the fixed name SharingStarted.Lazily as its string form.
 */
package unnamed;

public final class LazySharingStarted {
    @Override
    public final String toString() {
        return "SharingStarted.Lazily";
    }
}
