package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.live.LiveFilterActivity;

/**
 * The live list fragment's filter buttons: kind 0 the area filter button, kind 1 the detail search
 * button that tablets show. Both open the filter settings screen (area, routes and conditions),
 * as the live list screen's filter button does.
 */
public final class ButtonClickListener6 implements View.OnClickListener {
    public final LiveFilterFragment fragment;
    public final byte kind;

    public ButtonClickListener6(LiveFilterFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        LiveFilterFragment fragment = this.fragment;
        fragment.startActivity(new Intent(fragment.requireContext(), LiveFilterActivity.class));
    }
}
