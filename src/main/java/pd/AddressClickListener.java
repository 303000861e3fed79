package pd;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.InputAddressActivityLegacy;
import jp.co.draralor.nrkj.common.MapSelectActivity;

/**
 * Click dispatcher of the address input palette (InputAddressActivityLegacy): kind 0 is the direct
 * input button, 1 the area selection button, 2 the search button, 3 the map link.
 */
public final class AddressClickListener implements View.OnClickListener {
    public final InputAddressActivityLegacy activity;
    public final int kind;

    public AddressClickListener(InputAddressActivityLegacy activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final InputAddressActivityLegacy a = this.activity;
        switch (kind) {
            // Direct input: the text field shows and the area list hides.
            case 0:
                a.viewMode = 0;
                a.editTextLayout.setVisibility(View.VISIBLE);
                a.findViewById(R.id.adjView).setVisibility(View.GONE);
                return;
            // Area selection: the text field hides and the block list is requested.
            case 1:
                a.viewMode = 1;
                a.editTextLayout.setVisibility(View.GONE);
                a.findViewById(R.id.adjView).setVisibility(View.VISIBLE);
                a.requestBlocks();
                return;
            case 2:
                a.performSearch();
                return;
            // Map selection replaces this palette, as the address search fragment's map link does.
            default:
                a.startActivity(new Intent(a, MapSelectActivity.class));
                a.finish();
        }
    }
}
