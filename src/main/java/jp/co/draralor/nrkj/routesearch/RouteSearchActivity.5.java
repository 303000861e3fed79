package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;

import unnamed.AppConfig;
import unnamed.MediaUtils;
import unnamed.LanguageUtils;
import unnamed.ComparisonStrings;
import unnamed.FilterController2;
import unnamed.RouteResultFragment;
import unnamed.TicketTask;
import unnamed.LocationPermissionUtil;
import unnamed.AppDialogClickListener;
import unnamed.RomajiToKana;
import unnamed.KeywordRedirect;
import unnamed.DialogActionListener3;
import unnamed.CommonUtils;
import unnamed.TransitUtils;
import unnamed.RouteAreaUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.RouteSearchDialogListener;
import unnamed.AnimationUtils2;
import unnamed.StringUtils2;

public class RouteSearchActivity extends BaseTabActivity implements FilterController2, SensorEventListener {
    public String via4Station;
    public int searchYear;
    public int searchMonth;
    public int searchDay;
    public int searchHour;
    public int searchMinute;
    public String fromCode;
    public String toCode;
    public boolean registeredRoute;
    public NrkjEditText fromInput;
    public NrkjEditText toInput;
    public NrkjEditText via1Input;
    public NrkjEditText via2Input;
    public NrkjEditText via3Input;
    public NrkjEditText via4Input;
    public ImageButton addViaButton;
    public ImageButton removeViaButton;
    public String fromStation;
    public String toStation;
    public String via1Station;
    public String via2Station;
    public String via3Station;
    public boolean limitedSearch = false;
    public boolean useCommuterPass = false;
    public boolean useRegisteredCard = false;
    public int timeMode = -1;
    public boolean returnTrip = false;
    public String reserveDate = "";
    public String reserveTrain = "";
    public String reserveId = "";
    public String seatFrom = "";
    public String seatTo = "";
    public String seatRoute = "";
    public boolean hasSpotPoint = false;
    public String lastQuery = "";
    public String oneTimeOption = "";
    public String extraQuery = "";
    public String themeQuery = "";
    public int requestedSearchMode = -1;

