/*
 * Runs a spot-input step for a SearchFragment, picked by the kind byte given at construction. Kind
 * 0 opens InputSpotSelectionActivity with the fragment's query as the spotgenre extra and starts
 * it from the parent activity with request code 4. Every other kind shows the same alert with
 * text_1301af and text_1305d5. The Context argument is only checked for null; the fragment's own
 * context is used in each branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.InputSpotActivity;
import jp.co.draralor.nrkj.common.InputSpotSelectionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpotInputAction implements Function1 {
    public final byte kind;
    public final SearchFragment fragment;

    public SpotInputAction(SearchFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        SearchFragment fragment = this.fragment;
        Context context = (Context) obj;
        switch (kind) {
            case 0:
                context.getClass();
                Intent intent = new Intent(fragment.requireContext(), (Class<?>) InputSpotSelectionActivity.class);
                intent.putExtra("spotgenre", fragment.query);
                FragmentActivity activity = fragment.getActivity();
                activity.getClass();
                ((ExtendInputActivity) ((InputSpotActivity) activity).getParent()).startActivityForResult(intent, 4);
                return Unit.INSTANCE;
            // Case 1 and default do the same thing.
            case 1:
                context.getClass();
                TaggedAdapter.showAlert(fragment.requireContext(), fragment.requireContext().getResources().getString(R.string.text_1301af), fragment.requireContext().getResources().getString(R.string.text_1305d5));
                return Unit.INSTANCE;
            default:
                context.getClass();
                TaggedAdapter.showAlert(fragment.requireContext(), fragment.requireContext().getResources().getString(R.string.text_1301af), fragment.requireContext().getResources().getString(R.string.text_1305d5));
                return Unit.INSTANCE;
        }
    }
}
