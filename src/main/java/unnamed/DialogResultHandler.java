/*
 * Acts as a two-argument callback whose behavior depends on kind. Kind 0 takes a View and a name,
 * and either opens the view's context menu or checks the name and returns it as the activity
 * result. Any other kind returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.myData.MyPointActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 handles a station name picked in MyPointEditFragment.
 */
public final class DialogResultHandler implements Function2 {
    public final byte kind;
    public final Object owner;

    public DialogResultHandler(byte kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                View view = (View) first;
                String str = (String) second;
                // getClass on each argument throws NullPointerException when that argument is
                // null, before any other work is done.
                view.getClass();
                str.getClass();
                MyPointEditFragment myPointEditFragment = (MyPointEditFragment) owner;
                // When editMyPoint is set, the name is neither checked nor returned; only the
                // view's context menu opens.
                if (myPointEditFragment.editMyPoint) {
                    view.showContextMenu();
                } else {
                    int i = myPointEditFragment.titleResId;
                    // Each check below may pick a message resource id, and later checks overwrite
                    // earlier ones, so when several fail only the last one's message is shown. A
                    // value of -1 means every check passed.
                    int next = -1;
                    if ((i == R.string.text_1305c8 || i == R.string.text_1305db) && !MetadataHelper.isNotSpecialPrefix(str)) {
                        next = R.string.text_130441;
                    }
                    if (i == R.string.text_1305b9 && str.startsWith("S-")) {
                        next = R.string.text_13043f;
                    }
                    if (myPointEditFragment.seishun18Enabled && !MetadataHelper.isNotSpecialPrefixNonEmpty(str)) {
                        next = R.string.text_130442;
                    }
                    if (myPointEditFragment.zipanguEnabled && !MetadataHelper.isNotSpecialPrefixNonEmpty(str)) {
                        next = R.string.text_130443;
                    }
                    // If a message was chosen, an alert is shown and the activity stays open with
                    // no result set.
                    if (next != -1) {
                        TaggedAdapter.showAlert(myPointEditFragment.requireContext(), myPointEditFragment.requireContext().getResources().getString(next));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("STATION_NAME", str);
                        FragmentActivity activity = myPointEditFragment.getActivity();
                        activity.getClass();
                        // The fragment's activity is cast to MyPointActivity. When it is embedded
                        // in an ExtendInputActivity, the result is set on that parent instead of
                        // on the embedded activity.
                        if (((MyPointActivity) activity).getParent() instanceof ExtendInputActivity) {
                            FragmentActivity activity2 = myPointEditFragment.getActivity();
                            activity2.getClass();
                            Activity parent = ((MyPointActivity) activity2).getParent();
                            parent.getClass();
                            ((ExtendInputActivity) parent).setResult(Activity.RESULT_OK, intent);
                        } else {
                            Activity activity3 = myPointEditFragment.getActivity();
                            if (activity3 != null) {
                                activity3.setResult(Activity.RESULT_OK, intent);
                            }
                        }
                        // The fragment's own activity is finished in both cases. A null activity
                        // skips setResult and finish without an error.
                        Activity activity4 = myPointEditFragment.getActivity();
                        if (activity4 != null) {
                            activity4.finish();
                        }
                    }
                }
                return Unit.INSTANCE;
        }
        // The other kind (a flow emission's context check, a kotlinx.coroutines copy) stands in
        // DialogResultHandlerLibraryCopies.java.
        return null;
    }
}