    /**
     * Builds the search URL from departure, arrival, up to four via points, date and options, then
     * starts TicketTask. Early returns before the reservation check leave requestedSearchMode as
     * it was.
     */
    public final void startSearch(int searchType) {
        // A registered card search needs a saved card preference. Without it, show a message and
        // change nothing.
        if (useRegisteredCard && TextUtils.isEmpty(AppSettings.getPrefString(2131954730, 2131954729))) {
            TaggedAdapter.showMessage(this.activity, getString(2131952838));
            return;
        }
        // Reset on every search. With both flags on, 0 or 1 is picked at random; with only
        // keikyu_ad2 on, it is 1.
        TransitUtils.adType = 0;
        if (MetadataHelper.getConfigLong("keikyu_ad2") == 1L && MetadataHelper.getConfigLong("nearme") == 1L) {
            TransitUtils.adType = new Random().nextInt(2);
        } else if (MetadataHelper.getConfigLong("keikyu_ad2") == 1L) {
            TransitUtils.adType = 1;
        }
        boolean showBanner;
        // nextInt(100) is 0-99, so a value of 30 shows the banner on about 30% of searches; 0
        // never does, and 100 or more always does. Both file and URL must be set.
        if (new Random().nextInt(100) < MetadataHelper.getConfigLong("aioi_route_banner")
                && !TextUtils.isEmpty(MetadataHelper.getConfigString("aioi_route_banner_file"))
                && !TextUtils.isEmpty(MetadataHelper.getConfigString("aioi_route_banner_url"))) {
            // Banner types: 1 for non-paid users, 2 for signed-in non-paid users, 3 for paid
            // members, 4 for paid signed-in members, 5 for everyone.
            int bannerType = (int) MetadataHelper.getConfigLong("aioi_route_banner_type");
            boolean matches;
            if (bannerType != 1) {
                if (bannerType != 2) {
                    if (bannerType == 3) {
                        matches = TransitUtils.isPaidMember();
                    } else if (bannerType != 4 ? bannerType != 5 : !TransitUtils.isPaidMember() || !TransitUtils.isSignedIn()) {
                        matches = false;
                    } else {
                        matches = true;
                    }
                } else if (TransitUtils.isPaidMember() || !TransitUtils.isSignedIn()) {
                    matches = false;
                } else {
                    matches = true;
                }
            } else if (TransitUtils.isPaidMember()) {
                matches = false;
            } else {
                matches = true;
            }
            if (matches) {
                showBanner = true;
            } else {
                showBanner = false;
            }
        } else {
            showBanner = false;
        }
        RouteAreaUtils.showRouteBanner = showBanner;
        ComparisonStrings.clear();
        // A saved station is kept only while its field still shows its display name; any edit
        // replaces it with the typed text. fromText feeds the query and fromDisplay feeds keyword
        // and promotion matching. fromDisplay stays empty when nothing was saved, so a from-name
        // keyword cannot match then.
        String fromDisplay = this.fromStation;
        String fromText;
        if (TextUtils.isEmpty(fromDisplay)) {
            fromText = fromInput.getInputText().toString();
            this.fromStation = fromText;
        } else {
            String converted = MetadataHelper.toDisplayName(fromDisplay, true);
            if (!ListUtils.matchesText(fromInput, converted)) {
                fromDisplay = fromInput.getInputText().toString();
                this.fromStation = fromDisplay;
            }
            fromText = fromDisplay;
            fromDisplay = converted;
        }
        // An empty departure means the current location, but only with location enabled and no
        // limited or commuter-pass search.
        if (TextUtils.isEmpty(fromText)) {
            if (AppSettings.isLocationEnabled() && !limitedSearch && !useCommuterPass) {
                searchFromCurrentLocation();
                return;
            }
            TaggedAdapter.showMessage(this, getString(2131952711));
            return;
        }
        // Departure text equal to this string also searches from the current location, but only
        // when no search mode was requested.
        if (fromText.equals(getString(2131951627)) && AppSettings.isLocationEnabled() && !limitedSearch && !useCommuterPass
                && requestedSearchMode == -1) {
            searchFromCurrentLocation();
            return;
        }
        String savedFromCode = fromCode;
        int searchKind;
        String fromQuery;
        // The saved code is reused only while its name equals the text. Otherwise the text is
        // resolved: anything containing "S-" goes through toStationCode, and the rest is converted
        // from romaji. searchKind is 2 for a spot, 1 for a bus stop, else 0.
        if (savedFromCode != null ? !AnimationUtils2.nameOf(savedFromCode).equals(fromText) : true) {
            if (fromText.contains("S-")) {
                fromQuery = MetadataHelper.toStationCode(fromText);
            } else {
                fromQuery = RomajiToKana.convert(fromText);
            }
            if (MetadataHelper.isSpot(fromQuery)) {
                // This method sets hasSpotPoint but never clears it, so it stays true for later
                // searches on this screen.
                this.hasSpotPoint = true;
                searchKind = 2;
            } else if (MetadataHelper.isBusStop(fromQuery)) {
                searchKind = 1;
            } else {
                searchKind = 0;
            }
        } else {
            fromQuery = MetadataHelper.toStationCode(fromCode);
            searchKind = 0;
        }
        String toDisplay = this.toStation;
        String toText;
        if (TextUtils.isEmpty(toDisplay)) {
            toText = toInput.getInputText().toString();
            this.toStation = toText;
        } else {
            String converted = MetadataHelper.toDisplayName(toDisplay, true);
            if (!ListUtils.matchesText(toInput, converted)) {
                toDisplay = toInput.getInputText().toString();
                this.toStation = toDisplay;
            }
            toText = toDisplay;
            toDisplay = converted;
        }
        if (TextUtils.isEmpty(toText)) {
            TaggedAdapter.showMessage(this, getString(2131952712));
            return;
        }
        String savedToCode = toCode;
        String toQuery;
        if (savedToCode != null && toText != null ? !AnimationUtils2.nameOf(savedToCode).equals(toText) : true) {
            if (toText.contains("S-")) {
                toQuery = MetadataHelper.toStationCode(toText);
            } else {
                toQuery = RomajiToKana.convert(toText);
            }
            // Folds the arrival's kind into the kind found for the departure.
            searchKind = updateSearchKind(searchKind, toQuery);
        } else {
            toQuery = MetadataHelper.toStationCode(toCode);
        }
        // A matching keyword pair opens its page instead of searching
        if (!TransitUtils.isAdFree() && AppConfig.getInstance() != null && AppConfig.getInstance().keywordRedirects != null) {
            for (int index = 0; index < AppConfig.getInstance().keywordRedirects.size(); index++) {
                KeywordRedirect redirect = (KeywordRedirect) AppConfig.getInstance().keywordRedirects.get(index);
                // An entry with no URL, or with neither name, ends the scan; later entries are not
                // checked.
                if (TextUtils.isEmpty(redirect.url) || TextUtils.isEmpty(redirect.fromName) && TextUtils.isEmpty(redirect.toName)) {
                    break;
                }
                // An entry matches on arrival alone, on departure alone, or on both names. Ad-free
                // users skip redirects entirely.
                if (TextUtils.isEmpty(redirect.fromName) && redirect.toName.equals(toDisplay)
                        || TextUtils.isEmpty(redirect.toName) && redirect.fromName.equals(fromDisplay)
                        || redirect.fromName.equals(fromDisplay) && redirect.toName.equals(toDisplay)) {
                    BaseTabActivity context = this.activity;
                    String url = redirect.url;
                    Intent intent = new Intent(context, ThemeWebViewActivity.class);
                    intent.putExtra("WEBVIEW_TARGETURL", url);
                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                    MetadataHelper.logEvent("keyword_search", url);
                    startActivity(intent);
                    return;
                }
            }
        }
        // When the promotion URL is configured, an arrival matching one of the first four targets
        // shows the promotion instead of searching. The search ends whether or not the dialog
        // could be shown.
        if (!TextUtils.isEmpty(MetadataHelper.getConfigString("gannibal_url"))) {
            String[] targets = LocationPermissionUtil.gannibalTargets;
            for (int index = 0; index < 4; index++) {
                String target = targets[index];
                if (MetadataHelper.normalize(toDisplay).equals(MetadataHelper.normalize(target))) {
                    MetadataHelper.logEvent("GannibalPromotion", "SearchTarget=" + target);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131955427);
                    builder.setPositiveButton(2131956331, new RouteSearchDialogListener(this, (byte) 12));
                    builder.setNegativeButton(2131953997, new AppDialogClickListener((byte) 18));
                    builder.create();
                    if (!isFinishing()) {
                        builder.show();
                        return;
                    }
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(MetadataHelper.getConfigString("roki_url"))) {
            String[] targets = LocationPermissionUtil.rokiTargets;
            // Same as above, against the first eight targets.
            for (int index = 0; index < 8; index++) {
                String target = targets[index];
                if (MetadataHelper.normalize(toDisplay).equals(MetadataHelper.normalize(target))) {
                    MetadataHelper.logEvent("Roki2Promotion", "SearchTarget=" + target);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131955428);
                    builder.setPositiveButton(2131956331, new RouteSearchDialogListener(this, (byte) 13));
                    builder.setNegativeButton(2131953997, new AppDialogClickListener((byte) 18));
                    builder.create();
                    if (!isFinishing()) {
                        builder.show();
                    }
                    return;
                }
            }
        }
        // Via fields follow the departure rule. Text that is not a code is converted from romaji
        // and counted in searchKind, and codes pass through unchanged.
        String via1 = this.via1Station;
        if (via1 != null && !via1.isEmpty()) {
            String converted = MetadataHelper.toDisplayName(via1, true);
            if (!ListUtils.matchesText(via1Input, converted)) {
                via1 = via1Input.getInputText().toString();
                this.via1Station = via1;
            }
        } else {
            via1 = via1Input.getInputText().toString();
            this.via1Station = via1;
        }
        if (!TextUtils.isEmpty(via1) && !AnimationUtils2.isCode(via1)) {
            via1 = RomajiToKana.convert(via1);
            searchKind = updateSearchKind(searchKind, via1);
        }
        String via2 = this.via2Station;
        if (via2 != null && !via2.isEmpty()) {
            String converted = MetadataHelper.toDisplayName(via2, true);
            if (!ListUtils.matchesText(via2Input, converted)) {
                via2 = via2Input.getInputText().toString();
                this.via2Station = via2;
            }
        } else {
            via2 = via2Input.getInputText().toString();
            this.via2Station = via2;
        }
        if (!TextUtils.isEmpty(via2) && !AnimationUtils2.isCode(via2)) {
            via2 = RomajiToKana.convert(via2);
            searchKind = updateSearchKind(searchKind, via2);
        }
        String via3 = this.via3Station;
        if (via3 != null && !via3.isEmpty()) {
            String converted = MetadataHelper.toDisplayName(via3, true);
            if (!ListUtils.matchesText(via3Input, converted)) {
                via3 = via3Input.getInputText().toString();
                this.via3Station = via3;
            }
        } else {
            via3 = via3Input.getInputText().toString();
            this.via3Station = via3;
        }
        if (!TextUtils.isEmpty(via3) && !AnimationUtils2.isCode(via3)) {
            via3 = RomajiToKana.convert(via3);
            searchKind = updateSearchKind(searchKind, via3);
        }
        String via4 = via4Station;
        if (via4 != null && !via4.isEmpty()) {
            String converted = MetadataHelper.toDisplayName(via4, true);
            if (!ListUtils.matchesText(via4Input, converted)) {
                via4 = via4Input.getInputText().toString();
                via4Station = via4;
            }
        } else {
            via4 = via4Input.getInputText().toString();
            via4Station = via4;
        }
        if (!TextUtils.isEmpty(via4) && !AnimationUtils2.isCode(via4)) {
            via4 = RomajiToKana.convert(via4);
            searchKind = updateSearchKind(searchKind, via4);
        }
        registeredRoute = AppSettings.isRegisteredRoute(fromQuery, toQuery);
        View via1Layout = (LinearLayout) findViewById(2131296305);
        View via2Layout = (LinearLayout) findViewById(2131296307);
        View via3Layout = (LinearLayout) findViewById(2131296309);
        View via4Layout = (LinearLayout) findViewById(2131296311);
        Locale locale = Locale.ROOT;
        String pointQuery = ListUtils.join("&f=", MediaUtils.encode(fromQuery), "&t=", MediaUtils.encode(toQuery));
        // A via point goes into the query only while its row is VISIBLE (0). Text left in a hidden
        // row is dropped here, though it has already changed searchKind above.
        if (!TextUtils.isEmpty(via1) && via1Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(via1, StringUtils2.builderOf(pointQuery, "&k1="));
        }
        if (!TextUtils.isEmpty(via2) && via2Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(via2, StringUtils2.builderOf(pointQuery, "&k2="));
        }
        if (!TextUtils.isEmpty(via3) && via3Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(via3, StringUtils2.builderOf(pointQuery, "&k3="));
        }
        if (!TextUtils.isEmpty(via4) && via4Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(via4, StringUtils2.builderOf(pointQuery, "&k4="));
        }
        String dateQuery;
        // With all three reservation fields set, the search uses the reserved date at 04:00 with
        // ft=0 and ignores the chosen time.
        if (!TextUtils.isEmpty(reserveDate) && !TextUtils.isEmpty(reserveTrain) && !TextUtils.isEmpty(reserveId)) {
            dateQuery = CommonUtils.concat("&d=", reserveDate, "&tm=0400&ft=0");
        } else {
            int hour = searchHour;
            int minute = searchMinute;
            Calendar calendar = Calendar.getInstance();
            calendar.set(searchYear, searchMonth, searchDay);
            int currentHour = searchHour;
            // Hours 0-3 belong to the previous service day
            if (currentHour >= 0 && currentHour <= 3 && timeMode != 0) {
                calendar.add(5, -1);
                hour = searchHour + 24;
            }
            // timeMode -1 sends no date, only bg=1. Mode 0 is 04:00 with ft=0, 1 keeps the chosen
            // time with ft=0, 2 keeps it with ft=1, and 3 is 27:59 of the day with ft=1. Any other
            // value keeps the time with ft=0.
            int mode = timeMode;
            if (mode != -1) {
                int timeFlag;
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode != 2) {
                            if (mode != 3) {
                                timeFlag = 0;
                            } else {
                                hour = 27;
                                minute = 59;
                                timeFlag = 1;
                            }
                        } else {
                            timeFlag = 1;
                        }
                    } else {
                        timeFlag = 0;
                    }
                } else {
                    timeFlag = 0;
                    minute = 0;
                    hour = 4;
                }
                // Month and day are zero-padded, so month 3, day 9 gives 0309. searchMonth is
                // zero-based as Calendar.set expects.
                dateQuery = String.format(locale, "&d=%d%02d%02d&tm=%02d%02d&ft=%d", Integer.valueOf(calendar.get(1)),
                        CommonUtils.fieldPlus(calendar, 2, 1), Integer.valueOf(calendar.get(5)), Integer.valueOf(hour),
                        Integer.valueOf(minute), Integer.valueOf(timeFlag));
            } else {
                dateQuery = "&bg=1";
            }
        }
        // Stored before the dialogs below, so it is kept even if the search is then abandoned.
        AppSettings.dateQuery = dateQuery;
        boolean empty = TextUtils.isEmpty(reserveDate);
        String noReturnTrip = "";
        String reserveQuery;
        if (!empty && !TextUtils.isEmpty(reserveTrain) && !TextUtils.isEmpty(reserveId)) {
            reserveQuery = ListUtils.concat("&splid=", reserveId);
            // Seat parameters are added only when from, route and to are all present.
            if (!TextUtils.isEmpty(seatFrom) && !TextUtils.isEmpty(seatRoute) && !TextUtils.isEmpty(seatTo)) {
                String encodedFrom = MediaUtils.encode(seatFrom);
                String encodedRoute = MediaUtils.encode(seatRoute);
                String encodedTo = MediaUtils.encode(seatTo);
                reserveQuery = StringUtils2.appendAll(ListUtils.builderOf(reserveQuery, "&tohsi_f=", encodedFrom, "&tohsi_r=", encodedRoute),
                        "&tohsi_t=", encodedTo, "&tohsi_seat=0");
            }
        } else {
            reserveQuery = "";
        }
        // Theme 276 replaces themeQuery outright. Theme 494 in Japanese, or 20 otherwise, sets
        // wmg=1. Any other theme keeps whatever themeQuery held from an earlier search.
        if (AppSettings.getPrefInt(0, "PF_NOMAL_THEME2") == 276) {
            themeQuery = "&bikeshare=0&hellocycling=0&car=0&wm=1&WrtOpt=BarrierFree%3Don%26app_opts%3Dcond%3Don";
        } else {
            int theme = AppSettings.getPrefInt(0, "PF_NOMAL_THEME2");
            if (LanguageUtils.isJapanese() && theme == 494 || !LanguageUtils.isJapanese() && theme == 20) {
                themeQuery = "&wmg=1";
            }
        }
        // The commuter-pass preference must parse to an index within the resource array, or this
        // throws before any search starts.
        String optionQuery = SettingActivity.buildSearchOptions(limitedSearch, false, this.hasSpotPoint,
                !useCommuterPass ? "" : getResources().getStringArray(2130903148)[Integer.parseInt(AppSettings.getPrefString(2131955017, 2131955015))],
                !TextUtils.isEmpty(reserveQuery), useRegisteredCard, oneTimeOption, themeQuery);
        // Used once: cleared even when a dialog below stops the search.
        oneTimeOption = "";
        // "61" always parses and is at least 38, so srme=3 is always sent.
        int versionValue = -1;
        try {
            versionValue = Integer.parseInt("61");
        } catch (Exception e) {}
        String srmeQuery = 38 <= versionValue ? "&srme=3" : "";
        // A non-negative searchType overrides the kind derived from the inputs.
        int xpd = searchType >= 0 ? searchType : searchKind;
        // The sort preference must parse to a valid index into sortKeys.
        int sortIndex = Integer.parseInt(AppSettings.getPrefString(2131954916, 2131954914));
        String sortQuery = "&sort=" + RouteResultFragment.sortKeys[sortIndex];
        Locale rootLocale = Locale.ROOT;
        String query = ListUtils.builderOf("&c=10&p=0&spf=1" + srmeQuery + "&xpd=" + xpd, pointQuery, dateQuery, optionQuery, reserveQuery)
                .append(sortQuery).toString();
        // URL order: base, main query, extraQuery, then the return-trip flag.
        String url = new StringBuilder(AppSettings.buildBaseUrl(true, true)).append(query).append(extraQuery)
                .append(returnTrip ? "&return_trip=1" : noReturnTrip).toString();
        // Search directly when neither endpoint is special. Otherwise the option must be enabled
        // and the mode must be "3". The override mode counts only when both override points are
        // set and it parses to 0-4; if not, the stored preference is used. Failing that, a dialog
        // carries the URL to its negative button.
        if (!MetadataHelper.isSpecialStation(fromQuery) && !MetadataHelper.isSpecialStation(toQuery)
                || (!TextUtils.isEmpty(LocationPermissionUtil.overrideFrom) && !TextUtils.isEmpty(LocationPermissionUtil.overrideTo)
                && !MetadataHelper.isNullOrEmpty(LocationPermissionUtil.overrideMode)
                && MetadataHelper.isNumeric(LocationPermissionUtil.overrideMode)
                && Integer.parseInt(LocationPermissionUtil.overrideMode) >= 0 && Integer.parseInt(LocationPermissionUtil.overrideMode) < 5
                ? SettingActivity.isOptionEnabled() && LocationPermissionUtil.overrideMode.equals("3")
                : SettingActivity.isOptionEnabled() && !AppSettings.getPrefString(2131954709, 2131954707).equals("3"))) {
            checkReserve: {
                // A reservation search needs both endpoints to be "R-" codes or of point type 0.
                // Otherwise the user sees a message and nothing is searched.
                if (!TextUtils.isEmpty(reserveQuery)) {
                    String from = this.fromStation;
                    if (!TextUtils.isEmpty(from) && from.contains("-") && from.startsWith("R-") || MetadataHelper.getPointType(this.fromStation) == 0) {
                        String to = this.toStation;
                        if (!TextUtils.isEmpty(to) && to.contains("-") && to.startsWith("R-") || MetadataHelper.getPointType(this.toStation) == 0) {
                            break checkReserve;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131956016);
                    builder.setPositiveButton(2131954178, new AppDialogClickListener((byte) 18));
                    if (!isFinishing()) {
                        builder.show();
                    }
                    requestedSearchMode = -1;
                    return;
                }
            }
            (searchTask = new TicketTask(this)).execute(this, url, Integer.valueOf(0));
            // Settings open after a search until this preference is set.
            if (!AppSettings.getPrefBoolean(2131954890, 2131954889)) {
                AppSettings.markSearched();
                showSearchSettings();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(2131952240);
            builder.setPositiveButton(2131956331, new RouteSearchDialogListener(this, (byte) 15));
            builder.setNegativeButton(2131953997, new DialogActionListener3(this, url, (byte) 10));
            if (!isFinishing()) {
                builder.show();
            }
        }
        requestedSearchMode = -1;
    }

    /**
     * Reveals the first GONE via row in order. Once any row shows, the add button's image changes;
     * once all four show, it is hidden.
     */
    public final void showNextViaField() {
        View via1Layout = (LinearLayout) findViewById(2131296305);
        View via2Layout = (LinearLayout) findViewById(2131296307);
        View via3Layout = (LinearLayout) findViewById(2131296309);
        View via4Layout = (LinearLayout) findViewById(2131296311);
        if (via1Layout.getVisibility() == 8) {
            via1Layout.setVisibility(0);
        } else if (via2Layout.getVisibility() == 8) {
            via2Layout.setVisibility(0);
        } else if (via3Layout.getVisibility() == 8) {
            via3Layout.setVisibility(0);
        } else if (via4Layout.getVisibility() == 8) {
            via4Layout.setVisibility(0);
        }
        if (via1Layout.getVisibility() == 0 || via2Layout.getVisibility() == 0 || via3Layout.getVisibility() == 0
                || via4Layout.getVisibility() == 0) {
            ImageView addButton = this.addViaButton;
            Resources resources = getResources();
            addButton.setImageDrawable(resources.getDrawable(2131232917, null));
        }
        // All via fields shown: nothing more to add
        if (via1Layout.getVisibility() == 0 && via2Layout.getVisibility() == 0 && via3Layout.getVisibility() == 0
                && via4Layout.getVisibility() == 0) {
            this.addViaButton.setVisibility(8);
        }
    }

    /**
     * -1 lets the inputs decide xpd.
     */
    public final void startDefaultSearch() {
        startSearch(-1);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Handles ACTION_DOWN only, and every event still goes to the superclass. DPAD_CENTER
        // opens the picker for the focused field. PROG_BLUE swaps the endpoints, PROG_RED opens
        // settings, and PROG_GREEN searches as an unregistered route.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            if (keyCode != 23) {
                if (keyCode != 186) {
                    if (keyCode != 183) {
                        if (keyCode == 184) {
                            registeredRoute = false;
                            startSearch(-1);
                        }
                    } else {
                        showSearchSettings();
                    }
                } else {
                    swapDepartureArrival();
                }
            } else if (fromInput.isFocused()) {
                openStationInput(1, 2131953083, fromStation);
            } else if (toInput.isFocused()) {
                openStationInput(2, 2131953120, toStation);
            } else if (via1Input.isFocused()) {
                openStationInput(3, 2131953096, via1Station);
            } else if (via2Input.isFocused()) {
                openStationInput(8, 2131953096, via2Station);
            } else if (via3Input.isFocused()) {
                openStationInput(9, 2131953096, via3Station);
            } else if (via4Input.isFocused()) {
                openStationInput(10, 2131953096, via4Station);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
