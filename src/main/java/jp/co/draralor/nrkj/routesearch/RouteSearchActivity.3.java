package jp.co.draralor.nrkj.routesearch;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.AppContext;
import unnamed.AppInfo;
import unnamed.AppUtil;
import unnamed.BannerItem;
import unnamed.CampaignChecker;
import unnamed.DisplaySettings;
import unnamed.EventSettings;
import unnamed.JsonComparator;
import unnamed.LanguageSettings;
import unnamed.MessageStore;
import unnamed.RemoteConfig;
import unnamed.RouteSearchClickListener;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.TicketManager;
import unnamed.UserStatus;
import unnamed.ViewClickListener;

public class RouteSearchActivity extends BaseTabActivity implements ActivityCallback, SensorEventListener {

    public TextView seasonButton;
    public TextView messageBadge;

    public NrkjEditText fromEditText;
    public NrkjEditText toEditText;
    public NrkjEditText via1EditText;
    public NrkjEditText via2EditText;
    public NrkjEditText via3EditText;
    public NrkjEditText via4EditText;

    public ImageButton menuButton;
    public String searchKey;

    public boolean collaboMode = false;
    public boolean restMode = false;
    public boolean travelMode = false;
    public boolean searchRequested = false;
    public String lastInput = "";
    /**
     * -1 until the arrow banner list is first built in setupTopView.
     */
    public int bannerIndex = -1;
    public JSONArray bannerList = null;
    /**
     * Number of arrow banners that passed the filters, and equal to bannerList's length after a
     * build.
     */
    public int bannerCount = 0;
    public JSONObject selectedBanner = null;


