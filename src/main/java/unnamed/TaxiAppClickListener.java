package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * A taxi-app button of RideOptionsFragment's list (OptionListAdapter type 1): a tap opens the
 * button's deep link (ButtonItem.url) in the app that handles it; a blank URL does nothing.
 */
public final class TaxiAppClickListener implements View.OnClickListener {
    public final ButtonItem item;
    public final OptionListAdapter adapter;

    public TaxiAppClickListener(ButtonItem item, OptionListAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(this.item.url)) {
            return;
        }
        try {
            this.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.item.url)));
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }
}
