package jp.co.draralor.nrkj.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.GridView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseActivity;

import unnamed.ActionClickListener4;
import unnamed.ItemClickHandler2;
import unnamed.MultiTypeAdapter2;
import unnamed.TransitUtils;

/**
 * Grid of shortcut menu entries. Which entry set is used depends on
 * TransitUtils.isNoDisplayText().
 */
public class OtherMenuShortcutActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131493328);
        // Each entry is {icon drawable id, label string id}
        int[][] menuItems = TransitUtils.isNoDisplayText() ? new int[][]{new int[]{2131230866, 2131955549}, new int[]{2131230868, 2131955557}, new int[]{2131230863, 2131955553}, new int[]{2131230862, 2131955522}, new int[]{2131231726, 2131955526}} : new int[][]{new int[]{2131230866, 2131955549}, new int[]{2131230868, 2131955557}, new int[]{2131230863, 2131955553}, new int[]{2131230862, 2131955522}, new int[]{2131231726, 2131955526}, new int[]{2131231727, 2131955535}, new int[]{2131231728, 2131955538}, new int[]{2131231729, 2131955544}, new int[]{2131230865, 2131953776}, new int[]{2131230867, 2131955542}, new int[]{2131230860, 2131955541}};
        ((Button) findViewById(R.id.btnShowOther)).setOnClickListener(new ActionClickListener4((byte) 10, this));
        GridView gridView = (GridView) findViewById(R.id.gridList);
        Context applicationContext = getApplicationContext();
        MultiTypeAdapter2 multiTypeAdapter2 = new MultiTypeAdapter2((byte) 6);
        multiTypeAdapter2.context = LayoutInflater.from(applicationContext);
        multiTypeAdapter2.source = menuItems;
        gridView.setAdapter(multiTypeAdapter2);
        // Eleven entries fill four rows, with two in the last row. Five entries fill two rows.
        gridView.setNumColumns(3);
        // The click handler gets the same array as the adapter, so a grid position means the same
        // entry in both. The five-entry list is a prefix of the eleven-entry list, so positions 0
        // to 4 mean the same entry either way.
        gridView.setOnItemClickListener(new ItemClickHandler2(this, menuItems, (byte) 0));
    }
}