    /*
     * トップ画面のメニュー、テーマ、バナーの表示を設定する
     */
    public final void setupTopView() {

        // An empty or invalid config makes new JSONObject throw, and the catch leaves all five
        // icons hidden.
        String string = RemoteConfig.getString("route_top_menu2");

        // メニュー非表示
        final int[] positions = {2131296442, 2131296448, 2131296454, 2131296460, 2131296466};
        // All five icons are hidden first, so any slot not named in the config stays hidden (8 is
        // View.GONE).
        for (int index = 0; index < 5; index++) {
            View menuView = findViewById(positions[index]);
            menuView.setVisibility(8);
        }

        try {
            JSONArray menuArray = new JSONObject(string).optJSONArray("menu");
            // At most five entries are read. menu_num indexes positions, so a value outside 0 to 4
            // throws and the catch stops the loop, keeping the icons set so far.
            for (int index = 0; menuArray != null && index < menuArray.length() && index < 5; index++) {
                JSONObject menuItem = menuArray.optJSONObject(index);
                if (menuItem != null) {
                    int optInt = menuItem.optInt("menu_num");
                    if (menuItem.optString("menu_id").equals("Commuter") || // 定期券
                        menuItem.optString("menu_id").equals("Train")) { // 列車
                        ImageView lockIcon = (ImageView) findViewById(positions[optInt]);
                        // A logged-in non-Plus user always gets this icon, whatever menu_plus
                        // says. Otherwise menu_plus decides between the other icon and hiding.
                        if (UserStatus.isLoggedIn() && !UserStatus.isPlus()) {
                            lockIcon.setImageDrawable(AppContext.getDrawable(2131231765));
                            lockIcon.setVisibility(0);
                        } else if (menuItem.optBoolean("menu_plus") && !UserStatus.isPlus()) {
                            lockIcon.setImageDrawable(AppContext.getDrawable(2131231774));
                            lockIcon.setVisibility(0);
                        } else {
                            lockIcon.setVisibility(8);
                        }
                    } else if (menuItem.optString("menu_id").equals("FreePass") && // フリーパス
                            !UserStatus.isPlus() && TicketManager.hasFreePass()) {
                        ImageView freePassIcon = (ImageView) findViewById(positions[optInt]);
                        freePassIcon.setImageDrawable(AppContext.getDrawable(2131231765));
                        freePassIcon.setVisibility(0);
                    } else if (menuItem.optString("menu_id").equals("Ticket") && // チケット
                            TicketManager.hasTicket()) {
                        ((ImageView) findViewById(positions[optInt])).setImageResource(TicketManager.getTicketIcon());
                        findViewById(positions[optInt]).setVisibility(0);
                    } else if (menuItem.optBoolean("menu_plus") && !UserStatus.isPlus()) {
                        findViewById(positions[optInt]).setVisibility(0);
                    } else {
                        findViewById(positions[optInt]).setVisibility(8);
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }




        int colorId = ThemeManager.getThemeIndex();
        // Each index pair uses the same handling. When view 2131299270 exists, the two header
        // views become transparent and the colour moves to that view, with the logo shown.
        if (colorId == 18 || colorId == 19) {

            if (findViewById(2131299270) != null) {
                // Color.alpha(0) is 0, so the background becomes the fully transparent colour
                // 0x00000000.
                findViewById(2131296475).setBackgroundColor(Color.alpha(0));
                findViewById(2131297382).setBackgroundColor(Color.alpha(0));
                findViewById(2131299270)
                        .setBackgroundColor(AppContext.getColor(2131100719));
                ImageView logoImage = (ImageView) findViewById(2131299267);
                logoImage.setImageResource(2131230922);
                logoImage.setScaleType(ImageView.ScaleType.FIT_END);
                logoImage.setVisibility(0);
            } else {
                findViewById(2131296475).setBackgroundColor(AppContext.getColor(2131100719));
                findViewById(2131297382).setBackgroundColor(AppContext.getColor(2131100719));
            }

        } else if (colorId == 20 || colorId == 21) {
            if (findViewById(2131299270) != null) {

                findViewById(2131296475).setBackgroundColor(Color.alpha(0));
                findViewById(2131297382).setBackgroundColor(Color.alpha(0));
                findViewById(2131299270)
                        .setBackgroundColor(AppContext.getColor(2131100712));
                ImageView logoImage = (ImageView) findViewById(2131299267);
                logoImage.setImageResource(2131230921);
                logoImage.setScaleType(ImageView.ScaleType.FIT_END);
                logoImage.setVisibility(0);
            } else {
                findViewById(2131296475).setBackgroundColor(AppContext.getColor(2131100712));
                findViewById(2131297382).setBackgroundColor(AppContext.getColor(2131100712));
            }
        } else if (!ThemeManager.isCustomTheme()) {
            findViewById(2131296475).setBackgroundColor(ThemeColors.getHeaderColor());
            findViewById(2131297382).setBackgroundColor(ThemeColors.getHeaderColor());
            if (findViewById(2131299270) != null) {
                findViewById(2131299270).setBackground(null);
            }
        }






        Resources resources = getResources();
        Drawable system = resources.getDrawable(2131231450, null);
        Button searchButton = (Button) findViewById(2131296397);
        setupTabButtons(system, 1, false);
        // In non-Japanese mode the from and to fields share one drawable.
        Drawable pointIcon = LanguageSettings.isJapanese() ? ThemeColors.getPointIcon(0) : AppContext.getDrawable(2131231797);
        this.fromEditText.setIcons(pointIcon, null);
        pointIcon = LanguageSettings.isJapanese() ? ThemeColors.getPointIcon(1) : AppContext.getDrawable(2131231797);
        this.toEditText.setIcons(pointIcon, null);
        // Simple mode gives the via fields point icon 3 and no second drawable. Otherwise every
        // via field gets the same two fixed drawables.
        if (!DisplaySettings.isSimpleMode()) {
            pointIcon = AppContext.getDrawable(2131231797);
        } else {
            pointIcon = ThemeColors.getPointIcon(3);
        }
        Drawable drawable = null;
        if (!DisplaySettings.isSimpleMode()) {
            drawable = AppContext.getDrawable(2131231087);
        }
        this.via1EditText.setIcons(pointIcon, drawable);
        this.via2EditText.setIcons(pointIcon, drawable);
        this.via3EditText.setIcons(pointIcon, drawable);
        this.via4EditText.setIcons(pointIcon, drawable);

        // The separate via icons show only in Japanese non-simple mode. Otherwise all four are
        // removed from the layout.
        if (!DisplaySettings.isSimpleMode() && LanguageSettings.isJapanese()) {
            Drawable viaIcon = ThemeColors.getPointIcon(3);
            ((ImageView) findViewById(2131298702)).setImageDrawable(viaIcon);
            ((ImageView) findViewById(2131298703)).setImageDrawable(viaIcon);
            ((ImageView) findViewById(2131298704)).setImageDrawable(viaIcon);
            ((ImageView) findViewById(2131298705)).setImageDrawable(viaIcon);
        } else {
            findViewById(2131298702).setVisibility(View.GONE);
            findViewById(2131298703).setVisibility(View.GONE);
            findViewById(2131298704).setVisibility(View.GONE);
            findViewById(2131298705).setVisibility(View.GONE);
        }

        findViewById(2131296495)
                .setBackground(ThemeManager.getFreeRouteBackground(isNormalMode()));

        int text;
        // Collabo has priority over rest, then travel, when more than one mode flag is set.
        if (collaboMode) {
            text = 2131953102;
        } else if (restMode) {
            text = 2131953103;
        } else if (travelMode) {
            text = 2131952839;
        } else {
            text = 2131953099;
        }
        ((TextView)findViewById(2131296495)).setText(text);
        ((TextView)findViewById(2131296495)).setTextColor(ThemeColors.getTextColor());
        ((ImageView)findViewById(2131296496)).setImageDrawable(ThemeColors.getFreeRouteIcon(isNormalMode()));

        Drawable season;
        View seasonView = this.seasonButton;
        boolean season_check = AppContext.getBoolean("PF_SEASON", true);
        // A season colour of 0 clears the background. Otherwise the PF_SEASON pref (default true)
        // picks between the coloured selector and the fixed drawable.
        if (ThemeColors.getSeasonColor() != 0) {
            if (season_check) {
                season = ThemeManager.createSelector(ThemeColors.getSeasonColor(), ThemeColors.getSeasonColor(), ThemeColors.getSeasonPressedColor());
            } else {
                season = (StateListDrawable) AppContext.getDrawable(2131231021);
            }
        } else {
            season = null;
        }
        seasonView.setBackground(season);
        this.seasonButton.setText(AppContext.getBoolean("PF_SEASON", true) ? 2131953774 : 2131953775);
        this.seasonButton.setTextColor(AppContext.getColor(AppContext.getBoolean("PF_SEASON", true) ? 2131100851 : 2131100704));
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the badge keeps its space when there is no
        // message.
        this.messageBadge.setVisibility(MessageStore.getMessage() != null ? 0 : 4);
        if (ThemeManager.isCustomTheme()) {
            findViewById(2131296815).setBackgroundColor(AppContext.getColor(2131100852));
        }


        updateTabButtons();


        // 背景の色
        try {
            // The try lets the rest of the setup run even if this view lookup or colour fails.
            findViewById(2131299950).setBackgroundColor(ThemeColors.getBackgroundColor());
        } catch (Exception e) {
            AppUtil.logException(e);
        }

        // The gradient is used only when both colours are set. Both must parse with
        // Color.parseColor, for example "#RRGGBB", and a parse failure here is not caught.
        if (!TextUtils.isEmpty(ThemeManager.getCurrentTheme().gradientTopColor) && !TextUtils.isEmpty(ThemeManager.getCurrentTheme().gradientBottomColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor(ThemeManager.getCurrentTheme().gradientTopColor), Color.parseColor(ThemeManager.getCurrentTheme().gradientBottomColor)});
            findViewById(2131299271).setBackground(gradientDrawable);

        } else {
            findViewById(2131299271).setBackgroundColor(ThemeColors.getLogoColor());
        }
        findViewById(2131299681).setVisibility(View.GONE);
        findViewById(2131299682).setVisibility(View.GONE);
        final View it_banner_LL = (LinearLayout) findViewById(2131299687);
        final ImageView it_banner_image = (ImageView) findViewById(2131296325);
        final View fiveBanner_LL = (LinearLayout) findViewById(2131299691);
        // The "monst" theme uses only the single large banner and hides the five-banner row.
        if (ThemeManager.getCurrentTheme().themeName.equals("monst")) {
            it_banner_LL.setVisibility(View.VISIBLE);
            fiveBanner_LL.setVisibility(View.GONE);
            // Rest mode takes priority over collabo mode here, as in the text selection above.
            if (restMode) {
                it_banner_image.setVisibility(View.GONE);
            } else if (collaboMode) {
                boolean collabo_monst = CampaignChecker.isActive(2);
                if (collabo_monst) {
                    it_banner_image.setBackground(AppUtil.getThemeImage("collection_coin"));
                    it_banner_image.setVisibility(View.VISIBLE);
                    it_banner_image.setOnClickListener(new ViewClickListener(this, it_banner_image, (byte) 26));
                } else {
                    it_banner_image.setVisibility(View.GONE);
                }
            } else {
                it_banner_image.setBackground(AppUtil.getThemeImage("top_banner"));
                it_banner_image.setVisibility(View.VISIBLE);
                it_banner_image.setOnClickListener(new RouteSearchClickListener(this, (byte) 8));
            }
        } else {
            // Item 0 goes to the large image and items 1 to 3 go to the three small images. Items
            // after the fourth are ignored.
            if (isNormalMode() && ThemeManager.getCurrentTheme().fiveBannerEnabled && ThemeManager.getCurrentTheme().fiveBanners != null && ThemeManager.getCurrentTheme().fiveBanners.size() > 0) {
                ArrayList arrayList = ThemeManager.getCurrentTheme().fiveBanners;
                int size = arrayList.size();

                final ImageView fivebanner1 = (ImageView) findViewById(2131299688);
                final ImageView fivebanner2 = (ImageView) findViewById(2131299689);
                final ImageView fivebanner3 = (ImageView) findViewById(2131299690);
                if (size > 0) {
                    BannerItem bannerItem = (BannerItem) arrayList.get(0);
                    bindBannerImage(it_banner_image, bannerItem);
                }
                if (size > 1) {
                    BannerItem bannerItem = (BannerItem) arrayList.get(1);
                    bindBannerImage(fivebanner1, bannerItem);
                }
                if (size > 2) {
                    BannerItem bannerItem = (BannerItem) arrayList.get(2);
                    bindBannerImage(fivebanner2, bannerItem);
                }
                if (size > 3) {
                    BannerItem bannerItem = (BannerItem) arrayList.get(3);
                    bindBannerImage(fivebanner3, bannerItem);
                }

                // These checks read the visibility each view has after binding, so the binding
                // must happen first.
                if (it_banner_image.getVisibility() == View.VISIBLE && fivebanner1.getVisibility() == View.GONE) {
                    fiveBanner_LL.setVisibility(View.GONE);
                } else if (fivebanner1.getVisibility() == View.VISIBLE && fivebanner2.getVisibility() == View.VISIBLE && fivebanner3.getVisibility() == View.GONE) {
                    // With exactly two small banners, the first gets zero width and weight 2, so
                    // its width comes from its weight share of the row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, // 幅を0に
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 2.0f; // ウェイトを2に
                    fivebanner1.setLayoutParams(layoutParams);
                }
                // The large-banner row is hidden only when both the large image and the third
                // small image are gone.
                if (it_banner_image.getVisibility() == View.GONE && fivebanner3.getVisibility() == View.GONE) {
                    it_banner_LL.setVisibility(View.GONE);
                } else {
                    it_banner_LL.setVisibility(View.VISIBLE);
                }
            } else {
                fiveBanner_LL.setVisibility(View.GONE);
                it_banner_image.setVisibility(View.GONE);
                it_banner_LL.setVisibility(View.GONE);
            }
        }


        findViewById(2131297587).setVisibility(View.GONE);
        // The "top_banner_off" image shows only for Plus normal users in normal mode, and only
        // when the theme has no "bg" image.
        if (UserStatus.isPlus() && UserStatus.isNormalUser() && AppUtil.getThemeImage("top_banner_off") != null && isNormalMode() && AppUtil.getThemeImage("bg") == null) {
            ((ImageView) findViewById(2131299682)).setImageDrawable(AppUtil.getThemeImage("top_banner_off"));
            findViewById(2131299682).setVisibility(View.VISIBLE);
        }

        boolean normalMode = isNormalMode();
        // The config key depends on the language, and an empty value sends control to the else
        // branch that hides the banner views.
        if (normalMode && !TextUtils.isEmpty(RemoteConfig.getString(LanguageSettings.isJapanese() ? "arrow_banner_json" : "arrow_banner_json_multi"))) {
            // -1 means the banner list has not been built. Once it is built, bannerIndex is 0 or
            // more, so later calls keep bannerList and the current position instead of rebuilding.
            if (this.bannerIndex == -1) {
                try {
                    if (DisplaySettings.isSimpleMode()) {
                        findViewById(2131296868).setVisibility(View.GONE);
                    } else {
                        findViewById(2131296868).setVisibility(View.VISIBLE);
                        JSONObject bannerJson = RemoteConfig.getJson(LanguageSettings.isJapanese() ? "arrow_banner_json" : "arrow_banner_json_multi");
                        if (bannerJson != null && bannerJson.has("banner")) {
                            JSONArray bannerArray = bannerJson.optJSONArray("banner");
                            if (bannerArray != null && bannerArray.length() > 0) {
                                this.bannerList = new JSONArray();
                                JSONArray filteredArray = new JSONArray();
                                this.bannerCount = 0;
                                final String eventArea = AppContext.getString("event_mode", "");
                                boolean eventMode2 = EventSettings.isEventMode();
                                bannerLoop:
                                for (int index = 0; index < bannerArray.length(); index++) {
                                    JSONObject banner = bannerArray.optJSONObject(index);
                                    // A banner passes only if "show" is true. For Plus users it
                                    // also needs "plusShow" and the TRY_VIEW pref (default true).
                                    // "mailNeed" requires a mail address and "normalOnly" requires
                                    // a normal user. In event mode "event_area" must equal the
                                    // stored event_mode; outside event mode it must be empty.
                                    if (banner != null && banner.has("id") &&
                                            banner.optBoolean("show")
                                            && (!(UserStatus.isPlus()) || banner.optBoolean("plusShow"))
                                            && (!(UserStatus.isPlus()) || !banner.optBoolean("plusShow") || AppContext.getBoolean("TRY_VIEW", true))
                                            && (UserStatus.hasMail() || !banner.optBoolean("mailNeed"))
                                            && (UserStatus.isNormalUser() || !banner.optBoolean("normalOnly"))
                                            && ((!eventMode2 || (!TextUtils.isEmpty(banner.optString("event_area")) && eventArea.equals(banner.optString("event_area"))))
                                            && ((eventMode2) || TextUtils.isEmpty(banner.optString("event_area"))))) {
                                        String bannerId = banner.optString("id");
                                        if (!bannerId.equals("theme") || (UserStatus.isLoggedIn() && !UserStatus.isPlus())) {
                                            if (!LanguageSettings.isJapanese()) {
                                                // The "lang" list is split on commas without
                                                // trimming. "en,zh" matches "en", but "en, zh" does
                                                // not match "zh" because of the space. With no
                                                // match, continue bannerLoop skips the whole banner.
                                                String[] split = banner.optString("lang").split(",");
                                                int length = split.length;
                                                int langIndex = 0;
                                                while (true) {
                                                    if (langIndex >= length) {
                                                        continue bannerLoop;
                                                    } else if (split[langIndex].equals(LanguageSettings.getLanguage())) {
                                                        break;
                                                    } else {
                                                        langIndex++;
                                                    }
                                                }
                                            }
                                            if (bannerId.equals("ns5g")) {
                                                // banner is replaced by the weighted pick from its
                                                // "list", but bannerId keeps the outer id, so every
                                                // later id check still applies to the outer entry.
                                                banner = pickWeightedEntry(banner.optJSONArray("list"), banner);
                                            }
                                            if ((!bannerId.equals("ns5g_matching") || (UserStatus.isLoggedIn() && !UserStatus.isPlus()))
                                                    && ((!bannerId.equals("ns5g_tokyo")) || (UserStatus.isLoggedIn() && !UserStatus.isPlus()))) {
                                                // This can pick a second time if the replaced entry
                                                // has its own non-empty "list".
                                                if (banner.has("list") && banner.optJSONArray("list").length() > 0) {
                                                    banner = pickWeightedEntry(banner.optJSONArray("list"), banner);
                                                }
                                                if (!bannerId.equals("goku_books") || (UserStatus.isLoggedIn() && !UserStatus.isPlus())) {
                                                    if (bannerId.equals("collabo")) {
                                                        banner.optJSONArray("list");
                                                    }
                                                    // "area_banner" shows only while its event_key pref
                                                    // is false, and "area_mode" only while it is true.
                                                    if ((!bannerId.equals("area_banner") || !AppContext.getBoolean(banner.optString("event_key"), false))
                                                            && (!bannerId.equals("area_mode") || AppContext.getBoolean(banner.optString("event_key"), false))) {
                                                        // "all_user" always passes. When PF_NOMAL_THEME2 is
                                                        // above -1, the category must be "all_theme",
                                                        // "free_theme" (a free or non-Plus theme),
                                                        // "plus_theme" (a Plus theme) or the exact current
                                                        // theme name. When it is -1 or unset, only an empty
                                                        // category passes.
                                                        String themeCategory = banner.optString("applied_theme_category");
                                                        if ((themeCategory.equals("all_user") || (AppContext.getInt(-1, "PF_NOMAL_THEME2") > -1 ? !TextUtils.isEmpty(themeCategory) && (themeCategory.equals("all_theme") || (themeCategory.equals("free_theme") ? ThemeManager.getCurrentTheme().freeTheme || !ThemeManager.getCurrentTheme().plusTheme : themeCategory.equals("plus_theme") ? ThemeManager.getCurrentTheme().plusTheme : ThemeManager.getCurrentTheme().themeName.equals(themeCategory))) : TextUtils.isEmpty(themeCategory)))
                                                                && (!bannerId.equals("update") || (!UserStatus.isUpdateDisabled() && RemoteConfig.getInt("version_code") > AppInfo.getVersionCode()))) {
                                                            // bannerCount always equals filteredArray.length()
                                                            // and drives the arrow handling below.
                                                            this.bannerCount++;
                                                            filteredArray.put(banner);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (filteredArray.length() > 0) {
                                    // ratioの重みで1件を選び、先頭に表示する
                                    int ratioTotal = 0;
                                    for (int index = 0; index < filteredArray.length(); index++) {
                                        JSONObject ratioBanner = filteredArray.optJSONObject(index);
                                        if (ratioBanner != null && ratioBanner.has("ratio")) {
                                            ratioTotal += ratioBanner.optInt("ratio");
                                        }
                                    }
                                    // ratioTotal must be positive, because nextInt(0) throws
                                    // IllegalArgumentException and the catch below then hides the
                                    // arrow banner area. Entries without "ratio" add 0, since
                                    // optInt defaults to 0.
                                    int nextInt = new Random().nextInt(ratioTotal) + 1;
                                    int ratioSum = 0;
                                    // With ratios 3, 1 and 0 the total is 4 and nextInt gives 1 to
                                    // 4. Values 1 to 3 pick the first entry and 4 picks the
                                    // second, so a zero-ratio entry is never picked. A negative
                                    // ratio lowers the running sum and is never picked either.
                                    for (int index = 0; index < filteredArray.length(); index++) {
                                        JSONObject ratioBanner = filteredArray.optJSONObject(index);
                                        ratioSum += ratioBanner.optInt("ratio");
                                        if (ratioBanner.optInt("ratio") >= 0 && nextInt <= ratioSum) {
                                            // The chosen entry is changed in place, so its "order"
                                            // field is what the sort below sees.
                                            ratioBanner.put("order", 0);
                                            break;
                                        }
                                    }
                                    int length2 = filteredArray.length();
                                    JSONObject[] sortedBanners = new JSONObject[length2];
                                    for (int index = 0; index < filteredArray.length(); index++) {
                                        sortedBanners[index] = filteredArray.optJSONObject(index);
                                    }
                                    Arrays.sort(sortedBanners, new JsonComparator((byte) 16));
                                    for (int index = 0; index < length2; index++) {
                                        JSONObject jSONObject = sortedBanners[index];
                                        this.bannerList.put(jSONObject);
                                    }
                                }
                                final ImageView leftArrow = (ImageView) findViewById(2131296869);
                                final ImageView rightArrow = (ImageView) findViewById(2131296870);
                                leftArrow.setVisibility(View.VISIBLE);
                                rightArrow.setVisibility(View.VISIBLE);
                                // bannerIndex is still -1 here, so this moves it to 0 and shows
                                // the first sorted banner.
                                if (this.bannerIndex == -1) {
                                    int nextIndex = this.bannerIndex + 1;
                                    this.bannerIndex = nextIndex;
                                    updateBanner(nextIndex);
                                }
                                // With no banner the strip is hidden. With one banner the arrows
                                // are INVISIBLE so they keep their space. Only with two or more
                                // are the arrow listeners attached.
                                if (this.bannerCount == 0) {
                                    findViewById(2131296868).setVisibility(View.GONE);
                                } else if (this.bannerCount == 1) {
                                    rightArrow.setVisibility(View.INVISIBLE);
                                    leftArrow.setVisibility(View.INVISIBLE);
                                } else {
                                    rightArrow.setOnClickListener(new RouteSearchClickListener(this, (byte) 6));
                                    leftArrow.setOnClickListener(new RouteSearchClickListener(this, (byte) 7));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure above hides the strip. If it happens before bannerIndex is set,
                    // the index stays -1 and the next call tries again.
                    AppUtil.logException(e);
                    findViewById(2131296868).setVisibility(View.GONE);
                }
            }
        } else {
            // Outside normal mode, or with no banner config, these views and the arrow banner
            // strip are hidden.
            findViewById(2131297287).setVisibility(View.GONE);
            findViewById(2131297288).setVisibility(View.GONE);
            findViewById(2131297289).setVisibility(View.GONE);
            findViewById(2131297286).setVisibility(View.GONE);
            findViewById(2131297290).setVisibility(View.GONE);
            findViewById(2131296868).setVisibility(View.GONE);
        }



        //下のハイライト

        int bottom_tool = ThemeColors.getBottomColor();
        findViewById(2131299570).setBackgroundColor(bottom_tool);
        findViewById(2131299571).setBackgroundColor(bottom_tool);
        findViewById(2131299572).setBackgroundColor(bottom_tool);
        findViewById(2131300255).setVisibility(canShowEventBanner() ? View.VISIBLE : View.GONE);


    }

}
