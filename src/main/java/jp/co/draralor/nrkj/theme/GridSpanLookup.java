package jp.co.draralor.nrkj.theme;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * SpanSizeLookup for theme grid layouts.
 * Items of view type 26 span both columns, all other items span one.
 */
final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    final ThemeEntry entry;

    GridSpanLookup(ThemeEntry entry) {
        this.entry = entry;
    }

    @Override
    public final int getSpanSize(int position) {
        int viewType = entry.getItemViewType(position);
        // In the horizontal two-span grid, span 2 makes the item fill a whole column.
        return viewType == 26 ? 2 : 1;
    }
}
