package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Random;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import unnamed.LanguageUtils;
import unnamed.RouteSearchActionListener;
import unnamed.FilterController2;
import unnamed.ResultLauncher;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.StationsContract;
import unnamed.AppConstants;
import unnamed.DeviceUtils;
import unnamed.CommonUtils;
import unnamed.LocationTracker;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.RouteSearchDialogListener;
import unnamed.AnimationUtils2;

public class RouteSearchActivity extends BaseTabActivity implements FilterController2, SensorEventListener {
    public String routePass4;
    public String fromMyPoint;
    public TextView freePassTextView;
    public String toMyPoint;
    public FrameLayout fromContainer;
    public FrameLayout adFrame;
    public TextView adTitleText;
    public ImageView adImage;
    public TextView adSubtitle;
    public TextView adCaption;
    public LinearLayout bottomPanel;
    public LinearLayout leftPanel;
    public ImageView mapIcon;
    public LinearLayout bottomPanel2;
    public TextView apiNoticeText;
    public TextView eventThemeLabel;
    public TextView couponText;
    public Button routeButton;
    public Button clearFromButton;
    public Button clearToButton;
    public Button searchButton2;
    public NrkjEditText departureInput;
    public NrkjEditText arrivalInput;
    public NrkjEditText pass1Edit;
    public NrkjEditText pass2Edit;
    public NrkjEditText pass3Edit;
    public NrkjEditText pass4Edit;
    public ImageButton clearFromIcon;
    public String departure;
    public String arrival;
    public String destinationName;
    public String routePass2;
    public String routePass3;
    public boolean seishun18Enabled = false;
    public boolean zipanguEnabled = false;
    public boolean freepassMode = false;
    public byte pendingState = 0;
    public byte noticeState = 0;
    public int mapMode = -1;
    public final ResultLauncher activityLauncher;

    public final void applyNavimapExtras(Bundle bundle) {
        // The form is reset first, so any endpoint missing from the bundle stays at its reset
        // value.
        resetSearchForm();
        if (bundle.containsKey("WNAVIMAPFROM")) {
            setRoutePoint(1, bundle.getString("WNAVIMAPFROM"), false);
            // These unsuffixed keys are written whatever pass mode is active. saveRouteState below
            // then also writes the mode-suffixed keys.
            AppSettings.saveString("ROUTE_FROM", this.departure);
            AppSettings.saveString("ROUTE_FROM_MYPOINT", this.fromMyPoint);
        }
        if (bundle.containsKey("WNAVIMAPTO")) {
            setRoutePoint(2, bundle.getString("WNAVIMAPTO"), false);
            AppSettings.saveString("ROUTE_TO", this.arrival);
            AppSettings.saveString("ROUTE_TO_MYPOINT", this.toMyPoint);
        }
        saveRouteState();
    }

    public final void openRouteSettings(String mode) {
        Intent intent = new Intent(this, UnitedSettingRouteActivity.class);
        intent.putExtra("MODE", mode);
        String current = this.departure;
        // An empty departure is replaced by the station-input prompt text, so it is still passed
        // on. A null departure stays null and is not sent.
        if (current != null && current.isEmpty()) {
            this.departure = getString(R.string.stationInput);
        }
        String from = this.departure;
        // The indexes are positional: 0 is departure, 1 to 4 are via stations 1 to 4, and 5 is
        // arrival. Empty or null values are simply not put into the intent.
        String[] extraKeys = DateTimeActivity3.ROUTE_EXTRA_KEYS;
        if (from != null && !from.isEmpty()) {
            intent.putExtra(extraKeys[0], MetadataHelper.formatStation(this.departure, true));
        }
        String pass1 = this.destinationName;
        if (pass1 != null && !pass1.isEmpty()) {
            intent.putExtra(extraKeys[1], MetadataHelper.formatStation(this.destinationName, true));
        }
        String pass2 = this.routePass2;
        if (pass2 != null && !pass2.isEmpty()) {
            intent.putExtra(extraKeys[2], MetadataHelper.formatStation(this.routePass2, true));
        }
        String pass3 = this.routePass3;
        if (pass3 != null && !pass3.isEmpty()) {
            intent.putExtra(extraKeys[3], MetadataHelper.formatStation(this.routePass3, true));
        }
        String pass4 = this.routePass4;
        if (pass4 != null && !pass4.isEmpty()) {
            intent.putExtra(extraKeys[4], MetadataHelper.formatStation(this.routePass4, true));
        }
        String to = this.arrival;
        if (to != null && !to.isEmpty()) {
            intent.putExtra(extraKeys[5], MetadataHelper.formatStation(this.arrival, true));
        }
        this.activityLauncher.launch(intent);
    }

