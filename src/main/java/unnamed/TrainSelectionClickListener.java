/*
 * Acts as a check-all or clear-all button for a multiple-choice list. It rewrites the shared
 * checkedItems array that the list reads, then redraws the list. Modes 0, 2, 4, 6 and 8, and any
 * value outside 0 to 10, set every entry to true. Modes 1, 3, 5, 7, 9 and 10 set every entry to
 * false and also clear the ListView's own choices.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

public final class TrainSelectionClickListener implements View.OnClickListener {
    public final byte mode;
    /**
     * The array is changed in place and never replaced, so its length stays as its creator made
     * it.
     */
    public final boolean[] checkedItems;
    public final ListView listView;

    public TrainSelectionClickListener(boolean[] zArr, ListView listView, byte b) {
        this.mode = b;
        this.checkedItems = zArr;
        this.listView = listView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 0;
        boolean[] zArr = this.checkedItems;
        ListView listView = this.listView;
        switch (this.mode) {
            case 0:
                ResponseParser responseParser = OtherMenuActivity.accountInfo;
                // Checking all only rewrites the array and redraws; the ListView's own choice
                // state is left as it was.
                Arrays.fill(zArr, true);
                listView.invalidateViews();
                break;
            case 1:
                ResponseParser responseParser2 = OtherMenuActivity.accountInfo;
                Arrays.fill(zArr, false);
                // clearChoices resets the ListView's own checked positions along with the array
                // before the redraw.
                listView.clearChoices();
                listView.invalidateViews();
                break;
            case 2:
                Arrays.fill(zArr, true);
                listView.invalidateViews();
                break;
            case 3:
                Arrays.fill(zArr, false);
                listView.clearChoices();
                listView.invalidateViews();
                break;
            case 4:
                Arrays.fill(zArr, true);
                listView.invalidateViews();
                break;
            case 5:
                Arrays.fill(zArr, false);
                listView.clearChoices();
                listView.invalidateViews();
                break;
            case 6:
                Arrays.fill(zArr, true);
                listView.invalidateViews();
                break;
            case 7:
                Arrays.fill(zArr, false);
                listView.clearChoices();
                listView.invalidateViews();
                break;
            case 8:
                Arrays.fill(zArr, true);
                listView.invalidateViews();
                break;
            case 9:
                // The loop clears each entry in turn, with the same effect as Arrays.fill(zArr,
                // false); an empty array leaves nothing to clear.
                int length = zArr.length;
                while (i < length) {
                    zArr[i] = false;
                    i++;
                }
                listView.clearChoices();
                listView.invalidateViews();
                break;
            case 10:
                Arrays.fill(zArr, false);
                listView.clearChoices();
                listView.invalidateViews();
                break;
            default:
                Arrays.fill(zArr, true);
                listView.invalidateViews();
                break;
        }
    }
}
