// Kinds/members of RadioSelectionListener that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.widget.RadioGroup;

/**
 * Kind 1 of RadioSelectionListener, moved here unchanged: only RouteFragment2 (the saved-route
 * list of another version, which nothing creates) makes it, and it needs PickerFragment and
 * BicycleMapBinding, which no file holds.
 */
public final class RadioSelectionListenerUnreached implements RadioGroup.OnCheckedChangeListener {
    public final byte kind;
    public final Object target;

    public RadioSelectionListenerUnreached(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        int sortOrder = 0;
        switch (this.kind) {
            case (byte) 1: {
                RouteFragment2 routeFragment2 = (RouteFragment2) this.target;
                // Id 2131299342 takes flag, id 2131299344 takes 1 if visible and 0 otherwise, and
                // any other id gives 0. The value is saved under PF_MYROUTE_SORT before rebinding.
                if (id != 2131299342) {
                    if (id == 2131299344) {
                        sortOrder = routeFragment2.visible ? 1 : 0;
                    }
                } else {
                    sortOrder = routeFragment2.flag;
                }
                routeFragment2.state = sortOrder;
                AppSettings.saveInt(sortOrder, "PF_MYROUTE_SORT");
                PickerFragment viewModel = routeFragment2.getViewModel();
                BicycleMapBinding bicycleMapBinding = routeFragment2.binding;
                bicycleMapBinding.getClass();
                PickerFragment.applyBinding(viewModel, bicycleMapBinding, routeFragment2.state);
                return;
            }
        }
    }
}
