package unnamed;

import android.view.View;

/**
 * Selects one display mode for the route at `position`. Kinds 0 to 2 select the mode of the same
 * number, and any other kind selects mode 3.
 */
public final class StateSelectListener implements View.OnClickListener {
    public final byte kind;
    public final SectionPageFragment fragment;
    public final int position;

    public StateSelectListener(SectionPageFragment fragment, int position, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RouteResultAdapter rtResultList_ = this.fragment.adapter;
                // Clicking the mode that is already shown does nothing. Otherwise the adapter
                // takes the shared route item, the callback is told, and the selection updates
                // last. `position` must be a valid index into routeData.items, or get() throws.
                if (rtResultList_.displayMode != 0) {
                    rtResultList_.displayMode = 0;
                    RouteItem routeItem = (RouteItem) SectionPageFragment.routeData.items.get(this.position);
                    this.fragment.adapter.currentItem = routeItem;
                    this.fragment.callback.onAdapterChanged(this.fragment.adapter);
                    this.fragment.updateSelection(this.position);
                    return;
                }
                return;
            case 1:
                RouteResultAdapter rtResultList_2 = this.fragment.adapter;
                if (rtResultList_2.displayMode != 1) {
                    rtResultList_2.displayMode = 1;
                    RouteItem routeItem2 = (RouteItem) SectionPageFragment.routeData.items.get(this.position);
                    this.fragment.adapter.currentItem = routeItem2;
                    this.fragment.callback.onAdapterChanged(this.fragment.adapter);
                    this.fragment.updateSelection(this.position);
                    return;
                }
                return;
            case 2:
                RouteResultAdapter rtResultList_3 = this.fragment.adapter;
                if (rtResultList_3.displayMode != 2) {
                    rtResultList_3.displayMode = 2;
                    RouteItem routeItem3 = (RouteItem) SectionPageFragment.routeData.items.get(this.position);
                    this.fragment.adapter.currentItem = routeItem3;
                    this.fragment.callback.onAdapterChanged(this.fragment.adapter);
                    this.fragment.updateSelection(this.position);
                    return;
                }
                return;
            default:
                RouteResultAdapter rtResultList_4 = this.fragment.adapter;
                if (rtResultList_4.displayMode != 3) {
                    rtResultList_4.displayMode = 3;
                    RouteItem routeItem4 = (RouteItem) SectionPageFragment.routeData.items.get(this.position);
                    this.fragment.adapter.currentItem = routeItem4;
                    this.fragment.callback.onAdapterChanged(this.fragment.adapter);
                    this.fragment.updateSelection(this.position);
                    return;
                }
                return;
        }
    }
}
