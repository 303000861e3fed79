package omotenashi;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiHistoryDetailActivity;

/**
 * The detail screen's spot icon (kind 2; the listener is set only where the entry has an icon):
 * shows the icon large under the entry's title. The code shows only that the whole entry is
 * handed over; what a tap shows is this class's guess.
 */
public final class IconClickListener implements View.OnClickListener {
    private final OmotenashiHistoryDetailActivity activity;
    private final JSONObject entry;

    public IconClickListener(int kind, OmotenashiHistoryDetailActivity activity, JSONObject entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        final byte[] icon = Base64.decode(entry.optString("icon"), Base64.DEFAULT);
        final ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        new AlertDialog.Builder(activity)
                .setTitle(entry.optString("title"))
                .setView(image)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
