package genre;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.co.draralor.nrkj.common.InputSpotActivityLegacy;

import spot.GenreItem;

import unnamed.AppSettings;

/**
 * Row taps of the spot palette (InputSpotActivityLegacy). Kind 6, the genre list: a genre becomes
 * the selected genre and the area blocks are requested, as the spot search fragment does. Kind
 * 12, the result list: the spot is handed back as the chosen place with its coordinates (-1 where
 * they are no number).
 */
public final class GenreItemClickListener implements AdapterView.OnItemClickListener {
    public final InputSpotActivityLegacy activity;
    public final int kind;

    public GenreItemClickListener(InputSpotActivityLegacy activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final InputSpotActivityLegacy a = this.activity;
        if (kind == 6) {
            GenreItem item = (GenreItem) parent.getItemAtPosition(position);
            int index = InputSpotActivityLegacy.spotNames.indexOf(item.genreName);
            if (item.type != 1 || index < 0) {
                return;
            }
            InputSpotActivityLegacy.selectedGenre = (String) InputSpotActivityLegacy.genreCounts.get(index);
            a.search(AppSettings.buildApvUrl() + "&p=1&list=blocks&incs=utf8");
            return;
        }
        Intent data = new Intent();
        data.putExtra("STATION_NAME", (String) InputSpotActivityLegacy.spotNames.get(position));
        data.putExtra("INTENT_PARAM_LAT", toInt((String) InputSpotActivityLegacy.spotLats.get(position)));
        data.putExtra("INTENT_PARAM_LON", toInt((String) InputSpotActivityLegacy.spotLons.get(position)));
        // Inside the input tabs the result goes to the parent, else to this screen.
        Activity host = a.getParent() != null ? a.getParent() : a;
        host.setResult(Activity.RESULT_OK, data);
        a.finish();
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }
}
