/*
 * FragmentException subtype built from a fragment and a message.
 */
package unnamed;

public final class FragmentTagItem extends FragmentException {
    public FragmentTagItem(androidx.fragment.app.Fragment fragment, String message) {
        super(fragment, message);
    }
}
