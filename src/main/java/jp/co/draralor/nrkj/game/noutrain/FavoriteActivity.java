/*
 * Shows the saved favourite routes as a list. refreshList reads three parallel preference series
 * (stations, line colours, route names) by index until it reaches an empty station value. It
 * builds one FavoriteItem per saved entry, with a title and the first line colour, and gives them
 * to a MultiTypeAdapter. When nothing is saved, it shows the empty-text view instead. onCreate
 * runs refreshList(true) once, and the click and long-click listeners are built with this
 * activity.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppSettings;
import unnamed.FavoriteItem;
import unnamed.ItemClickDispatcher;
import unnamed.ItemLongClickHandler;
import unnamed.MultiTypeAdapter;
import unnamed.ThemeColors;

public class FavoriteActivity extends BaseTabActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * These are parallel lists: index j in stations, lineColors and rosenNames comes from saved
     * slot j, and items holds the display entry built from that slot. All four are cleared and
     * refilled together.
     */
    public final ArrayList<String> stations    = new ArrayList();
    public final ArrayList<String> lineColors  = new ArrayList();
    public final ArrayList<String> rosenNames  = new ArrayList();
    public final ArrayList<FavoriteItem> items = new ArrayList();

    public ListView list;

    @Override
    public final void initViews() {
        // This uses the same list layout as RankingActivity.
        contentLayoutId = R.layout.activity_list;
    }

    /**
     * flag only decides whether a toast appears when at least one favourite is loaded. Each call
     * clears all four lists first, so calling it again reloads without duplicating entries.
     */
    public final void refreshList(boolean flag) {
        stations.clear();
        lineColors.clear();
        rosenNames.clear();
        items.clear();

        // 保存済みのお気に入りを空のキーが出るまで順に読み込む
        int i = 0;
        // Slots must be contiguous from 0, because a gap at index k hides every later entry. Only
        // the station value ends the loop; the colour and route-name values for the same index may
        // be empty.
        while (true) {
            String s  = AppSettings.getStringOrDefault("PF_NOUTRAION_FAVORITE_STATIONS"   + i, "");
            String s1 = AppSettings.getStringOrDefault("PF_NOUTRAION_FAVORITE_LINECOLORS" + i, "");
            String s2 = AppSettings.getStringOrDefault("PF_NOUTRAION_FAVORITE_ROSENNAMES" + i, "");
            if (TextUtils.isEmpty(s)) {
                break;
            }
            stations.add(s);
            lineColors.add(s1);
            rosenNames.add(s2);
            i++;
        }

        list          = (ListView)findViewById(R.id.list);
        View emptyView = (TextView) findViewById(R.id.emptytext);

        // Here i equals stations.size(), so this tests whether any favourite was loaded.
        if (i > 0) {
            int size = stations.size();
            for (int j = 0; j < size; j++) {
                // Each saved value is a comma-separated list. For example, route names "A線,B線" and
                // stations "X,Y,Z" give "A線 X～Z", a single station "X" gives "X～X", and an empty
                // route-name value gives a title that starts with a space.
                String title = rosenNames.get(j).split(",")[0] + " "
                        + stations.get(j).split(",")[0]
                        + "～"
                        + stations.get(j).split(",")[stations.get(j).split(",").length - 1];
                // Only the first colour in the comma-separated value is kept for the row.
                String lineColor = lineColors.get(j).split(",")[0];
                FavoriteItem favoriteItem = new FavoriteItem();
                favoriteItem.title     = title;
                favoriteItem.lineColor = lineColor;
                items.add(favoriteItem);
            }
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, 0, items, (byte) 1);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            list.setOnItemClickListener(new ItemClickDispatcher((byte) 5, this));
            list.setOnItemLongClickListener(new ItemLongClickHandler((byte) 3, this));
            if (flag) {
                Toast.makeText(self, R.string.text_1309a0, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The empty branch swaps visibility the other way, so the list view is hidden rather
            // than left showing stale rows.
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.text_1309b6);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title).setBackgroundColor(ThemeColors.getPrimaryColor());
        refreshList(true);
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