    public final void swapRoutePoints() {
        String from = this.departure;
        String formattedFrom = MetadataHelper.formatStation(from, true);
        // If the box no longer shows the formatted stored value, the user typed in it, so the raw
        // typed text replaces the stored station.
        if (!ListUtils.isTextEqual(this.departureInput, formattedFrom)) {
            from = this.departureInput.getText().toString();
            this.departure = from;
        }
        String to = this.arrival;
        String formattedTo = MetadataHelper.formatStation(to, true);
        if (!ListUtils.isTextEqual(this.arrivalInput, formattedTo)) {
            to = this.arrivalInput.getText().toString();
            this.arrival = to;
        }
        // from and to were captured above before this overwrite. Reordering these assignments
        // would copy one side onto both.
        this.departureInput.setText(MetadataHelper.formatStation(to, true));
        this.arrivalInput.setText(MetadataHelper.formatStation(from, true));
        this.departure = to;
        this.arrival = from;
        String myPoint = this.fromMyPoint;
        this.fromMyPoint = this.toMyPoint;
        this.toMyPoint = myPoint;
        // Via stations are re-read from their edit boxes only in pass mode. Otherwise the stored
        // fields are reversed as they are.
        if (DeviceUtils.isPassModeEnabled()) {
            if (!this.pass1Edit.getText().toString().isEmpty()) {
                this.destinationName = this.pass1Edit.getText().toString();
            } else {
                this.destinationName = "";
            }
            if (!this.pass2Edit.getText().toString().isEmpty()) {
                this.routePass2 = this.pass2Edit.getText().toString();
            } else {
                this.routePass2 = "";
            }
            if (!this.pass3Edit.getText().toString().isEmpty()) {
                this.routePass3 = this.pass3Edit.getText().toString();
            } else {
                this.routePass3 = "";
            }
            if (!this.pass4Edit.getText().toString().isEmpty()) {
                this.routePass4 = this.pass4Edit.getText().toString();
            } else {
                this.routePass4 = "";
            }
        }
        // Reverse the via stations, packing them into the first free slots.
        String first = "";
        String second = "";
        String third = "";
        String fourth = "";
        // Worked example: pass1=A, pass2 empty, pass3=C, pass4 empty gives first=C and second=A,
        // so slot 1 shows C and slot 2 shows A. Gaps between via stations are closed up as the
        // order is reversed.
        if (!TextUtils.isEmpty(this.routePass4)) {
            first = this.routePass4;
        }
        if (!TextUtils.isEmpty(this.routePass3)) {
            if (first.isEmpty()) {
                first = this.routePass3;
            } else {
                second = this.routePass3;
            }
        }
        if (!TextUtils.isEmpty(this.routePass2)) {
            if (first.isEmpty()) {
                first = this.routePass2;
            } else if (second.isEmpty()) {
                second = this.routePass2;
            } else {
                third = this.routePass2;
            }
        }
        if (!TextUtils.isEmpty(this.destinationName)) {
            if (first.isEmpty()) {
                first = this.destinationName;
            } else if (second.isEmpty()) {
                second = this.destinationName;
            } else if (third.isEmpty()) {
                third = this.destinationName;
            } else {
                fourth = this.destinationName;
            }
        }
        // All four fields and edit boxes are cleared before refilling, so any slot the packing
        // left empty ends up blank rather than keeping its old value.
        this.routePass4 = "";
        this.routePass3 = "";
        this.routePass2 = "";
        this.destinationName = "";
        this.pass1Edit.setText("");
        this.pass2Edit.setText("");
        this.pass3Edit.setText("");
        this.pass4Edit.setText("");
        if (!first.isEmpty()) {
            this.destinationName = first;
            this.pass1Edit.setText(MetadataHelper.formatStation(first, true));
        }
        if (!second.isEmpty()) {
            this.routePass2 = second;
            this.pass2Edit.setText(MetadataHelper.formatStation(second, true));
        }
        if (!third.isEmpty()) {
            this.routePass3 = third;
            this.pass3Edit.setText(MetadataHelper.formatStation(third, true));
        }
        if (!fourth.isEmpty()) {
            this.routePass4 = fourth;
            this.pass4Edit.setText(MetadataHelper.formatStation(fourth, true));
        }
        LinearLayout pass1Layout = (LinearLayout) findViewById(R.id.layoutPass1);
        LinearLayout pass2Layout = (LinearLayout) findViewById(R.id.layoutPass2);
        LinearLayout pass3Layout = (LinearLayout) findViewById(R.id.layoutPass3);
        LinearLayout pass4Layout = (LinearLayout) findViewById(R.id.layoutPass4);
        HashMap<LinearLayout, String> passMap = new HashMap<>();
        passMap.put(pass1Layout, this.destinationName);
        passMap.put(pass2Layout, this.routePass2);
        passMap.put(pass3Layout, this.routePass3);
        passMap.put(pass4Layout, this.routePass4);
        for (LinearLayout passLayout : passMap.keySet()) {
            String pass = passMap.get(passLayout);
            // Per slot: a visible layout (0) whose via station is now empty becomes gone (8), and
            // a gone layout whose station is now filled becomes visible. Any other state, such as
            // invisible (4), is left unchanged. For example, if pass2 was visible and is now
            // empty, it turns gone.
            passLayout.setVisibility((passLayout.getVisibility() != 0 || !TextUtils.isEmpty(pass)) ? (passLayout.getVisibility() != 8 || TextUtils.isEmpty(pass)) ? passLayout.getVisibility() : 0 : 8);
        }
        // When every via row is hidden, the toggle icon is reset to the down arrow, picked by UI
        // language.
        if (pass1Layout.getVisibility() == 8 && pass2Layout.getVisibility() == 8 && pass3Layout.getVisibility() == 8 && pass4Layout.getVisibility() == 8) {
            this.clearFromIcon.setImageDrawable(getResources().getDrawable(LanguageUtils.isJapanese() ? R.drawable.ic_baseline_keyboard_arrow_down_24 : R.drawable.ic_baseline_keyboard_arrow_down_24_en, (Resources.Theme) null));
        }
        // The icon is shown whenever at least one via row is free and hasCompleteRoute() is false.
        if ((pass1Layout.getVisibility() == 8 || pass2Layout.getVisibility() == 8 || pass3Layout.getVisibility() == 8 || pass4Layout.getVisibility() == 8) && !hasCompleteRoute()) {
            this.clearFromIcon.setVisibility(0);
        }
    }

