/*
 * Shows a full-screen dialog listing a station's services, headed by the line and station names
 * read from the fragment arguments. The service list comes from StationServicesAPILib and is
 * handed to a StationServiceAdapter; an inside/outside radio group switches the adapter's area and
 * redraws every row. When the saved app theme has an id above zero, the header, back button and
 * radio buttons take that theme's colours and drawables; otherwise the layout's own look stays.
 */
package jp.co.draralor.wnavimodule.wnavi.stationservice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.stationservices.StationService;
import jp.co.draralor.wnavimodule.libs.stationservices.StationServicesAPILib;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.theme.Theme;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.ui.DividerItemDecoration;

public class StationServiceDialog extends DialogFragment {
    /**
     * Read by the back button's listener; it is only assigned at the end of onCreateDialog, which
     * is safe because no click can happen before the dialog is shown.
     */
    private AppCompatDialog mDialog;
    private RecyclerView mRecyclerView;
    /**
     * Also used by the radio listener, which changes its area and asks it to rebind.
     */
    private StationServiceAdapter mAdapter;
    private String lineName;
    private String stationName;
    private ArrayList<StationService> result;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set with the keys "station" and "line"; with no bundle at all, the
        // getString calls throw a NullPointerException.
        Bundle args = getArguments();
        stationName = args.getString("station");
        lineName = args.getString("line");

        // build services list items.
        result = StationServicesAPILib.getServices();

        // inflate view.
        LayoutInflater i = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog hosts the view, so any layout params on
        // the root element are not applied.
        View view = i.inflate(R.layout.station_services_dialog, null);

        // back button.
        ImageButton backButton = view.findViewById(R.id.station_facilities_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // line.
        TextView lineTextView = view.findViewById(R.id.station_facilities_line_text);
        TextView stationTextView = view.findViewById(R.id.station_facilities_station_text);
        lineTextView.setText(lineName);
        // station.
        stationTextView.setText(stationName);

        // area radio group.
        RadioGroup radioGroup = view.findViewById(R.id.location_radio_group);
        // The listener refers to mAdapter, which is only assigned further down; this works because
        // it runs only on a later check change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the inside button selects area 0; either way
                // notifyDataSetChanged then rebinds all rows so counts, enabled state and click
                // targets follow the new area.
                if (checkedId == R.id.location_inside_button) {
                    mAdapter.setAreaSetting(1);
                } else {
                    mAdapter.setAreaSetting(0);
                }

                // refresh data.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Theme
        Theme theme = ThemeManager.getTheme(AppPrefFile.getAppTheme());
        // A theme id of 0 or below keeps the layout defaults; inside this branch every theme.get
        // key must yield a resource id of the kind its call expects (colour or drawable).
        if (theme.getId() > 0) {
            View headerView = view.findViewById(R.id.station_facilities_header);
            TextView headerTitleView = view.findViewById(R.id.station_facilities_header_title);
            View separatorView = view.findViewById(R.id.station_facilities_header_separator);
            headerView.setBackgroundResource(theme.get("COLOR_PRIMARY"));
            // setTextColor needs a colour value, so the id is resolved through ContextCompat,
            // unlike the background calls, which take the resource id itself.
            headerTitleView.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));
            separatorView.setBackgroundResource(theme.get("COLOR_SECONDARY_ACCENT"));
            backButton.setImageResource(theme.get("ICON_BACK"));
            view.findViewById(R.id.station_facilities_name).setBackgroundResource(theme.get("COLOR_PRIMARY"));
            lineTextView.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));
            stationTextView.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));

            RadioButton locationInsideButton = view.findViewById(R.id.location_inside_button);
            RadioButton locationOutsideButton = view.findViewById(R.id.location_outside_button);
            int paddingPx = getActivity().getResources().getDimensionPixelSize(R.dimen.small_padding);
            locationInsideButton.setBackgroundResource(theme.get("BACKGROUND_LEFT_RADIO"));
            locationInsideButton.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            // Padding is set again after setBackgroundResource because a new background drawable
            // can replace the view's padding with its own.
            locationInsideButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            locationOutsideButton.setBackgroundResource(theme.get("BACKGROUND_RIGHT_RADIO"));
            locationOutsideButton.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            locationOutsideButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }

        // look up recycler view.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.station_facilities_recycler_view);

        // set adapter.
        mAdapter = new StationServiceAdapter(result);
        // The adapter starts at its default area 1, inside the station, until the radio group
        // changes it; the list from the API lib is passed as is and becomes the adapter's data.
        mRecyclerView.setAdapter(mAdapter);

        // set layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // set decoration.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // The fullscreen style makes the AlertDialog cover the screen, with the inflated layout as
        // its only content and no built-in buttons.
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen)
                .setView(view)
                .create();
        return mDialog;
    }
}
