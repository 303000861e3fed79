/*
 * Lists the ranking held in TransitUtils.pendingList through RankingAdapter, with a title chosen
 * by the TYPE extra. When previousIndex is a 1-based rank inside the list, the list jumps to that
 * row.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.RankingAdapter;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class RankingActivity extends BaseTabActivity {

    /**
     * There is one title per ranking type, so TYPE must be 0 to 4 or the lookup below throws.
     */
    public static final int[] TITLE_IDS = { R.string.text_1309ad, R.string.text_1309bd, R.string.text_1309be, R.string.text_1309bf, R.string.text_1309c0 };

    public int rankType = 0;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("TYPE")) {
            rankType = extras.getInt("TYPE");
        }

        findViewById(R.id.title).setBackgroundColor(ThemeColors.getPrimaryColor());
        ListView listView = (ListView)findViewById(R.id.list);
        // pendingList is passed as it is; MainActivity opens this screen only when that list is
        // non-empty.
        listView.setAdapter(new RankingAdapter(this, TransitUtils.pendingList, rankType));
        listView.setVisibility(View.VISIBLE);
        // previousIndex is 1-based, so rank 3 selects row 2. Values of 0 or below, or past the end
        // of the list, leave the list at the top.
        if (TransitUtils.previousIndex > 0 && TransitUtils.previousIndex <= listView.getCount()) {
            listView.setSelection(TransitUtils.previousIndex - 1);
        }
        ((TextView) findViewById(R.id.title)).setText(TITLE_IDS[rankType]);
        updateBottomBanner();
    }

    @Override
    public final void onDestroy() {
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateBottomBanner();
    }

    @Override
    public final void loadData() {}

    @Override
    public final void handleResult(Object result) {}
}
