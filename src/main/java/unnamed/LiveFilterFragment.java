/*
 * Loads live traffic situations from a JSON reader into a static list shared by all instances of
 * this fragment. It then builds a second static list of displayed rows, with a header row for each
 * date. Rows are filtered by the saved area, route and seven condition flags, or, when
 * UnifiedInformationListActivity.resultFilter is set, only by that filter. onCreateView rewrites
 * the saved route entries, applies first-run defaults and wires the filter controls. It then fills
 * the lists under a lock, calls applyFilter, and only after that attaches the adapter.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFilterFragment extends androidx.fragment.app.Fragment {

    /**
     * Every parsed situation, in JSON order; each onCreateView clears this list and refills it.
     */
    public static ArrayList allSituations;

    /**
     * The rows to display: real situations plus header rows whose situationId is "-", rebuilt by
     * each applyFilter call.
     */
    public static ArrayList filteredSituations;

    public ListView listView;
    public LiveListAdapter listAdapter;
    public TextView emptyText;

    public TextView detailFilterText;

    /**
     * Rebuilds filteredSituations from a copy of allSituations in two passes: the first keeps the
     * matching entries and inserts date headers, the second writes each header's entry count into
     * it.
     */
    public final void applyFilter() {
        // The stored index is used directly into the live_prefs array, so a value outside that
        // array throws.
        int areaIndex = AppSettings.getInt(0, "LIVE_SELECTED_AREA");
        String area = getResources().getStringArray(R.array.live_prefs)[areaIndex];
        String routeFilter = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
        // Seven flags in a fixed order, stopped first and on-time last, passed whole to
        // isVisibleFor.
        ArrayList conditionFilter = new ArrayList();
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionStopped", false)));
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionVeryLate", false)));
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionLate", false)));
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionSlightlyLate", false)));
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionResumed", false)));
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionOther", false)));
        conditionFilter.add(Boolean.valueOf(AppSettings.getBoolean2("DraralorLiveFilterConditionOnTime", false)));
        // The first live_prefs entry stands for no area choice and is turned into an empty area
        // string.
        if (area.equals(getResources().getStringArray(R.array.live_prefs)[0])) {
            area = "";
        }
        // Returns before the lists exist, leaving emptyText as it was.
        if (allSituations == null || filteredSituations == null) {
            return;
        }
        String date = "";
        ArrayList groupCounts = new ArrayList();
        ArrayList situations = new ArrayList(allSituations);
        filteredSituations.clear();
        int size = situations.size();
        int count = 0;
        for (int index = 0; index < size; index++) {
            // With resultFilter empty, the last test always passes and the area, condition and
            // route tests must all match. With it set, those three are skipped and only
            // matchesFilter with resultFilter + ":1" decides, e.g. "X" is tested as "X:1".
            if ((!TextUtils.isEmpty(UnifiedInformationListActivity.resultFilter) || ((TrafficSituation) situations.get(index)).isInArea(area))
                    && (!TextUtils.isEmpty(UnifiedInformationListActivity.resultFilter) || ((TrafficSituation) situations.get(index)).isVisibleFor(conditionFilter))
                    && (!TextUtils.isEmpty(UnifiedInformationListActivity.resultFilter) || ((TrafficSituation) situations.get(index)).matchesFilter(getActivity(), routeFilter))
                    && (TextUtils.isEmpty(UnifiedInformationListActivity.resultFilter) || ((TrafficSituation) situations.get(index)).matchesFilter(getActivity(), UnifiedInformationListActivity.resultFilter + ":1"))) {
                // A header row starts each new date
                if (situations.get(index) != null && ((TrafficSituation) situations.get(index)).date != null && !((TrafficSituation) situations.get(index)).date.equalsIgnoreCase(date)) {
                    // Dates are compared ignoring case, and an entry with a null date never starts
                    // a header; it joins the group above it.
                    filteredSituations.add(new TrafficSituation(new String[]{"", "-", ((TrafficSituation) situations.get(index)).date, "", "", "", "", "", ""}));
                    date = ((TrafficSituation) situations.get(index)).date;
                    // Stores the size of the group just closed; the first value stored is the
                    // number of rows before any header (normally 0), so groupCounts[k+1] belongs
                    // to the k-th header.
                    groupCounts.add(Integer.valueOf(count));
                    count = 0;
                }
                filteredSituations.add((TrafficSituation) situations.get(index));
                count++;
            }
        }
        // Closes the last group so every header has a count.
        groupCounts.add(Integer.valueOf(count));
        // Fill each header row with the number of entries under it
        int group = 0;
        // Example: headers at positions 0 and 4 with groupCounts [0,3,2]. The first header gets
        // groupCounts[1]=3, group becomes 2, which is not the size 3, so group is set to 1. The
        // second header gets groupCounts[2]=2, group becomes 3, which equals the size, and the
        // loop stops.
        for (int position = 0; position < filteredSituations.size(); position++) {
            if (((TrafficSituation) filteredSituations.get(position)).situationId.equals("-")) {
                int nextGroup = group + 1;
                filteredSituations.set(position, new TrafficSituation(new String[]{"", "-", ((TrafficSituation) filteredSituations.get(position)).date, String.valueOf(groupCounts.get(nextGroup)), "", "", "", "", ""}));
                group += 2;
                if (groupCounts.size() == group) {
                    break;
                }
                group = nextGroup;
            }
        }
        // Shows the no-situation text when no entry passes the filter.
        if (filteredSituations.isEmpty()) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText(R.string.no_situation_list);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(R.layout.live_list, container, false);
        // The area button shows the name of the stored area.
        int areaIndex = AppSettings.getInt(0, "LIVE_SELECTED_AREA");
        ((TextView) viewInflate.findViewById(R.id.btn_live_filter_set)).setText(getResources().getStringArray(R.array.live_prefs)[areaIndex]);
        this.emptyText = (TextView) viewInflate.findViewById(R.id.empty);
        // Placeholder text, kept if no data is loaded, since applyFilter only runs after a
        // successful parse.
        this.emptyText.setText(R.string.error_no_data);
        this.detailFilterText = (TextView) viewInflate.findViewById(R.id.btn_live_detail_filter_set);
        String stringOrDefault = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
        // Example: a saved "A,B:0" is stored back as "A:1,B:0". Entries that already have ':' are
        // unchanged, so running this again changes nothing.
        if (!stringOrDefault.isEmpty()) {
            // Saved route entries without a ':' suffix get ":1"
            ArrayList routes = new ArrayList();
            StringBuilder sb = new StringBuilder();
            for (String str : stringOrDefault.split(",")) {
                if (str.matches(".*:.*")) {
                    routes.add(str);
                } else {
                    routes.add(str + ":1");
                }
            }
            for (int j = 0; j < routes.size(); j++) {
                if (j != 0) {
                    sb.append(",");
                }
                sb.append((String) routes.get(j));
            }
            AppSettings.saveString("DraralorLiveFilterRoute", sb.toString());
        }
        // An empty "DraralorLiveFilter" marks the first run: all seven condition flags are turned
        // on and the version name is stored as the marker. If the lookup fails the stored name
        // stays empty, so the defaults are applied again next time.
        if (AppSettings.getStringOrDefault("DraralorLiveFilter", "").isEmpty()) {
            AppSettings.saveBoolean("DraralorLiveFilterConditionStopped", true);
            AppSettings.saveBoolean("DraralorLiveFilterConditionVeryLate", true);
            AppSettings.saveBoolean("DraralorLiveFilterConditionLate", true);
            AppSettings.saveBoolean("DraralorLiveFilterConditionSlightlyLate", true);
            AppSettings.saveBoolean("DraralorLiveFilterConditionResumed", true);
            AppSettings.saveBoolean("DraralorLiveFilterConditionOther", true);
            AppSettings.saveBoolean("DraralorLiveFilterConditionOnTime", true);
            PackageManager packageManager = getActivity().getPackageManager();
            String versionName = "";
            try {
                versionName = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                AppHelper.logException(e);
            }
            AppSettings.saveString("DraralorLiveFilter", versionName);
        }
        // The detail label is hidden only when no area is chosen, no saved route entry contains
        // ":1", and all seven flags are on. For example, "A:0" keeps it hidden and "A:1" shows it.
        if (AppSettings.getInt(0, "LIVE_SELECTED_AREA") == 0) {
            String savedRoute = AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "");
            if ((savedRoute.isEmpty() || !savedRoute.matches(".*:1.*")) && (AppSettings.getBoolean2("DraralorLiveFilterConditionStopped", false) && AppSettings.getBoolean2("DraralorLiveFilterConditionVeryLate", false) && AppSettings.getBoolean2("DraralorLiveFilterConditionLate", false) && AppSettings.getBoolean2("DraralorLiveFilterConditionSlightlyLate", false) && AppSettings.getBoolean2("DraralorLiveFilterConditionResumed", false) && AppSettings.getBoolean2("DraralorLiveFilterConditionOther", false) && AppSettings.getBoolean2("DraralorLiveFilterConditionOnTime", false))) {
                this.detailFilterText.setVisibility(View.GONE);
            } else {
                this.detailFilterText.setVisibility(View.VISIBLE);
                this.detailFilterText.setText(R.string.text_live_label_filter_detail_set);
            }
        } else {
            this.detailFilterText.setVisibility(View.VISIBLE);
            this.detailFilterText.setText(R.string.text_live_label_filter_detail_set);
        }
        this.listView = (ListView) viewInflate.findViewById(R.id.list);
        FragmentActivity activity = getActivity();
        // The adapter gets only the context here; no situation list is passed to it in this
        // method.
        LiveListAdapter liveListAdapter = new LiveListAdapter();
        liveListAdapter.context = activity;
        LayoutInflater.from(activity);
        this.listAdapter = liveListAdapter;
        viewInflate.findViewById(R.id.scrollView1).setBackgroundColor(ThemeColors.getBackgroundColor());
        // The refresh icon shows only in display mode 2; INVISIBLE keeps its space in the layout.
        viewInflate.findViewById(R.id.ic_refresh_btn).setVisibility(PrefsHelper.getDisplayMode() == 2 ? View.VISIBLE : View.INVISIBLE);
        this.listView.setOnItemClickListener(new ItemClickDispatcher((byte) 13, this));
        viewInflate.findViewById(R.id.btn_live_filter).setOnClickListener(new ButtonClickListener6(this, (byte) 0));
        viewInflate.findViewById(R.id.filtered_text).setBackground(AppConfig.getBackgroundDrawable(false));
        ((TextView) viewInflate.findViewById(R.id.filtered_text)).setText(R.string.text_undecided_filter);
        ((TextView) viewInflate.findViewById(R.id.filtered_text)).setTextColor(ThemeColors.getTextColor());
        ((ImageView) viewInflate.findViewById(R.id.ic_refresh_btn)).setImageDrawable(AppSettings.getDrawable(R.drawable.ic_refresh));
        // The undecided-filter text is replaced only when the external filter and both of its
        // names are non-empty.
        if (!TextUtils.isEmpty(UnifiedInformationListActivity.resultFilter) && !TextUtils.isEmpty(UnifiedInformationListActivity.resultFilterFromName) && !TextUtils.isEmpty(UnifiedInformationListActivity.resultFilterToName)) {
            ((TextView) viewInflate.findViewById(R.id.filtered_text)).setText(R.string.text_130aca);
            ((TextView) viewInflate.findViewById(R.id.filtered_text)).setTextColor(ThemeColors.getTextColor());
        }
        // Tablets hide the area filter button and the view next to it.
        if (DeviceUtils.isTablet()) {
            viewInflate.findViewById(R.id.id_090bfa).setVisibility(View.GONE);
            viewInflate.findViewById(R.id.btn_live_filter).setVisibility(View.GONE);
        }
        Button buttonSearchButton = (Button) viewInflate.findViewById(R.id.btn_live_detail_SearchButton);
        buttonSearchButton.setOnClickListener(new ButtonClickListener6(this, (byte) 1));
        ((SwitchCompat) viewInflate.findViewById(R.id.live_filter_without_set_details)).setChecked(!AppSettings.getBoolean2("DraralorLiveFilterConditionOnTime", false));
        ((SwitchCompat) viewInflate.findViewById(R.id.live_filter_without_set_details)).setOnCheckedChangeListener(new CheckedChangeListener((byte) 2, this));
        // Tablets show the search button and hide the switch row; phones do the reverse. The
        // switch is checked when the on-time flag is off.
        if (DeviceUtils.isTablet()) {
            buttonSearchButton.setVisibility(View.VISIBLE);
            viewInflate.findViewById(R.id.btn_live_detail_set_without).setVisibility(View.GONE);
            viewInflate.findViewById(R.id.live_filter_without_set_details).setVisibility(View.GONE);
        } else {
            buttonSearchButton.setVisibility(View.GONE);
            viewInflate.findViewById(R.id.btn_live_detail_set_without).setVisibility(View.VISIBLE);
            viewInflate.findViewById(R.id.live_filter_without_set_details).setVisibility(View.VISIBLE);
        }
        // The host must be a UnifiedInformationListActivity, or this cast throws.
        UnifiedInformationListActivity unifiedInformationListActivity = (UnifiedInformationListActivity) getActivity();
        if (DeviceUtils.isTablet()) {
            View ticketButton = unifiedInformationListActivity.ticketButton1;
            // Only the first ticket button is null-checked; the other three are used as soon as it
            // exists.
            if (ticketButton != null) {
                ticketButton.setOnClickListener(new ActivityClickListener2(unifiedInformationListActivity, (byte) 0));
                unifiedInformationListActivity.ticketButton2.setOnClickListener(new ActivityClickListener2(unifiedInformationListActivity, (byte) 1));
                unifiedInformationListActivity.ticketButton3.setOnClickListener(new ActivityClickListener2(unifiedInformationListActivity, (byte) 2));
                unifiedInformationListActivity.ticketButton4.setOnClickListener(new ActivityClickListener2(unifiedInformationListActivity, (byte) 3));
            }
        }
        AppHelper.setupUnderlineLink(requireContext(), (TextView) viewInflate.findViewById(R.id.notice));
        // Creates the shared lists if needed, clears them and refills them while holding this
        // fragment's monitor.
        synchronized (this) {
            if (allSituations == null) {
                allSituations = new ArrayList();
            }
            if (filteredSituations == null) {
                filteredSituations = new ArrayList();
            }
            try {
                allSituations.clear();
                filteredSituations.clear();
                // A null reader leaves both lists empty and skips applyFilter.
                BufferedReader reader = SessionState.Companion.openLiveInfoJsonReader();
                if (reader != null) {
                    // Lines are joined without separators before parsing.
                    StringBuilder sb2 = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb2.append(line);
                    }
                    boolean parsed;
                    try {
                        // A missing "posts" array gives null, so nothing is added but parsing
                        // still counts as successful.
                        JSONArray posts = new JSONObject(sb2.toString()).optJSONArray("posts");
                        int index = 0;
                        while (posts != null && index < posts.length()) {
                            TrafficSituation trafficSituation = new TrafficSituation(posts.optJSONObject(index));
                            allSituations.add(trafficSituation);
                            index++;
                        }
                        parsed = true;
                    } catch (Exception parseError) {
                        // Unreadable data: close the reader and leave the list empty
                        try {
                            reader.close();
                        } catch (IOException closeError) {
                            // nothing more to do
                        }
                        parsed = false;
                    }
                    // On success the filter runs before the reader is closed; on a parse failure
                    // the reader was already closed in the catch.
                    if (parsed) {
                        applyFilter();
                        reader.close();
                    }
                }
            } catch (IOException readError) {
                // Read errors leave the list empty
            }
        }
        // Attached after loading, so the adapter's first layout follows this pass's filtering.
        this.listView.setAdapter(this.listAdapter);
        // With an external filter active, the filter bar area is hidden.
        if (!TextUtils.isEmpty(UnifiedInformationListActivity.resultFilter)) {
            viewInflate.findViewById(R.id.scrollView1).setVisibility(View.GONE);
        }
        return viewInflate;
    }
}
