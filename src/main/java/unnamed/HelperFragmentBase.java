/*
 * Base fragment that needs a HelperActivityBase as its host activity and keeps a typed reference
 * to it for subclasses, set in onCreate.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.firebase.ui.auth.ui.HelperActivityBase;

public abstract class HelperFragmentBase extends Fragment implements ProgressListener3 {
    public HelperActivityBase helperActivity;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final FragmentActivity activity = this.getActivity();
        // Any other host is passed to ErrorUtils.throwIllegalState instead of being stored, so
        // helperActivity stays null in that case.
        if (activity instanceof HelperActivityBase) {
            this.helperActivity = (HelperActivityBase) activity;
            return;
        }
        ErrorUtils.throwIllegalState("Cannot use this fragment without the helper activity");
    }
}
