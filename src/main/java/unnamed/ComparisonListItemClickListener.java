/*
 * Handles a tap on a comparison list row by opening ComparisonListDialog through the activity's
 * extraLauncher, so the dialog's result comes back to that activity. One class serves several
 * lists: mode 0 sends DATA 0, mode 1 sends DATA 1 and any other mode sends DATA 2. MODE is always
 * 2 and ID is the tapped position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;

public final class ComparisonListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Only 0 and 1 are told apart; every other byte value, negative ones included, takes the
     * default branch.
     */
    public final byte mode;
    public final ComparisonListActivity activity;

    public ComparisonListItemClickListener(ComparisonListActivity comparisonListActivity, byte b) {
        this.mode = b;
        this.activity = comparisonListActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ComparisonListActivity comparisonListActivity = this.activity;
        // Every branch opens the dialog only when ComparisonStrings.loadStatus is 1 (results loaded). Any other state
        // shows a short toast and nothing is launched.
        switch (this.mode) {
            case 0:
                int i2 = ComparisonListActivity.DEFAULT_VALUE;
                if (ComparisonStrings.loadStatus == 1) {
                    Intent intent = new Intent(comparisonListActivity, (Class<?>) ComparisonListDialog.class);
                    intent.putExtra("MODE", 2);
                    intent.putExtra("DATA", 0);
                    // ID is the adapter position i, counted from 0, so the third row of the
                    // adapter sends 2; the row id j is not passed on.
                    intent.putExtra("ID", i);
                    comparisonListActivity.extraLauncher.launch(intent);
                } else {
                    Toast.makeText(comparisonListActivity.self, R.string.comparedflg_off, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                int i3 = ComparisonListActivity.DEFAULT_VALUE;
                if (ComparisonStrings.loadStatus == 1) {
                    Intent intent2 = new Intent(comparisonListActivity, (Class<?>) ComparisonListDialog.class);
                    intent2.putExtra("MODE", 2);
                    // Mode 1 differs from mode 0 only in this DATA value.
                    intent2.putExtra("DATA", 1);
                    intent2.putExtra("ID", i);
                    comparisonListActivity.extraLauncher.launch(intent2);
                } else {
                    Toast.makeText(comparisonListActivity.self, R.string.comparedflg_off, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                int i4 = ComparisonListActivity.DEFAULT_VALUE;
                if (ComparisonStrings.loadStatus == 1) {
                    Intent intent3 = new Intent(comparisonListActivity, (Class<?>) ComparisonListDialog.class);
                    intent3.putExtra("MODE", 2);
                    // A mode of 2, 5 or -1 reaches this branch and sends DATA 2.
                    intent3.putExtra("DATA", 2);
                    intent3.putExtra("ID", i);
                    comparisonListActivity.extraLauncher.launch(intent3);
                } else {
                    Toast.makeText(comparisonListActivity.self, R.string.comparedflg_off, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
