package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FreePassAreaActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.RouteItem;
import unnamed.TransitSettingsFragment;

/** The route search from the form that the app opens at its start to the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class RouteSearchTest {
    private RouteSearchServer server;

    @Before
    public void start() throws Exception {
        // 東京-神田-秋葉原 on one line, 秋葉原-御徒町 on another
        server = new RouteSearchServer()
                .addStation("東京", 128452449, 503161650)
                .addStation("神田", 128490084, 503175179)
                .addStation("秋葉原", 128514071, 503183210)
                .addStation("御徒町", 128554000, 503185000)
                .addStation("御茶ノ水", 128538000, 503120000)
                .addLine("中央線", "東京", "神田", "御茶ノ水")
                .addLine("山手線", "東京", "神田", "秋葉原")
                .addLine("京浜東北線", "秋葉原", "御徒町");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
    }

    private RouteSearchActivity openForm() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RouteSearchActivity.class, next).setup().get();
    }

    private static void search(RouteSearchActivity form, String from, String to) {
        form.departureInput.setText(from);
        form.arrivalInput.setText(to);
        form.findViewById(R.id.route2).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchShowsTheComputedRoutes() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御徒町");
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(RouteSearchResultActivity.class.getName(), result.getComponent().getClassName());
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class, result).setup().get();
        ShadowLooper.idleMainLooper();
        // one change at 秋葉原 from 山手線 (神田 is on 中央線 too, but 中央線 does not reach 京浜東北線)
        assertEquals(1, screen.searchResult.routes.size());
        RouteItem route = screen.searchResult.routes.get(0);
        assertEquals("山手線", route.sections.get(0).nameText);
        assertEquals("秋葉原", route.sections.get(1).sourceLabel);
        assertEquals(route.sections.get(0).fareYen + route.sections.get(1).fareYen, route.fare);
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("御徒町"));
        // a fresh search is saved to the route history
        try (android.database.Cursor history = screen.getContentResolver().query(
                unnamed.RouteHistoryContract.CONTENT_URI, null, null, null, "_id desc")) {
            assertTrue(history.moveToFirst());
            assertTrue(history.getString(history.getColumnIndexOrThrow("route_history")).contains("御徒町"));
        }

        // the list page's "earlier" searches again for routes arriving a minute before this one
        long arrival = arrival(route.sections.get(1));
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens the result opened itself
        }
        screen.findViewById(R.id.main_layout_condition_pre).performClick();
        ShadowLooper.idleMainLooper();
        RouteSearchResultActivity earlier = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(1, earlier.searchResult.ftswFlag);
        long earlierArrival = arrival(earlier.searchResult.routes.get(0).sections.get(1));
        assertTrue(earlierArrival + " < " + arrival, earlierArrival < arrival);
    }

    @Test
    public void aPartOfANameOffersTheCandidatesAndThePickedOneIsSearched() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御");
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectStation2Activity.class.getName(), next.getComponent().getClassName());
        SelectStation2Activity select = Robolectric.buildActivity(SelectStation2Activity.class, next).setup().get();
        assertEquals(5, select.stage);   // the goal has two candidates, the start one
        pick(select, "御徒町");
        Intent result = shadowOf(select).getNextStartedActivity();
        assertEquals(RouteSearchResultActivity.class.getName(), result.getComponent().getClassName());
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class, result).setup().get();
        RouteItem route = screen.searchResult.routes.get(0);
        assertEquals("御徒町", route.sections.get(route.sections.size() - 1).viaName);
    }

    /** Picks a candidate on the station choice, as a user taps it. */
    private static void pick(SelectStation2Activity select, String name) {
        int group = 0;
        while (!((RouteResultLists) SelectStation2Activity.currentGroups.entries.get(group)).primaryItems.contains(name)) {
            group++;
        }
        int child = ((RouteResultLists) SelectStation2Activity.currentGroups.entries.get(group)).primaryItems.indexOf(name);
        select.expandableList.expandGroup(group);
        select.expandableList.performItemClick(null, select.expandableList.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(group, child)), 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aViaPointStaysInTheSearchOfThePickedGoal() {
        server.addStation("1&2番街", 128500000, 503170000).addLine("都バス", "東京", "1&2番街", "御徒町");
        RouteSearchActivity form = openForm();
        form.showNextViaField();
        form.pass1Edit.setText("1&2番街");
        search(form, "東京", "御");
        SelectStation2Activity select = Robolectric.buildActivity(SelectStation2Activity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        pick(select, "御徒町");
        // the picked goal's search sends the via point whole, encoded as the form's own search does
        assertTrue(server.lastQuery, server.lastQuery.contains("&k1=" + Uri.encode("1&2番街") + "&"));
    }

    @Test
    public void aPaidMembersMenuOpensAndClosesWithItsRows() throws Exception {
        String premium = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.text_130d03);
        jp.co.draralor.nrkj.StartApplication.purchases = java.util.List.of(new com.android.billingclient.api.Purchase("{\"purchaseState\":1}", ""));
        unnamed.AppSettings.getDefaultPrefs().edit().putBoolean(premium, true).commit();   // the setting isPremiumUser reads
        unnamed.AppSettings.saveStorageId("S0034");   // a paid member's account
        try {
            RouteSearchActivity form = openForm();
            search(form, "東京", "御徒町");
            RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            RouteItem route = screen.searchResult.routes.get(0);
            assertEquals("御徒町", route.sections.get(route.sections.size() - 1).viaName);
            int[] rows = {R.id.menu_buttons, R.id.h_list, R.id.h_lin, R.id.h_fav, R.id.h_alarm, R.id.sort_button_layout};
            screen.findViewById(R.id.menu_add_recently).performClick();
            for (int row : rows) {
                assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
            }
            // back closes the open menu, not the screen
            screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
            assertTrue(!screen.isFinishing());
            for (int row : rows) {
                assertEquals(View.INVISIBLE, screen.findViewById(row).getVisibility());
            }
        } finally {
            jp.co.draralor.nrkj.StartApplication.purchases = null;
            unnamed.AppSettings.getDefaultPrefs().edit().remove(premium).commit();
            unnamed.AppSettings.removePref("strageID");
        }
    }

    @Test
    public void aSavedResultReopensThroughItsLauncher() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        android.content.pm.ShortcutManager shortcuts = screen.getSystemService(android.content.pm.ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);   // a launcher that pins
        screen.showRouteNameDialog();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        java.util.List<android.content.pm.ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        Intent saved = pinned.get(pinned.size() - 1).getIntent();
        search(form, "東京", "神田");   // another result is stored meanwhile
        RouteSearchResultLauncher launcher = Robolectric.buildActivity(RouteSearchResultLauncher.class, saved).setup().get();
        RouteSearchResultActivity reopened = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        RouteItem route = reopened.searchResult.routes.get(0);
        assertEquals("御徒町", route.sections.get(route.sections.size() - 1).viaName);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void plusSearchLaterSearchesAfterTheShownRoute() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        unnamed.RouteData first = screen.searchResult.routes.get(0).sections.get(0);
        long departure = first.hopCount * 10000L + first.modeCode;
        shadowOf(screen).clickMenuItem(R.id.routeResultPlusSearchMenu);
        org.robolectric.shadows.ShadowActivity.IntentForResult plus = shadowOf(screen).getNextStartedActivityForResult();
        jp.co.draralor.nrkj.routesearch.plussearch.TotalSearchActivity menu = Robolectric.buildActivity(
                jp.co.draralor.nrkj.routesearch.plussearch.TotalSearchActivity.class, plus.intent).setup().get();
        menu.findViewById(R.id.plussearch_aftertime).performClick();
        assertTrue(menu.isFinishing());
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        shadowOf(screen).receiveResult(plus.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        ShadowLooper.idleMainLooper();
        RouteSearchResultActivity later = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        unnamed.RouteData laterFirst = later.searchResult.routes.get(0).sections.get(0);
        long laterDeparture = laterFirst.hopCount * 10000L + laterFirst.modeCode;
        assertTrue(laterDeparture + " > " + departure, laterDeparture > departure);
    }

    @Test
    public void theReturnTripSwapsStartAndGoalForTheForm() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens the result opened itself
        }
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PROG_GREEN));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("STATE_BACK", false));
        assertTrue(unnamed.AppSettings.getString2("ROUTE_FROM").contains("御徒町"));
        assertTrue(unnamed.AppSettings.getString2("ROUTE_TO").contains("東京"));
    }

    @Test
    public void theBannerStripsRightArrowShowsTheNextBanner() {
        String banners = "{\"banner\":[{\"id\":\"a\",\"show\":true,\"type\":\"text\",\"text\":\"一つ目\",\"ratio\":1,"
                + "\"applied_theme_category\":\"all_user\"},{\"id\":\"b\",\"show\":true,\"type\":\"text\",\"text\":\"二つ目\","
                + "\"order\":1,\"applied_theme_category\":\"all_user\"}]}";
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("arrow_banner_json", banners));
        try {
            RouteSearchActivity form = openForm();
            TextView shown = form.findViewById(R.id.adBannerText);
            assertEquals("一つ目", shown.getText().toString());
            form.findViewById(R.id.rightArrow).performClick();
            assertEquals("二つ目", shown.getText().toString());
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("arrow_banner_json", ""));
        }
    }

    @Test
    public void aChosenFreePassIsSentWithTheNextSearchAndShownInTheRouteSettings() {
        String area = RuntimeEnvironment.getApplication().getString(R.string.FreePass_AreaKansai);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("freepass",
                "{\"data\":[{\"area\":\"" + area + "\",\"name\":\"関西パス\",\"code\":\"KP1\"}]}"));
        try {
            FreePassAreaActivity passes = Robolectric.buildActivity(FreePassAreaActivity.class).setup().get();
            passes.findViewById(R.id.area_label5).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

            // the free-pass search, as the menu's free pass opens it
            RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), RouteSearchActivity.class).putExtra("STATE_FREEPASS_MODE", true)).setup().get();
            search(form, "東京", "神田");
            assertTrue(server.lastQuery, Uri.decode(server.lastQuery).contains("RailPass=KP1"));

            Intent open = new Intent(form, UnitedSettingRouteActivity.class).putExtra("MODE", "MODE_FREEPASS");
            UnitedSettingRouteActivity settings = Robolectric.buildActivity(UnitedSettingRouteActivity.class, open).setup().get();
            TransitSettingsFragment fragment = (TransitSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container5);
            String row = fragment.findPreference(settings.getString(R.string.hyperdia_menu_free_pass_area_key)).getSummary().toString();
            assertTrue(row, row.endsWith("関西パス"));
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("freepass", ""));
        }
    }

    @Test
    public void aPaidMembersUserAreaIsSentWithTheSearch() throws Exception {
        String premium = RuntimeEnvironment.getApplication().getString(R.string.text_130d03);
        String area = RuntimeEnvironment.getApplication().getString(R.string.text_130cb4);
        jp.co.draralor.nrkj.StartApplication.purchases = java.util.List.of(new com.android.billingclient.api.Purchase("{\"purchaseState\":1}", ""));
        unnamed.AppSettings.getDefaultPrefs().edit().putBoolean(premium, true).putString(area, "3").commit();
        unnamed.AppSettings.saveStorageId("S0034");   // a paid member's account
        try {
            search(openForm(), "東京", "神田");
            assertTrue(server.lastQuery, Uri.decode(server.lastQuery).contains("UserArea=4"));
        } finally {
            jp.co.draralor.nrkj.StartApplication.purchases = null;
            unnamed.AppSettings.getDefaultPrefs().edit().remove(premium).remove(area).commit();
            unnamed.AppSettings.removePref("strageID");
        }
    }

    @Test
    public void theShownRoutesTabIsTheHighlightedOneBehindTheLeadingTab() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "神田");   // two routes, after the leading (alarm) tab
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        screen.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        ViewGroup tabs = screen.contentContainer;
        assertEquals(unnamed.ThemeColors.getSelectedBackgroundColor(), ((ColorDrawable) tabs.getChildAt(2).getBackground()).getColor());
        assertEquals(unnamed.ThemeColors.getNormalBackgroundColor(), ((ColorDrawable) tabs.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void thePaidZipanguMenuSearchesWithTheZipanguOption() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("route_top_menu2", "{\"menu\":[{\"menu_id\":\"Zipang\"}]}"));
        jp.co.draralor.nrkj.StartApplication.purchases = java.util.List.of(new com.android.billingclient.api.Purchase("{\"purchaseState\":1}", ""));
        unnamed.AppSettings.saveStorageId("S0060");   // a paid member's account
        try {
            RouteSearchActivity form = openForm();
            form.findViewById(R.id.panel_menu_1).performClick();
            RouteSearchActivity zipangu = Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
            search(zipangu, "東京", "御徒町");
            String option = zipangu.getResources().getStringArray(R.array.list_03006c)[0];
            assertTrue(server.lastQuery, Uri.decode(server.lastQuery).contains("ZIPANG=" + option));
        } finally {
            jp.co.draralor.nrkj.StartApplication.purchases = null;
            unnamed.AppSettings.removePref("strageID");
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("route_top_menu2", ""));
        }
    }

    @Test
    public void aWebMenuOpensTheTicketSitesPagesInTheTicketScreenAndOtherSitesInTheWebView() {
        String menu = "{\"menu\":[{\"menu_num\":0,\"menu_id\":\"AppWeb\",\"menu_url\":\"https://ticket.transitapp.example/jtdata/\"},"
                + "{\"menu_num\":1,\"menu_id\":\"AppWeb\",\"menu_url\":\"https://ticket.transitapp.example-tours.com/\"}]}";
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("route_top_menu2", menu));
        try {
            RouteSearchActivity form = openForm();
            form.findViewById(R.id.panel_menu_1).performClick();
            assertEquals(jp.co.draralor.nrkj.maas.MaaSTicketActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            form.findViewById(R.id.panel_menu_2).performClick();
            assertEquals(jp.co.draralor.nrkj.common.WebViewActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("route_top_menu2", ""));
        }
    }

    @Test
    public void theDefaultResultTabChosenInTheSearchSettingsOpens() {
        RouteSearchActivity form = openForm();
        form.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PROG_RED));
        jp.co.draralor.nrkj.config.RouteSearchSettingActivity settings = Robolectric.buildActivity(
                jp.co.draralor.nrkj.config.RouteSearchSettingActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        androidx.preference.PreferenceFragmentCompat fragment = (androidx.preference.PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.id_090c22);
        fragment.findPreference(settings.getString(R.string.text_130ce4)).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        search(form, "東京", "御徒町");
        Intent result = shadowOf(form).getNextStartedActivity();
        while (!RouteSearchResultActivity.class.getName().equals(result.getComponent().getClassName())) {
            result = shadowOf(form).getNextStartedActivity();   // the settings the first search opens
        }
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class, result).setup().get();
        assertEquals(1, screen.listTabs.selectedTab);
    }

    @Test
    public void aTrainFromTheTrainSearchIsSearchedOnItsDay() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 2);
        String date = String.format(java.util.Locale.ROOT, "%tY%<tm%<td", day);
        // the form as the result screen reopens it with the train the train search picked
        Intent picked = new Intent(main, RouteSearchActivity.class).putExtra("TRAINSEARCHRESSYASHIKIBETU", "1234M")
                .putExtra("TRAINSEARCHRESSYAHATSU", "東京").putExtra("TRAINSEARCHRESSYA", "快速")
                .putExtra("TRAINSEARCHDATE", date).putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", "0930");
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class, picked).setup().get();
        search(form, "東京", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals(date, screen.searchResult.searchDate);
        assertEquals("0400", screen.searchResult.searchTime);
    }

    @Test
    public void unknownStationShowsTheServersMessage() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "上野");
        for (Intent next; (next = shadowOf(form).getNextStartedActivity()) != null; ) {
            assertTrue(!String.valueOf(next.getComponent()).contains("RouteSearchResultActivity"));
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("上野"));
    }

    @Test
    public void linkWithStartAndGoalOpensTheFilledForm() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("nrkj://?type=r&from=" + android.net.Uri.encode("東京")
                + "&to=" + android.net.Uri.encode("御徒町") + "&date=20261224&time=0930"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(Main.class.getName(), target.activityInfo.name);
        Main main = Robolectric.buildActivity(Main.class, link.setClassName(app, target.activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("東京", form.departureInput.getText().toString());
        assertEquals("御徒町", form.arrivalInput.getText().toString());
        assertEquals("2026/11/24 9:30", form.searchYear + "/" + form.searchMonth + "/" + form.searchDay + " " + form.searchHour + ":" + form.searchMinute);
        // the search asks for the chosen departure, not "now"
        search(form, "東京", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("20261224 0930 0", screen.searchResult.searchDate + " " + screen.searchResult.searchTime + " " + screen.searchResult.ftswFlag);
    }

    @Test
    public void theSendMenusHandOnTheRouteTextWithItsShortLink() throws Exception {
        jp.co.draralor.nrkj.routesearch.tinylink.server.ShortLinkServer links =
                new jp.co.draralor.nrkj.routesearch.tinylink.server.ShortLinkServer();
        LoopbackRoutes.route("tiny.transit.example", links.port());
        try {
            RouteSearchActivity form = openForm();
            search(form, "東京", "御徒町");
            RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            while (shadowOf(screen).getNextStartedActivity() != null) {
                // the screens the result opened itself
            }
            // share with other apps: the route's text and the short link of the route's own link
            shadowOf(screen).clickMenuItem(R.id.routeResultOtherAppMenu);
            Intent share = nextStarted(screen);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("御徒町") && text.contains("秋葉原") && text.contains("https://tiny.transit.example/r/1"));
            assertTrue(links.links().get(0), links.links().get(0).contains("type=r&f=" + android.net.Uri.encode("東京")));
            // mail: the dialog's mail button, then a mail app chooser with the same route and link
            shadowOf(screen).clickMenuItem(R.id.routeResultMailMenu);
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Intent mail = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:", mail.getDataString());
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body, body.contains("御徒町") && body.contains("秋葉原") && body.contains("https://tiny.transit.example/r/1"));
        } finally {
            links.stop();
        }
    }

    @Test
    public void aTrainRoutesTimerCountsDownToItsLinesNextTrain() throws Exception {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        tapMenu(screen, R.id.routeResultTimerMenu, 10);
        jp.co.draralor.nrkj.timer.server.TimerTimetableServer trains = new jp.co.draralor.nrkj.timer.server.TimerTimetableServer()
                .addTrain("東京", "山手線", "秋葉原", "普通", "品川", "0500", "0506", "111");
        LoopbackRoutes.route("mbapi.transitapp.example", trains.port());
        try {
            jp.co.draralor.nrkj.timer.TimerViewActivity timer = Robolectric.buildActivity(jp.co.draralor.nrkj.timer.TimerViewActivity.class).setup().get();
            for (int i = 0; i < 600 && (timer.timerPager == null || timer.timerPager.getChildCount() == 0); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            TextView train = timer.timerPager.getChildAt(0).findViewById(R.id.timer_page_train);
            assertTrue(train.getText().toString(), train.getText().toString().startsWith("5:00 普通 品川"));
        } finally {
            trains.stop();
        }
    }

    /** A bus route's timer keeps its stops as name〔company〕 and counts down to the stop's next bus. */
    @Test
    public void aBusRoutesTimerCountsDownToItsStopsNextBus() throws Exception {
        server.addLine("都01", "神田", "御徒町").setBus("都01", "都営バス");
        RouteSearchActivity form = openForm();
        search(form, "神田", "御徒町");
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        tapMenu(screen, R.id.routeResultTimerMenu, 10);
        jp.co.draralor.nrkj.timer.server.TimerTimetableServer buses = new jp.co.draralor.nrkj.timer.server.TimerTimetableServer()
                .addTrain("神田〔都営バス〕", "都01", "御徒町〔都営バス〕", "普通", "御徒町", "0500", "0510", "111");
        LoopbackRoutes.route("mbapi.transitapp.example", buses.port());
        try {
            jp.co.draralor.nrkj.timer.TimerViewActivity timer = Robolectric.buildActivity(jp.co.draralor.nrkj.timer.TimerViewActivity.class).setup().get();
            for (int i = 0; i < 600 && (timer.timerPager == null || timer.timerPager.getChildCount() == 0); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            TextView bus = timer.timerPager.getChildAt(0).findViewById(R.id.timer_page_train);
            assertTrue(bus.getText().toString(), bus.getText().toString().startsWith("5:00 普通 御徒町"));
        } finally {
            buses.stop();
        }
    }

    @Test
    public void anAlarmSetFromTheResultIsArmed() {
        RouteSearchActivity form = openForm();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);   // a train that leaves tomorrow at 10:00, so its alarms lie ahead
        form.searchYear = tomorrow.get(java.util.Calendar.YEAR);
        form.searchMonth = tomorrow.get(java.util.Calendar.MONTH);
        form.searchDay = tomorrow.get(java.util.Calendar.DAY_OF_MONTH);
        form.searchHour = 10;
        form.searchMinute = 0;
        form.departureTimeType = 1;
        search(form, "東京", "神田");   // one ride: its train's name is the only ride name
        RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens the result opened itself
        }
        tapMenu(screen, R.id.routeResultAlarmMenu, 9);
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        jp.co.draralor.nrkj.alarm.AlarmSettingActivity alarm = Robolectric.buildActivity(jp.co.draralor.nrkj.alarm.AlarmSettingActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(alarm).getOptionsMenu().performIdentifierAction(R.id.id_090179, 0);
        ShadowLooper.idleMainLooper();
        android.app.AlarmManager alarms = alarm.getSystemService(android.app.AlarmManager.class);
        assertTrue(!shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theSendItemOpensItsDialogWithTheRoutesText() {
        RouteSearchResultActivity screen = openResult();
        android.app.AlertDialog dialog = tapMenu(screen, R.id.routeResultCaptureMenu, 2);
        assertTrue(dialog.isShowing());
        assertEquals(((TextView) screen.findViewById(R.id.id_09011c)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.id_0903cf)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();   // send: capture, save, share
        Intent chooser = null;
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end
                && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); ) {
            ShadowLooper.idleMainLooper();   // the save runs on an executor and posts its result back
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", share.getAction() + " " + share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // the chooser opened: no error toast follows
        org.junit.Assert.assertNotEquals(screen.getString(R.string.msg_error_unknown),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShortcutDialogPinsTheRoute() {
        RouteSearchResultActivity screen = openResult();
        android.content.pm.ShortcutManager shortcuts = screen.getSystemService(android.content.pm.ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);   // a launcher that pins
        RouteSearchTest.<android.app.AlertDialog>tapMenu(screen, R.id.routeResultShortcutMenu, 11).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        java.util.List<android.content.pm.ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals("東京～御徒町", pinned.get(pinned.size() - 1).getShortLabel().toString());
    }

    @Test
    public void thePushDialogOpensForAnAccountHolder() {
        unnamed.AppSettings.saveStorageId("S0047");
        try {
            android.app.AlertDialog dialog = tapMenu(openResult(), R.id.routeResultPushMenu, 14);
            assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.androidmobilealert)).isChecked());
        } finally {
            unnamed.AppSettings.removePref("strageID");
        }
    }

    @Test
    public void theFormsTravelTabOpensItsPage() {
        RouteSearchActivity form = openForm();
        com.google.android.material.tabs.TabLayout tabs = form.findViewById(R.id.rootuiLayoutTabs);
        tabs.getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form.findViewById(R.id.travelFragmentContainer).getVisibility());
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_TRAVEL").isAdded());
    }

    @Test
    public void theResultMenuShowsNoCaptureItem() {
        assertEquals(null, shadowOf(openResult()).getOptionsMenu().findItem(R.id.capture_item));
    }

    @Test
    public void aPaidMembersMyRouteIsRegisteredOnceAndTheReSearchKeepsTheSettings() throws Exception {
        jp.co.draralor.nrkj.StartApplication.purchases = java.util.List.of(new com.android.billingclient.api.Purchase("{\"purchaseState\":1}", ""));
        unnamed.AppSettings.saveStorageId("S0047");   // a paid member's account
        jp.co.draralor.nrkj.myData.server.MyPointServer myRoutes = new jp.co.draralor.nrkj.myData.server.MyPointServer();
        try {
            RouteSearchResultActivity screen = openResult();
            LoopbackRoutes.route("mbapi.transitapp.example", myRoutes.port());
            for (int i = 0; i < 2; i++) {   // a second save of the same route gets the server's answer
                RouteSearchTest.<android.app.AlertDialog>tapMenu(screen, R.id.routeResultMyRouteMenu, 7).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();   // the screen's requests run at once (overrideExecutor)
            }
            assertEquals(java.util.List.of("東京 - 御徒町"), myRoutes.routes());
            String answer = String.valueOf(shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage());
            assertTrue(answer, answer.contains("already registered"));
            LoopbackRoutes.route("mbapi.transitapp.example", server.port());
            while (shadowOf(screen).getNextStartedActivity() != null) {
                // the screens the result opened itself
            }
            tapMenu(screen, R.id.routeResultReSearchMenu, 1);
            String settings = nextStarted(screen).getStringExtra("RouteHistoryPref");
            assertTrue(settings, !settings.contains("c=110"));
        } finally {
            jp.co.draralor.nrkj.StartApplication.purchases = null;
            unnamed.AppSettings.removePref("strageID");
            myRoutes.stop();
        }
    }

    private RouteSearchResultActivity openResult() {
        RouteSearchActivity form = openForm();
        search(form, "東京", "御徒町");
        return Robolectric.buildActivity(RouteSearchResultActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
    }

    /**
     * Picks an item of the screen's options menu, shown as the user's toolbar choice (the item's
     * place in custom_toolbar, saved as the custom screen saves it) shows it; the dialog it opened.
     */
    @SuppressWarnings("unchecked")
    private static <T extends android.app.Dialog> T tapMenu(RouteSearchResultActivity screen, int id, int place) {
        boolean[] shown = new boolean[17];
        shown[place] = true;
        unnamed.AppSettings.saveToolbarToggles(shown);
        screen.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        android.view.Menu menu = shadowOf(screen).getOptionsMenu();
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
        return (T) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** A ride's arrival as yyyyMMddHHmm (the clock alone does not order times across midnight). */
    private static long arrival(unnamed.RouteData ride) {
        return ride.stopCount * 10000L + ride.distanceCount;
    }

    /** The next screen the activity starts once a background answer has come back (up to 5 s). */
    private static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