    public final void saveRouteState() {
        String seishunSuffix;
        String zipanguSuffix;
        if (this.seishun18Enabled) {
            seishunSuffix = "_SEISHUN18";
        } else {
            seishunSuffix = "";
        }
        if (this.zipanguEnabled) {
            zipanguSuffix = "_ZIPANGU";
        } else {
            zipanguSuffix = "";
        }
        // Typed text wins over stored values for every field before saving, same rule as in
        // swapRoutePoints.
        String formattedFrom = MetadataHelper.formatStation(this.departure, true);
        if (!ListUtils.isTextEqual(this.departureInput, formattedFrom)) {
            this.departure = this.departureInput.getText().toString();
        }
        String formattedTo = MetadataHelper.formatStation(this.arrival, true);
        if (!ListUtils.isTextEqual(this.arrivalInput, formattedTo)) {
            this.arrival = this.arrivalInput.getText().toString();
        }
        String formattedPass1 = MetadataHelper.formatStation(this.destinationName, true);
        if (!ListUtils.isTextEqual(this.pass1Edit, formattedPass1)) {
            this.destinationName = this.pass1Edit.getText().toString();
        }
        String formattedPass2 = MetadataHelper.formatStation(this.routePass2, true);
        if (!ListUtils.isTextEqual(this.pass2Edit, formattedPass2)) {
            this.routePass2 = this.pass2Edit.getText().toString();
        }
        String formattedPass3 = MetadataHelper.formatStation(this.routePass3, true);
        if (!ListUtils.isTextEqual(this.pass3Edit, formattedPass3)) {
            this.routePass3 = this.pass3Edit.getText().toString();
        }
        String formattedPass4 = MetadataHelper.formatStation(this.routePass4, true);
        if (!ListUtils.isTextEqual(this.pass4Edit, formattedPass4)) {
            this.routePass4 = this.pass4Edit.getText().toString();
        }
        // The two suffixes give each seishun18/zipangu combination its own set of saved keys, so
        // switching pass mode does not overwrite another mode's route. All values are written in
        // one apply().
        AppSettings.getEditor().putString(CommonUtils.concat3("ROUTE_FROM", seishunSuffix, zipanguSuffix), this.departure).putString(CommonUtils.concat3("ROUTE_TO", seishunSuffix, zipanguSuffix), this.arrival).putString(CommonUtils.concat3("ROUTE_PASS", seishunSuffix, zipanguSuffix), this.destinationName).putString(CommonUtils.concat3("ROUTE_PASS2", seishunSuffix, zipanguSuffix), this.routePass2).putString(CommonUtils.concat3("ROUTE_PASS3", seishunSuffix, zipanguSuffix), this.routePass3).putString(CommonUtils.concat3("ROUTE_PASS4", seishunSuffix, zipanguSuffix), this.routePass4).putString(CommonUtils.concat3("ROUTE_FROM_MYPOINT", seishunSuffix, zipanguSuffix), this.fromMyPoint).putString(CommonUtils.concat3("ROUTE_TO_MYPOINT", seishunSuffix, zipanguSuffix), this.toMyPoint).putBoolean(CommonUtils.concat3("SEISHUN18_ENABLED", seishunSuffix, zipanguSuffix), this.seishun18Enabled).putBoolean(CommonUtils.concat3("ZIPANGU_ENABLED", seishunSuffix, zipanguSuffix), this.zipanguEnabled).apply();
    }

