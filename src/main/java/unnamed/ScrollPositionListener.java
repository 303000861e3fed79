package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes of the station-list grid: a header row (view type 1 of the adapter) takes the whole
 * row, every other cell one span.
 */
public final class ScrollPositionListener extends GridLayoutManager.SpanSizeLookup {
    public final MultiTypeAdapter3 adapter;
    public final GridLayoutManager layoutManager;

    public ScrollPositionListener(MultiTypeAdapter3 adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        return this.adapter.getItemViewType(position) == 1 ? this.layoutManager.getSpanCount() : 1;
    }
}
