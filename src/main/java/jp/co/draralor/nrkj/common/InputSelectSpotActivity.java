/*
 * Shows a full-size list of spots, with no title bar, read from the stored response
 * InputNearestStation, which is either JSON or Shift_JIS tab-separated text. onCreate rebuilds the
 * static spotNames, spotLatitudes and spotLongitudes lists in step, so one index gives a spot's
 * name and coordinates, and binds the names to the list. The menu key is swallowed.
 */
package jp.co.draralor.nrkj.common;

import unnamed.SessionState;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.draralor.nrkj.R;

import unnamed.SpotMode;
import unnamed.AppHelper;
import unnamed.ItemClickDispatcher;
import unnamed.AppState;
import unnamed.MetadataHelper;

public class InputSelectSpotActivity extends Activity {
    public ListView listView;
    /**
     * Static, and rebuilt on every onCreate. The three lists grow together, so one list position
     * addresses all three.
     */
    public static ArrayList spotNames, spotLatitudes, spotLongitudes;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.row_selectstation);

        Window win = getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView label =  findViewById(R.id.news_title);
        label.setText(getString(R.string.label_select_spot_label) + getString(R.string.ui_station_list_mess12));

        listView = findViewById(R.id.templist);
        listView.setOnItemClickListener(new ItemClickDispatcher((byte) 8, this));

        spotNames = new ArrayList();
        spotLatitudes = new ArrayList();
        spotLongitudes = new ArrayList();
        BufferedInputStream is = SessionState.openStorageFile("InputNearestStation");
        // With no stored response the list keeps no adapter.
        if (is == null) {
            return;
        }
        String response = SessionState.readAllLines(is);
        if (MetadataHelper.isJsonResponse(response)) {
            try {
                JSONObject jsonRoot = new JSONObject(response);
                SpotMode spotMode = SpotMode.MULTI_SPOT;
                // Only the aroundsearch array is read. If it is absent, the list is shown empty.
                JSONArray aroundsearch = jsonRoot.optJSONArray("aroundsearch");
                if (aroundsearch != null) {
                    for (int i = 0; i < aroundsearch.length(); i++) {
                        JSONObject obj = aroundsearch.optJSONObject(i);
                        spotNames.add(obj.optString("name"));
                        // Coordinates are stored as integer strings. optInt turns a missing value
                        // into "0".
                        spotLatitudes.add(Integer.toString(obj.optInt("lat")));
                        spotLongitudes.add(Integer.toString(obj.optInt("lon")));
                    }
                }
            } catch (JSONException e) {
                AppHelper.logException(e);
            }
        } else {
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(SessionState.openStorageFile("InputNearestStation"), "SJIS"));
                String str;
                String str_t[];
                // The first line is a header and is discarded. Each later row with at least five
                // fields gives the name (field 0), latitude (field 3) and longitude (field 4).
                if ((str = r.readLine()) != null) {
                    while ((str = r.readLine()) != null) {
                        str_t = str.split("\t");
                        if (4 < str_t.length) {
                            spotNames.add(str_t[0]);
                            spotLatitudes.add(str_t[3]);
                            spotLongitudes.add(str_t[4]);
                        }
                    }
                    r.close();
                } else {
                    // Empty file: leave without setting an adapter
                    r.close();
                    return;
                }
            } catch (IOException e) {
                // After an IOException, control still goes on to set an adapter over whatever rows
                // were read.
                AppHelper.logException(e);
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.row_2_1sub, spotNames);
        listView.setAdapter(adapter);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the menu key as handled, so it gets no default action.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
