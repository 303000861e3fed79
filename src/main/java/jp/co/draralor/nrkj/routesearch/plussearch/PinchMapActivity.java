/*
 * Shows the toilet and equipment spots of a route search result as a list. onCreate reads the
 * intent extras and shows the first route string and the first station string. It then parses the
 * JSON in "result_object" into PinchSpot entries, adding toilet entries first and equipment
 * entries second for each result element. The list stays hidden until parsing finishes with at
 * least one entry; then a PinchSpotAdapter is attached, the list is shown and the empty message is
 * hidden.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import pinchmap.PinchSpot;
import pinchmap.PinchSpotAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinchMapActivity extends BaseAppCompatActivity
{

	/**
	 * Only assigns the layout resource and title fields inherited from BaseAppCompatActivity; it
	 * reads no view.
	 */
	@Override
	protected final void init() {
		layoutResId = R.layout.activity_pinch_map ;
		title = getString(R.string.pinch_map);
	}

	private ListView pinchMapList = null;
	private TextView emptyMessageView;
	/**
	 * Filled in result order during onCreate, and handed to the adapter only after the whole JSON
	 * has parsed.
	 */
	private ArrayList<PinchSpot> pinchSpots;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        pinchMapList = (ListView)findViewById(R.id.PinchMapList);
        pinchMapList.setVisibility(View.GONE);

        emptyMessageView = (TextView) findViewById(R.id.EmptyMessageText);

        pinchSpots = new ArrayList<PinchSpot>();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	// Only the first element of each string array is shown.
        	if (bundle.containsKey("result_roseneki")) {
        		String[] roseneki = bundle.getStringArray("result_roseneki");
        		((TextView)findViewById(R.id.PinchMapRoseneki)).setText(roseneki[0]);
        	}
        	if (bundle.containsKey("result_rosen")) {
        		String[] rosen = bundle.getStringArray("result_rosen");
        		((TextView)findViewById(R.id.PinchMapRosen)).setText(rosen[0]);
        	}


        	if (bundle.containsKey("result_object")) {
        		String result_object = bundle.getString("result_object");
        		// A JSONException or NumberFormatException anywhere below jumps past the adapter
        		// step, so entries added before the failure are never shown and the list stays
        		// hidden.
        		try	{
            		JSONObject oResult = new JSONObject(result_object);
            		// Expected shape: an object whose "result" array holds objects, each of which
            		// may carry a "toilet" array and an "equip" array.
            		JSONArray result = oResult.getJSONArray("result");
            		JSONObject[] resuls = new JSONObject[result.length()];
            		for (int i = 0; i < result.length(); i++){
            			resuls[i] = result.getJSONObject(i);
            			// トイレ系
            			if (resuls[i].has("toilet")) {
                    		JSONArray toilets = resuls[i].getJSONArray("toilet");
                    		int length = toilets.length();
                    		// Adds one entry for each id from getToiletIds; each field is looked
                    		// up in the same toilet array by id and key, and every entry gets the
                    		// toilet category string.
                    		ArrayList<String> ids = PinchSpot.getToiletIds(toilets);
                			for(int j = 0; j < ids.size(); j++) {
    	            			PinchSpot item = new PinchSpot();
    	            			item.setName(ids.get(j));
    	            			String resu = PinchSpot.getToiletValue(toilets, ids.get(j), "menstoilet", null);
    	            			item.setMensToilet(resu);
    	            			resu = PinchSpot.getToiletValue(toilets, ids.get(j), "wemenstoilet", null);
    	            			item.setWomensToilet(resu);
    	            			resu = PinchSpot.getToiletValue(toilets, ids.get(j), "multitoilet", null);
    	            			item.setMultiToilet(resu);
    	            			resu = PinchSpot.getToiletValue(toilets, ids.get(j), "wemenstoilet", "location");
    	            			item.setCategory(getString(R.string.pinch_map_assortid_toilet));
    	            			pinchSpots.add(item);
                			}
            			}
            			else {
            				// Without a toilet key, one placeholder row with empty fields is
            				// added, so every result element yields at least one toilet row; two
            				// elements, one with two toilet ids and one with none, give 2 + 1 = 3
            				// toilet rows.
            				PinchSpot item = new PinchSpot();
	            			item.setName(getString(R.string.pinch_map_no_toilet));
	            			item.setMensToilet("");
	            			item.setWomensToilet("");
	            			item.setMultiToilet("");
	            			item.setCategory(getString(R.string.pinch_map_assortid_toilet));
	            			pinchSpots.add(item);
            			}

            			// その他
            			if (resuls[i].has("equip")) {
                    		JSONArray equips = resuls[i].getJSONArray("equip");
                    		int length = equips.length();
                    		JSONObject[] equip = new JSONObject[equips.length()];
                			// Adds one entry for each equipment object; getString throws
                			// JSONException when a key is missing, so "name", "spot", "starttm",
                			// "endtm", "tmnote", "location" and "equip" must all be present.
                			for(int j = 0; j < equips.length(); j++) {
    	            			equip[j] = equips.getJSONObject(j);
    	            			String name = equip[j].toString();
    	            			PinchSpot item = new PinchSpot();
    	            			name = equip[j].getString("name");
    	            			item.setName(name);

    	            			name = equip[j].getString("spot");
    	            			item.setSpot(name);

    	            			// An empty string leaves the time unset. A non-numeric value
    	            			// throws NumberFormatException, which ends parsing like a
    	            			// JSONException.
    	            			if (!equip[j].getString("starttm").equals(""))
    	            				item.setStartTime(Integer.parseInt(equip[j].getString("starttm")));

    	            			if (!equip[j].getString("endtm").equals(""))
    	            				item.setEndTime(Integer.parseInt(equip[j].getString("endtm")));

    	            			// The time note is set only when it is non-empty, like the start
    	            			// and end times.
    	            			if (!equip[j].getString("tmnote").equals(""))
	            				item.setTimeNote(equip[j].getString("tmnote"));

    	            			if (!equip[j].getString("location").equals("")) {
        	            			@SuppressWarnings("unused")
    								String location = equip[j].getString("location");
    	            			}

    	            			// An equipment row takes the object's own "equip" value as its
    	            			// category, not a fixed string.
    	            			name = equip[j].getString("equip");
    	            			item.setCategory(name);

        	            		pinchSpots.add(item);
                			}
            			}
            		}
            		int size = pinchSpots.size();
            		// With zero entries nothing is attached and the empty message view keeps its
            		// visibility.
            		if (pinchSpots.size() > 0) {
            			emptyMessageView.setVisibility(View.GONE);
                		PinchSpotAdapter Adap = new PinchSpotAdapter(this, pinchSpots);
                		pinchMapList.setAdapter(Adap);
                        pinchMapList.setVisibility(View.VISIBLE);
            		}
        		}
            	catch (JSONException | NumberFormatException e)  {

        		}
        	}
        }

        // Runs whether or not extras were present, so both header views always get the theme
        // background.
        findViewById(R.id.PinchMapRosen).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        findViewById(R.id.PinchMapRoseneki).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
	}
}
