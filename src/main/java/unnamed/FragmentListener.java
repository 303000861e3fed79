/*
 * Single-method callback that receives the Fragment reported as changed.
 */
package unnamed;

public interface FragmentListener {
    void onFragmentChanged(androidx.fragment.app.Fragment fragment);
}
