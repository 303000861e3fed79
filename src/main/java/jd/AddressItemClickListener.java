package jd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.InputAddressActivityLegacy;

/**
 * Row tap of the address palette's list. An address with no child addresses is handed back as the
 * chosen place (name and coordinates, as the address search fragment hands it); every other row
 * (zip results, blocks, addresses with children) requests the next level.
 */
public final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    public final InputAddressActivityLegacy activity;
    public final int kind;

    public AddressItemClickListener(InputAddressActivityLegacy activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final InputAddressActivityLegacy a = this.activity;
        if (InputAddressActivityLegacy.searchType.equals("addrsearch")
                && !"1".equals(InputAddressActivityLegacy.childFlags.get(position))) {
            Intent data = new Intent();
            data.putExtra("STATION_NAME", (String) InputAddressActivityLegacy.items.get(position));
            data.putExtra("INTENT_PARAM_LAT", Integer.parseInt((String) InputAddressActivityLegacy.latitudes.get(position)));
            data.putExtra("INTENT_PARAM_LON", Integer.parseInt((String) InputAddressActivityLegacy.longitudes.get(position)));
            // Inside the input tabs the result is set on ExtendInputActivity, else on this screen.
            Activity host = a.getParent() instanceof ExtendInputActivity ? a.getParent() : a;
            host.setResult(Activity.RESULT_OK, data);
            a.finish();
            return;
        }
        a.requestDetail(position);
    }
}