    public final void startSeishunSearch() {
        // Location must be on and airplane mode off before the map search starts. mapMode records
        // which search (2 here) the loading step is for.
        if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.nearAlertTitle2));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.airPlaneMode));
        } else {
            this.mapMode = 2;
            showLoadingDialog();
        }
    }

    public final void startHomeSearch() {
        // Without a saved home, the user is offered a dialog to register one instead of a search.
        // The dialog is not shown while the activity is finishing.
        if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYHOME", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
            builder.setIcon(AppSettings.getPfIconResId());
            builder.setTitle(R.string.favPfAlertTitle4);
            builder.setMessage(R.string.favPfAlertText4);
            builder.setPositiveButton(R.string.favPfAlertPositive, new RouteSearchDialogListener(this, (byte) 14));
            builder.setNegativeButton(R.string.commonRefuse, new AppDialogClickListener((byte) 18));
            if (!isFinishing()) {
                builder.show();
            }
        } else if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.nearAlertTitle2));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.airPlaneMode));
        } else {
            this.mapMode = 0;
            showLoadingDialog();
        }
    }

    public final void startMyPointSearch() {
        // The status check comes first; failing it opens another screen (code 8) instead of
        // checking for a saved my-point.
        if (!TransitUtils.checkValidStatus()) {
            TransitUtils.startLpActivity(8, this.self);
        } else if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYPOINT", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
            builder.setIcon(AppSettings.getPfIconResId());
            builder.setTitle(R.string.favPfAlertTitle10);
            builder.setMessage(R.string.favPfAlertText10);
            builder.setPositiveButton(R.string.favPfAlertPositive, new RouteSearchDialogListener(this, (byte) 18));
            builder.setNegativeButton(R.string.commonRefuse, new AppDialogClickListener((byte) 18));
            if (!isFinishing()) {
                builder.show();
            }
        } else if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.nearAlertTitle2));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.airPlaneMode));
        } else {
            this.mapMode = 1;
            showLoadingDialog();
        }
    }

    public final void bindViews() {
        this.routeButton = (Button) findViewById(R.id.route1);
        this.clearFromButton = (Button) findViewById(R.id.clearStationFrom);
        this.clearToButton = (Button) findViewById(R.id.clearStationTo);
        this.searchButton2 = (Button) findViewById(R.id.route3);
        this.freePassTextView = (TextView) findViewById(R.id.route_freepass);
        this.leftPanel = (LinearLayout) findViewById(R.id.topLeftPanel);
        this.mapIcon = (ImageView) findViewById(R.id.mapIcon);
        this.bottomPanel2 = (LinearLayout) findViewById(R.id.bottomPanel2);
        this.apiNoticeText = (TextView) findViewById(R.id.apiNoticeText);
        this.departureInput = (NrkjEditText) findViewById(R.id.editTextStationFrom);
        this.arrivalInput = (NrkjEditText) findViewById(R.id.editTextStationTo);
        this.pass1Edit = (NrkjEditText) findViewById(R.id.pass1Edit);
        this.pass2Edit = (NrkjEditText) findViewById(R.id.pass2Edit);
        this.pass3Edit = (NrkjEditText) findViewById(R.id.pass3Edit);
        this.pass4Edit = (NrkjEditText) findViewById(R.id.pass4Edit);
        this.fromContainer = (FrameLayout) findViewById(R.id.route2);
        this.eventThemeLabel = (TextView) findViewById(R.id.eventThemeLabel);
        this.couponText = (TextView) findViewById(R.id.eventTitle);
        this.adFrame = (FrameLayout) findViewById(R.id.adBoxLabels);
        this.adTitleText = (TextView) findViewById(R.id.adTitleText);
        TextView adNoteView = (TextView) findViewById(R.id.adNote);
        this.adImage = (ImageView) findViewById(R.id.adscape_banner);
        this.adSubtitle = (TextView) findViewById(R.id.adSubtitleText);
        this.adCaption = (TextView) findViewById(R.id.adTapTag);
        TextView adSubNoteView = (TextView) findViewById(R.id.adsubNote);
        this.bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
        // Called last because it uses the panel and text views bound above.
        updateNoticeBanner();
    }

    /**
     * Field codes are 1 departure, 2 arrival, 3 via 1, 8 via 2, 9 via 3 and 10 via 4. Any other
     * code changes no field but can still save history.
     */
    public final void setRoutePointAndSave(int field, String station, String detail, boolean save) {
        String historyStation;
        boolean isMyPointName = AnimationUtils2.isMyPointName(station);
        String formatted = MetadataHelper.formatStation(station, true);
        int stationKind = MetadataHelper.getStationKind(station);
        // Plain stations (kind 0 and not a my-point name) go into history with an "R-" prefix, and
        // so does a non-empty detail. My-point names and other kinds are stored unchanged.
        if (isMyPointName || stationKind != 0) {
            historyStation = station;
        } else {
            historyStation = ListUtils.prependString("R-", station);
            if (!TextUtils.isEmpty(detail)) {
                detail = ListUtils.prependString("R-", detail);
            }
        }
        if (field == 1) {
            // The full my-point name is kept in fromMyPoint while departure holds only the
            // extracted point name. The edit box shows the text formatted from the full name.
            if (isMyPointName) {
                this.fromMyPoint = station;
                station = AnimationUtils2.extractPointName(station);
            } else {
                this.fromMyPoint = null;
            }
            this.departureInput.setText(formatted);
            this.departure = station;
        } else if (field == 2) {
            if (isMyPointName) {
                this.toMyPoint = station;
                station = AnimationUtils2.extractPointName(station);
            } else {
                this.toMyPoint = null;
            }
            this.arrivalInput.setText(formatted);
            this.arrival = station;
        } else if (field == 3) {
            this.pass1Edit.setText(formatted);
            this.destinationName = station;
        } else if (field == 8) {
            this.pass2Edit.setText(formatted);
            this.routePass2 = station;
        } else if (field == 9) {
            this.pass3Edit.setText(formatted);
            this.routePass3 = station;
        } else if (field == 10) {
            this.pass4Edit.setText(formatted);
            this.routePass4 = station;
        }
        // Nothing is saved for a null or empty station. For fields 1 and 2 the station checked
        // here is the extracted point name.
        if (save && station != null && station.length() > 0) {
            // Before saving, any existing station row whose name is the station with its first
            // stationKind characters dropped is deleted. A failure is only logged, and the history
            // save below still runs.
            if (station.startsWith("R-")) {
                String name = station.substring(stationKind);
                Uri uri = StationsContract.CONTENT_URI;
                ContentValues values = new ContentValues();
                values.put("name", name);
                String[] selectionArgs = new String[1];
                ContentValues deleteValues = new ContentValues();
                deleteValues.put("name", values.getAsString("name"));
                try {
                    ContentResolver contentResolver = getContentResolver();
                    selectionArgs[0] = deleteValues.getAsString("name");
                    contentResolver.delete(uri, "name = ? ", selectionArgs);
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
            EditHistoryManage.saveStation(getContentResolver(), historyStation, detail, true);
        }
    }

    public final void setRoutePoint(int field, String station, boolean save) {
        setRoutePointAndSave(field, station, "", save);
    }

    public final void updateNoticeBanner() {
        Configuration configuration = getResources().getConfiguration();
        // The secondary panel starts hidden on every call, and each branch below decides whether
        // to show it.
        this.bottomPanel2.setVisibility(8);
        ((ImageView) findViewById(R.id.logomark)).setImageResource(AppSettings.getPfIconResId());
        // An expired EID flag shows its notice whenever the remote api_status flag is set, and
        // otherwise on a random one-in-two chance. When shown, it replaces all other panels.
        if (AppSettings.getBoolean2("EID_EXPIRED", false) && (MetadataHelper.getRemoteBoolean("api_status".concat(MetadataHelper.getMultiSuffix())) || new Random().nextInt(2) == 0)) {
            this.apiNoticeText.setVisibility(0);
            this.leftPanel.setVisibility(8);
            this.mapIcon.setVisibility(8);
            findViewById(R.id.top_left_panel_row1).setVisibility(8);
            findViewById(R.id.coi_info_panel).setVisibility(8);
            findViewById(R.id.banner_pannel).setVisibility(8);
            this.bottomPanel2.setVisibility(0);
            this.bottomPanel.setVisibility(8);
            this.apiNoticeText.setText(Html.fromHtml("<b><font color=\"#e53957\">" + getString(R.string.noticeEidCardTitle) + "</font></b><br>" + getString(R.string.noticeEidCardDetail), 63));
            this.apiNoticeText.setOnClickListener(new RouteSearchActionListener(this, (byte) 4));
        } else if (!MetadataHelper.getRemoteBoolean("api_status".concat(MetadataHelper.getMultiSuffix()))) {
            this.apiNoticeText.setVisibility(0);
            this.leftPanel.setVisibility(8);
            this.mapIcon.setVisibility(8);
            findViewById(R.id.top_left_panel_row1).setVisibility(8);
            findViewById(R.id.coi_info_panel).setVisibility(8);
            findViewById(R.id.banner_pannel).setVisibility(8);
            this.bottomPanel2.setVisibility(0);
            this.bottomPanel.setVisibility(8);
            // api_icon values 1, 2 and 3 pick the left icon. Any other value leaves the existing
            // drawable in place.
            if (MetadataHelper.getRemoteLong("api_icon".concat(MetadataHelper.getMultiSuffix())) == 1) {
                this.apiNoticeText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getPfIconResId(), 0, 0, 0);
            } else if (MetadataHelper.getRemoteLong("api_icon".concat(MetadataHelper.getMultiSuffix())) == 2) {
                this.apiNoticeText.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.triangle_yellow_48, 0, 0, 0);
            } else if (MetadataHelper.getRemoteLong("api_icon".concat(MetadataHelper.getMultiSuffix())) == 3) {
                this.apiNoticeText.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.redx_48, 0, 0, 0);
            }
            this.apiNoticeText.setText(Html.fromHtml("<b><font color=\"#e53957\">" + AppSettings.convertPipesToNewlines(MetadataHelper.getRemoteString("api_title".concat(MetadataHelper.getMultiSuffix()))) + "</font></b><br>" + AppSettings.convertPipesToNewlines(MetadataHelper.getRemoteString("api_subtitle".concat(MetadataHelper.getMultiSuffix()))), 63));
            this.apiNoticeText.setOnClickListener(new RouteSearchActionListener(this, (byte) 5));
            this.noticeState = 3;
        } else {
            this.apiNoticeText.setVisibility(8);
            // Portrait only. Zipangu takes priority over seishun18, which takes priority over
            // freepass.
            if (this.zipanguEnabled && configuration.orientation == 1) {
                ((TextView) findViewById(R.id.toplefttext_title)).setText(R.string.activityRouteSearch6);
                ((TextView) findViewById(R.id.toplefttext_content)).setText(R.string.activityRouteSearch13);
                this.leftPanel.setVisibility(0);
            } else if (this.seishun18Enabled && configuration.orientation == 1) {
                ((TextView) findViewById(R.id.toplefttext_title)).setText(R.string.activityRouteSearch);
                ((TextView) findViewById(R.id.toplefttext_content)).setText(R.string.activityRouteSearch10);
                this.leftPanel.setVisibility(0);
            } else if (this.freepassMode && configuration.orientation == 1) {
                ((TextView) findViewById(R.id.toplefttext_title)).setText(R.string.activityRouteSearch11);
                ((TextView) findViewById(R.id.toplefttext_content)).setText(R.string.activityRouteSearch12);
                this.leftPanel.setVisibility(0);
            } else {
                this.leftPanel.setVisibility(8);
            }
            ImageView imageView = this.mapIcon;
            if (imageView != null) {
                imageView.setVisibility(8);
            }
            // In landscape both bottom panels are hidden and the method returns early, so
            // noticeState keeps its previous value.
            if (configuration.orientation == 2) {
                this.bottomPanel2.setVisibility(8);
                this.bottomPanel.setVisibility(8);
                return;
            }
            Random random = new Random();
            // The carrier panel needs a one-in-three draw plus a second one-in-three draw, about
            // one call in nine. pendingState is reset to 0 only inside this branch.
            if (random.nextInt(3) == 0 && !TransitUtils.checkValidStatus() && TransitUtils.isNotBlocked()) {
                this.pendingState = 0;
                if (AppConstants.isCarrierConnected(getApplicationContext()) && random.nextInt(3) == 0) {
                    this.pendingState = 3;
                    findViewById(R.id.top_left_panel_row1).setVisibility(8);
                    findViewById(R.id.banner_pannel).setVisibility(8);
                    ((ImageView) findViewById(R.id.coi_logo_front)).setImageDrawable(AppSettings.loadDrawable(random.nextInt(2) == 1 ? R.drawable.coi_logo_front : R.drawable.coi_logo_front2));
                    findViewById(R.id.coi_info_panel).setVisibility(0);
                    findViewById(R.id.coi_logo_front).setVisibility(0);
                    findViewById(R.id.coi_call_text_zh).setVisibility(8);
                    findViewById(R.id.coi_call_text).setVisibility(8);
                    this.bottomPanel2.setVisibility(0);
                } else {
                    this.bottomPanel2.setVisibility(8);
                }
            }
            // This test runs before the block below sets pendingState to 6. It therefore reacts to
            // a value left by an earlier call.
            if (this.pendingState == 6) {
                findViewById(R.id.logomark).setVisibility(8);
                this.bottomPanel2.setVisibility(8);
            }
            if (TransitUtils.isTempFlagZero() && TransitUtils.checkValidStatus() && LanguageUtils.isJapanese()) {
                this.pendingState = 6;
                ((TextView) findViewById(R.id.sp_title)).setText(R.string.seasonalPassPreMessage);
                ((TextView) findViewById(R.id.sp_sub_title)).setText(R.string.seasonalPassPreMessage2);
                findViewById(R.id.pendingSpLabel).setVisibility(8);
                findViewById(R.id.sp_info_panel).setVisibility(8);
                findViewById(R.id.logomark).setVisibility(0);
                findViewById(R.id.layout_panel).setVisibility(8);
                findViewById(R.id.top_left_panel_row0).setVisibility(8);
                findViewById(R.id.semi_top_panel).setVisibility(8);
                findViewById(R.id.address_advice).setVisibility(8);
                findViewById(R.id.sp_info_panel2).setVisibility(0);
                this.bottomPanel2.setVisibility(0);
            }
            LinearLayout linearLayout = this.bottomPanel2;
            // A visible secondary panel takes the bottom slot (noticeState 1). Otherwise the ad
            // panel is shown if ads are allowed (noticeState 2).
            if (linearLayout != null && linearLayout.getVisibility() == 0) {
                this.noticeState = 1;
                this.bottomPanel.setVisibility(8);
                return;
            }
            this.bottomPanel.setVisibility(TransitUtils.canShowAds() ? 0 : 8);
            showTopAd(AppSettings.searchInputName);
            this.noticeState = 2;
        }
    }
}
