/*
 * Lists one facility type's equipment at a station, grouped by where it is: platform, inside the
 * gates, outside the gates, or no gates. onCreate parses the "result_object" JSON and sorts each
 * element of its "equips" array into one of four lists by its "location" value. addGroup then
 * appends a header row and one row per element to items, in that fixed order. A tap reaches
 * openDetail through PinchMapEquipsClickListener, which reads items by position and passes that
 * row's fields and JSON to PinchMapDetailActivity under the keys it expects.
 */
package jp.co.draralor.nrkj.pinchmap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pinchmapui.PinchMapEquipsAdapter;
import pinchmapui.PinchMapEquipsClickListener;
import pinchmapui.PinchMapItem;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;

public class PinchMapEquipsActivity extends BaseAppCompatActivity {
    ArrayList<PinchMapItem> items;
    private ListView listView;
    private String lineName;
    private String stationName;

    /**
     * position indexes items, the same list the adapter shows, so header rows count as positions
     * too.
     */
    public static void openDetail(final PinchMapEquipsActivity act, final int position) {
        PinchMapItem item = act.items.get(position);
        Intent intent = new Intent(act, PinchMapDetailActivity.class);
        intent.putExtra("result_roseneki", act.stationName);
        intent.putExtra("result_rosen", act.lineName);
        // A non-empty name is combined with the type, e.g. name "多目的" and assort "トイレ" give
        // "多目的(トイレ)"; otherwise only the type is sent.
        if (item.getName() != null && item.getName().length() > 0) {
            intent.putExtra("result_assort", item.getName() + "(" + item.getAssort() + ")");
        } else {
            intent.putExtra("result_assort", item.getAssort());
        }
        intent.putExtra("result_assortid", item.getAssortId());
        intent.putExtra("result_location", item.getLocation());
        intent.putExtra("result_spot", item.getSpot());
        // The element's whole JSON travels as a string, and the detail screen parses it again for
        // its optional rows.
        intent.putExtra("result_object", item.getJson().toString());
        act.startActivity(intent);
    }

    /**
     * The type fields (assort, assortid, assorttypeid) come from the parent object and are the
     * same for every row. Name, location, spot and floor come from each element. The try sits
     * inside the loop, so a bad element drops only its own row, while the header row is always
     * added.
     */
    private void addGroup(String header, JSONObject item, ArrayList<JSONObject> list) {
        PinchMapItem groupHeader = new PinchMapItem();
        groupHeader.setName(header);
        items.add(groupHeader);
        for (int i = 0; i < list.size(); i++) {
            JSONObject arrItem = list.get(i);
            try {
                PinchMapItem groupDetail = new PinchMapItem();
                if (item.has("assort")) {
                    groupDetail.setAssort(item.getString("assort"));
                }
                if (item.has("assortid")) {
                    groupDetail.setAssortId(item.getString("assortid"));
                }
                if (item.has("assorttypeid")) {
                    groupDetail.setAssortTypeId(item.getInt("assorttypeid"));
                }
                if (arrItem.has("name")) {
                    groupDetail.setName(arrItem.getString("name"));
                }
                if (arrItem.has("location")) {
                    groupDetail.setLocation(arrItem.getString("location"));
                }
                if (arrItem.has("spot")) {
                    groupDetail.setSpot(arrItem.getString("spot"));
                }
                if (arrItem.has("floor")) {
                    groupDetail.setFloor(arrItem.getString("floor"));
                }
                // The raw element is kept so openDetail can forward it.
                groupDetail.setJson(arrItem);
                items.add(groupDetail);
            } catch (JSONException e) {
                AppHelper.logException(e);
            }
        }
    }

    @Override
    protected final void init() {
        layoutResId = R.layout.activity_pinchmap_equips;
        title = getString(R.string.pinch_map);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.pinchmap_equips_layout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        findViewById(R.id.pinchmap_equips_layout2).setBackgroundColor(ThemeColors.getSubBackgroundColor(getApplicationContext()));
        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.emptyView));
        items = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("result_roseneki")) {
                stationName = extras.getString("result_roseneki");
                ((TextView) findViewById(R.id.stationLabel)).setText(stationName);
            }
            if (extras.containsKey("result_rosen")) {
                lineName = extras.getString("result_rosen");
                ((TextView) findViewById(R.id.lineLabel)).setText(lineName);
            }
            if (extras.containsKey("result_assort")) {
                String assort = extras.getString("result_assort");
                ((TextView) findViewById(R.id.assortLabel)).setText(assort);
            }
            if (extras.containsKey("result_object")) {
                String sObject = extras.getString("result_object");
                try {
                    ArrayList<JSONObject> home = new ArrayList<>();
                    ArrayList<JSONObject> remodelIn = new ArrayList<>();
                    ArrayList<JSONObject> remodelOut = new ArrayList<>();
                    ArrayList<JSONObject> remodelNone = new ArrayList<>();
                    JSONObject object = new JSONObject(sObject);
                    // A missing or non-array "equips" throws here, so nothing is listed.
                    JSONArray equips = object.getJSONArray("equips");
                    JSONObject[] objects = new JSONObject[equips.length()];
                    for (int i = 0; i < equips.length(); i++) {
                        objects[i] = equips.getJSONObject(i);
                        // Elements with no location, or with any other value, join no group. The
                        // four checks are separate, but a value can equal at most one of them.
                        if (objects[i].has("location")) {
                            if (objects[i].getString("location").equals("ホーム")) {
                                home.add(objects[i]);
                            }
                            if (objects[i].getString("location").equals("改札内")) {
                                remodelIn.add(objects[i]);
                            }
                            if (objects[i].getString("location").equals("改札外")) {
                                remodelOut.add(objects[i]);
                            }
                            if (objects[i].getString("location").equals("改札なし")) {
                                remodelNone.add(objects[i]);
                            }
                        }
                    }
                    // The stored location filters are read but do not limit the groups shown
                    if (!PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false)
                            && !PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false)
                            && !PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false)) {
                        PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false);
                    }
                    // Groups are always added in this order, and an empty group gets no header
                    // row.
                    if (home.size() > 0) {
                        addGroup("ホーム", object, home);
                    }
                    if (remodelIn.size() > 0) {
                        addGroup("改札内", object, remodelIn);
                    }
                    if (remodelOut.size() > 0) {
                        addGroup("改札外", object, remodelOut);
                    }
                    if (remodelNone.size() > 0) {
                        addGroup("改札なし", object, remodelNone);
                    }
                    if (items.size() > 0) {
                        PinchMapEquipsAdapter adapter = new PinchMapEquipsAdapter(this, items);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    AppHelper.logException(e);
                }
            }
        }
        // The click listener is set even when no adapter was attached.
        listView.setOnItemClickListener(new PinchMapEquipsClickListener(this));
    }
}
