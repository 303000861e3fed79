/*
 * Switches a route result list to one of four display modes when a view is clicked. The kind byte
 * chosen at construction selects the mode, and the position selects which route from the shared
 * static routeData the adapter shows. All four branches run the same steps and differ only in the
 * mode number.
 */
package unnamed;

import android.view.View;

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
        // Kinds 0, 1 and 2 select the mode of the same number. Every other kind selects mode 3,
        // for example kind 3 or kind 7.
        switch (this.kind) {
            case 0:
                RouteResultAdapter rtResultList_ = this.fragment.adapter;
                // Clicking the mode that is already shown does nothing. Otherwise the adapter
                // takes the shared route item, the list view takes the adapter again, and the
                // section is redrawn last. `position` must be a valid index into routeData.routes,
                // or get() throws.
                if (rtResultList_.mode != 0) {
                    rtResultList_.mode = 0;
                    // routeData is static, so every fragment reads the same route list, and the
                    // item shown depends only on position.
                    RouteItem routeItem = (RouteItem) SectionPageFragment.routeData.routes.get(this.position);
                    this.fragment.adapter.result = routeItem;
                    // Setting the same adapter again makes the RecyclerView drop its current item
                    // views and rebind them all, so rows are rebuilt for the new mode.
                    this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                    this.fragment.bindSection(this.position);
                    return;
                }
                return;
            case 1:
                RouteResultAdapter rtResultList_2 = this.fragment.adapter;
                if (rtResultList_2.mode != 1) {
                    rtResultList_2.mode = 1;
                    RouteItem routeItem2 = (RouteItem) SectionPageFragment.routeData.routes.get(this.position);
                    this.fragment.adapter.result = routeItem2;
                    this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                    this.fragment.bindSection(this.position);
                    return;
                }
                return;
            case 2:
                RouteResultAdapter rtResultList_3 = this.fragment.adapter;
                if (rtResultList_3.mode != 2) {
                    rtResultList_3.mode = 2;
                    RouteItem routeItem3 = (RouteItem) SectionPageFragment.routeData.routes.get(this.position);
                    this.fragment.adapter.result = routeItem3;
                    this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                    this.fragment.bindSection(this.position);
                    return;
                }
                return;
            // Mode 3 follows the same steps as the other three modes, and a second click on it is
            // ignored.
            default:
                RouteResultAdapter rtResultList_4 = this.fragment.adapter;
                if (rtResultList_4.mode != 3) {
                    rtResultList_4.mode = 3;
                    RouteItem routeItem4 = (RouteItem) SectionPageFragment.routeData.routes.get(this.position);
                    this.fragment.adapter.result = routeItem4;
                    this.fragment.recyclerView.setAdapter(this.fragment.adapter);
                    this.fragment.bindSection(this.position);
                    return;
                }
                return;
        }
    }
}
