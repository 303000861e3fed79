/*
 * BaseFragmentAdapter bound to a host fragment and a name, adding nothing else.
 */
package unnamed;

public final class NamedFragmentAdapter extends BaseFragmentAdapter {
    public NamedFragmentAdapter(androidx.fragment.app.Fragment host, String name) {
        super(host, name);
    }
}
