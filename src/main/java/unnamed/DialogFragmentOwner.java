package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * The station picker of the taxi fare screen: the stations of the route (ImageLoader.positionEntries)
 * to choose the departure (IS_FROM) or the arrival from. The station chosen for the other end is
 * left out of the list, so a row at or past that slot stands for the next station (fromCount /
 * toCount are those slots). The choice goes back to TaxiFeeActivity as the "FRAGMENT_RESULT"
 * fragment result, FROM_POSITION or TO_POSITION.
 */
public final class DialogFragmentOwner extends DialogFragment {
    public boolean fromMode;
    public int fromCount;
    public int toCount;

    public static DialogFragmentOwner newInstance() {
        return new DialogFragmentOwner();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            this.fromMode = args.getBoolean("IS_FROM");
            // Picking the departure leaves out the arrival's slot, and the other way round.
            this.fromCount = args.getInt("TO_POSITION", -1);
            this.toCount = args.getInt("FROM_POSITION", -1);
        }
        final int skipped = this.fromMode ? this.fromCount : this.toCount;
        ArrayList<String> names = new ArrayList<>();
        ArrayList<PositionEntry> entries = ImageLoader.positionEntries;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            if (i != skipped) {
                names.add(entries.get(i).name);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(which, skipped);
                    }
                })
                .create();
    }

    private void select(int index, int skipped) {
        Bundle result = new Bundle();
        int position = skipped >= 0 && index >= skipped ? index + 1 : index;
        result.putInt(this.fromMode ? "FROM_POSITION" : "TO_POSITION", position);
        getParentFragmentManager().setFragmentResult("FRAGMENT_RESULT", result);
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
