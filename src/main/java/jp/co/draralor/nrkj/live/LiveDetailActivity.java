/*
 * Shows one traffic situation handed over in the LiveData extra. onCreate fills two sets of views
 * with its date, time, status and crowd icons, summary, from–to stations, labels and detail. When
 * the station arrays are missing or empty, the stations are taken from the route name instead. A
 * routeCount extra above one turns the section-detail row into a button, and the footer, tab texts
 * and banners are set up afterwards. The compose menu item opens either the web view or
 * LiveComposeActivity, and the blue program key closes the screen.
 */
package jp.co.draralor.nrkj.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.LiveDetailMenuListener;
import unnamed.ThemeColors;
import unnamed.TrafficSituation;
import unnamed.TransitUtils;

public class LiveDetailActivity extends BaseTabActivity {

    /**
     * Set to this at the start of onCreate and used for strings and the summary lookup.
     */
    public LiveDetailActivity thisActivity;
    public FrameLayout footerView;
    /**
     * summary text is filled first segment of rosen name
     */
    public String summaryText = "";
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void initViews() {
    }

    public final void openLiveCompose() {
        Intent i;
        // The web view with page 0 is used when the blocked flag is set or Play services are
        // unavailable. Otherwise the native compose screen opens with no extras, so it starts in
        // its location flow.
        if (TransitUtils.isBlockedFlag() || !AppSettings.isPlayServicesAvailable()) {
            i = new Intent(this, LiveWebViewActivity.class);
            i.putExtra("JLRequestPage", 0);
        } else {
            i = new Intent(this, LiveComposeActivity.class);
        }
        startActivity(i);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the blue program key closes the screen and is consumed; its key-up
        // and all other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE) {
            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the top banner is removed, then the splash and bottom
        // banner get the same two calls that end onCreate and onResume.
        removeTopBanner();
        hideSplashImage();
        updateBottomBanner();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        thisActivity = this;

        final Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        try {
            toolBar.setTitle(R.string.traffic_info);
            setTitle(R.string.traffic_info);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtils.isTablet()) {
            if (toolBar != null) {
                final Toolbar tmpToolBar = toolBar;
                try {
                    tmpToolBar.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        }

        // Stays 0 when there are no extras, no LiveData, or an exception before getInt; that hides
        // the route count text.
        int routeCount = 0;

        Bundle args = getIntent().getExtras();
        if (args != null) {
            try {
                // Any exception in this block, whether from the cast or the splits, is logged.
                // Views not reached keep their layout defaults.
                TrafficSituation data = (TrafficSituation) args.get("LiveData");
                if (data != null) {
                    String situationId = data.situationId;
                    String situationLabel = data.situationLabel;
                    // A null route name becomes an empty string for the summary.
                    summaryText = TrafficSituation.firstSegment(thisActivity, null == data.rosenName ? "" : data.rosenName);
                    routeCount = args.getInt("routeCount");

                    // Stations fall back to the parts of the route name when not given
                    String fromRoute = "";
                    // The first entry of fromStation wins. Otherwise the route name is split on
                    // the on-route string, the piece after it is split on the from string, and the
                    // text before that is used. For X, onroute, Y, from, Z the result is Y; with
                    // either marker missing it stays empty. split treats both strings as regular
                    // expressions.
                    if (data.fromStation != null && 0 < data.fromStation.length) {
                        fromRoute = data.fromStation[0];
                    } else if (data.rosenName != null) {
                        String[] _fr = data.rosenName.split(getString(R.string.onroute));
                        if (1 < _fr.length) {
                            String[] _s = _fr[1].split(getString(R.string.from));
                            if (1 < _s.length) {
                                fromRoute = _s[0];
                            }
                        }
                    }
                    String toRoute = "";
                    if (data.toStation != null && 0 < data.toStation.length) {
                        // Same two splits as above, but the destination comes from the text after
                        // the from marker.
                        toRoute = data.toStation[0];
                    } else if (data.rosenName != null) {
                        String[] _fr = data.rosenName.split(getString(R.string.onroute));
                        if (1 < _fr.length) {
                            String[] _s = _fr[1].split(getString(R.string.from));
                            if (1 < _s.length) {
                                // The to station is the text after the second marker with its last
                                // character dropped. For example, a 7-character remainder keeps 6.
                                // An empty remainder stays empty.
                                toRoute = _s[1];
                                if (!toRoute.isEmpty()) {
                                    toRoute = toRoute.substring(0, toRoute.length() - 1);
                                }
                            }
                        }
                    }

                    // Detail and crowd label go straight to text. The same summary, stations and
                    // situation label fill both the traffic_* views and the title, fromTo and
                    // situation views.
                    String detail = data.detail;

                    String crowdInfo = data.crowdLabel;

                    ((TextView) findViewById(R.id.traffic_date)).setText(data.date);
                    ((TextView) findViewById(R.id.traffic_time)).setText(data.time);
                    ((ImageView) findViewById(R.id.suspend)).setImageResource(TrafficSituation.getSituationIcon(situationId));
                    ((ImageView) findViewById(R.id.congestion)).setImageResource(TrafficSituation.getCrowdIcon(data.crowdId));
                    ((TextView) findViewById(R.id.traffic_summary_text)).setText(summaryText);
                    ((TextView) findViewById(R.id.traffic_route_text)).setText(fromRoute + " - " + toRoute);
                    ((TextView) findViewById(R.id.title_text)).setText(situationLabel);
                    ((TextView) findViewById(R.id.id_0906c1)).setText(summaryText);
                    ((TextView) findViewById(R.id.fromToText)).setText(String.format("%s - %s", fromRoute, toRoute));
                    ((TextView) findViewById(R.id.situatioId)).setText(situationLabel);
                    ((TextView) findViewById(R.id.trainText)).setText(detail);
                    ((TextView) findViewById(R.id.congestionText)).setText(crowdInfo);

                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }

        // With routeCount 3 the message is formatted with 2, the routes beyond the first, and the
        // row becomes a focusable, clickable button with listener kind 0. A count of 0 or 1 hides
        // the text.
        if (1 < routeCount) {
            ((TextView) findViewById(R.id.routeCountText)).setText(thisActivity.getString(R.string.tab_train_detail_route_count_message, routeCount - 1));
            LinearLayout detailLayout = findViewById(R.id.showSectionDetailButton);
            detailLayout.setFocusable(true);
            detailLayout.setClickable(true);
            detailLayout.setBackgroundResource(R.drawable.image_0800d5);
            detailLayout.setOnClickListener(new LiveDetailMenuListener(this, (byte) 0));
        } else {
            findViewById(R.id.routeCountText).setVisibility(View.GONE);
        }

        footerView = findViewById(R.id.footerLinear);
        // The footer gets the search-condition background, a card behind its text and the comeback
        // message in the theme text color; tapping it goes to listener kind 1.
        footerView.setBackgroundColor(AppSettings.getColor2(R.color.bg_search_cond));
        findViewById(R.id.comeback_footer_text).setBackground(AppConfig.createCardBackground(false));
        ((TextView) findViewById(R.id.comeback_footer_text)).setText(R.string.comeback_message);
        ((TextView) findViewById(R.id.comeback_footer_text)).setTextColor(ThemeColors.getTextColor());
        ((ImageView) findViewById(R.id.bottom_content_bg)).setImageDrawable(AppSettings.getDrawable(R.drawable.ic_banner_slide));
        // The slide image shows only when the font size setting is 2; otherwise INVISIBLE keeps
        // its space in the layout.
        findViewById(R.id.bottom_content_bg).setVisibility(AppSettings.getFontSize() != 2 ? View.INVISIBLE : View.VISIBLE);

        AppHelper.setupUnderlineLink(thisActivity, (TextView) findViewById(R.id.live_compose_text));

        setupTabTexts(6);

        footerView.setOnClickListener(new LiveDetailMenuListener(this, (byte) 1));

        // Tablets hide the footer. When ticketButton1 exists, it and ticketButton4 are wired to
        // listener kinds 2 and 3, so ticketButton4 is then expected to be non-null.
        if (DeviceUtils.isTablet()) {
            findViewById(R.id.footerLinear).setVisibility(View.GONE);
        }

        if (DeviceUtils.isTablet()) {
            View button = ticketButton1;
            if (button != null) {
                button.setOnClickListener(new LiveDetailMenuListener(this, (byte) 2));
                ticketButton4.setOnClickListener(new LiveDetailMenuListener(this, (byte) 3));
            }
        }

        // Ends with the same splash and banner calls as onResume.
        hideSplashImage();
        updateBottomBanner();
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // タブレットの場合はメニューを表示しない
        if (DeviceUtils.isTablet()) {
            // Returns true without inflating or calling the superclass.
            return true;
        }

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The top banner is removed before the superclass teardown runs.
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.menu_goto_compose) {
            openLiveCompose();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideSplashImage();
        updateBottomBanner();
    }
}
