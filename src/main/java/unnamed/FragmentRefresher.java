/*
 * Keeps the fragment host given at construction and calls M on its d field each time refresh runs.
 */
package unnamed;

public final class FragmentRefresher {
    public final androidx.fragment.app.p fragmentHost;

    public FragmentRefresher(androidx.fragment.app.p fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    public final void refresh() {
        fragmentHost.d.M();
    }
}
