/*
 * Shows a shortcut menu as a three-column grid of icon-and-label cells, plus a button wired to its
 * own listener. onCreate picks one of two tables of drawable and string id pairs and hands that
 * same table to both the grid adapter and the item click handler. A tapped grid position therefore
 * indexes the same row that was drawn for it.
 */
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

public class OtherMenuShortcutActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first so btnShowOther and gridList can be found below. When
        // isNoDisplayText() is true, the table holds only the first five of the eleven pairs.
        setContentView(R.layout.layout_0c01d0);
        // Each entry is {icon drawable id, label string id}
        int[][] menuItems = TransitUtils.isNoDisplayText() ? new int[][]{new int[]{R.drawable.image_080092, R.string.text_130f5d}, new int[]{R.drawable.image_080094, R.string.text_130f65}, new int[]{R.drawable.image_08008f, R.string.text_130f61}, new int[]{R.drawable.image_08008e, R.string.text_130f42}, new int[]{R.drawable.image_0803ee, R.string.text_130f46}} : new int[][]{new int[]{R.drawable.image_080092, R.string.text_130f5d}, new int[]{R.drawable.image_080094, R.string.text_130f65}, new int[]{R.drawable.image_08008f, R.string.text_130f61}, new int[]{R.drawable.image_08008e, R.string.text_130f42}, new int[]{R.drawable.image_0803ee, R.string.text_130f46}, new int[]{R.drawable.image_0803ef, R.string.text_130f4f}, new int[]{R.drawable.image_0803f0, R.string.text_130f52}, new int[]{R.drawable.image_0803f1, R.string.text_130f58}, new int[]{R.drawable.image_080091, R.string.text_130870}, new int[]{R.drawable.image_080093, R.string.text_130f56}, new int[]{R.drawable.image_08008c, R.string.text_130f55}};
        ((Button) findViewById(R.id.btnShowOther)).setOnClickListener(new ActionClickListener4((byte) 10, this));
        GridView gridView = (GridView) findViewById(R.id.gridList);
        Context applicationContext = getApplicationContext();
        MultiTypeAdapter2 multiTypeAdapter2 = new MultiTypeAdapter2((byte) 6);
        multiTypeAdapter2.context = LayoutInflater.from(applicationContext);
        multiTypeAdapter2.source = menuItems;
        gridView.setAdapter(multiTypeAdapter2);
        // With three columns, five cells fill two rows (3 + 2) and eleven cells fill four rows (3
        // + 3 + 3 + 2).
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new ItemClickHandler2(this, menuItems, (byte) 0));
    }
}
