/*
 * Shared base for the theme tab screens: it builds one ThemeEntry adapter per collabo character
 * set, stores each in a static field of ThemeCollaboActivity and binds it to its horizontal grid
 * in the layout. It also opens a landing page chosen from a theme number, shows or hides a
 * dress-up link driven by remote-config keys, and shows a preview dialog with a two-image pager
 * whose second button hands off to ThemeDialogButtonListener. Applying a theme writes the choice
 * to AppPrefs first, then either downloads theme images through ThemeImageLoader with a
 * ThemeSelectCallback or restarts through RestartActivity. The lifecycle and loading overrides
 * here do nothing beyond calling super.
 */
package jp.co.draralor.nrkj.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import unnamed.TransitUtils;
import unnamed.DeviceUtil;
import unnamed.DismissClickListener;
import unnamed.IndicatorPageListener;
import unnamed.MetadataHelper;
import dressup.DressUpClickListener;
import announce.ThemeAnnounce;
import unnamed.ImagePagerAdapter;
import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.lp.ViewPagerIndicator;

public class ThemeBaseTabActivity extends BaseTabActivity {
    /** The remote config whose flags (one per collabo theme) decide which themes are offered. */
    public final FirebaseRemoteConfig prefs = FirebaseRemoteConfig.getInstance();

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onSetupComplete() {
    }

    public void onTabSelected(Integer num) {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void handleResult(Object result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected final void initCharacterLists() {
        CollaboCharacterIds.load();
        // CollaboCharacterIds.load() runs before any of its lists is read here. Each adapter is
        // written to a static field of ThemeCollaboActivity, so it is shared with that class and
        // outlives this activity instance. The calls from here on use findViewById, so the content
        // view holding every chara_ grid id must already be set before this method runs.
        ThemeCollaboActivity.collaboThemeZ = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.mix, "MIX");
        ThemeCollaboActivity.collaboThemeL = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.cn, "CN");
        ThemeCollaboActivity.collaboThemeK = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.mm, "MM");
        ThemeCollaboActivity.collaboThemeX = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.gdtm, "GDTM");
        ThemeCollaboActivity.collaboThemeY = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.kitty, "KITTY");
        ThemeCollaboActivity.collaboThemeM = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.pom, "POM");
        ThemeCollaboActivity.collaboThemeN = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.kero, "KERO");
        ThemeCollaboActivity.collaboThemeO = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.tabo, "TABO");
        ThemeCollaboActivity.collaboThemeP = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.pcc, "PCC");
        ThemeCollaboActivity.collaboThemeQ = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.sam, "SAM");
        ThemeCollaboActivity.collaboThemeR = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.kikirara, "KIKIRARA");
        ThemeCollaboActivity.collaboThemeS = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.xo, "XO");
        ThemeCollaboActivity.collaboThemeT = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.cogi, "COGI");
        ThemeCollaboActivity.collaboThemeU = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.kirimi, "KIRIMI");
        ThemeCollaboActivity.collaboThemeV = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.hapidanbui, "HAPIDANBUI");
        ThemeCollaboActivity.collaboThemeXx = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.takagi2, "TAKAGI2");
        ThemeCollaboActivity.collaboThemeYy = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.gvsk, "GVSK");
        ThemeCollaboActivity.collaboThemeZz = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.monst, "MONST");
        ThemeCollaboActivity.collaboThemeW = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.sbr, "SBR");
        ThemeCollaboActivity.collaboThemeA = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.ppgirls, "PPGIRLS");
        ThemeCollaboActivity.collaboThemeB = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.advtime, "ADVTIME");
        ThemeCollaboActivity.collaboThemeC = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.rascal, "RASCAL");
        ThemeCollaboActivity.collaboThemeD = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.shingeki, "SHINGEKI");
        ThemeCollaboActivity.collaboThemeE = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.miku, "MIKU");
        ThemeCollaboActivity.collaboThemeF = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.gundam, "GUNDAM");
        ThemeCollaboActivity.collaboThemeG = createCharacterAdapter(prefs, this.getApplicationContext(), CollaboCharacterIds.doraemon, "DORAEMON");

        // 各キャラクターのグリッドを設定する
        setupCharacterGrid(R.id.chara_mix, ThemeCollaboActivity.collaboThemeZ);
        setupCharacterGrid(R.id.chara_cn, ThemeCollaboActivity.collaboThemeL);
        setupCharacterGrid(R.id.chara_mm, ThemeCollaboActivity.collaboThemeK);
        setupCharacterGrid(R.id.chara_gdtm, ThemeCollaboActivity.collaboThemeX);
        setupCharacterGrid(R.id.chara_kitty, ThemeCollaboActivity.collaboThemeY);
        setupCharacterGrid(R.id.chara_pom, ThemeCollaboActivity.collaboThemeM);
        setupCharacterGrid(R.id.chara_kero, ThemeCollaboActivity.collaboThemeN);
        setupCharacterGrid(R.id.chara_tabo, ThemeCollaboActivity.collaboThemeO);
        setupCharacterGrid(R.id.chara_pcc, ThemeCollaboActivity.collaboThemeP);
        setupCharacterGrid(R.id.chara_sam, ThemeCollaboActivity.collaboThemeQ);
        setupCharacterGrid(R.id.chara_kikirara, ThemeCollaboActivity.collaboThemeR);
        setupCharacterGrid(R.id.chara_xo, ThemeCollaboActivity.collaboThemeS);
        setupCharacterGrid(R.id.chara_cogi, ThemeCollaboActivity.collaboThemeT);
        setupCharacterGrid(R.id.chara_kirimi, ThemeCollaboActivity.collaboThemeU);
        setupCharacterGrid(R.id.chara_hapidanbui, ThemeCollaboActivity.collaboThemeV);
        setupCharacterGrid(R.id.chara_takagi2, ThemeCollaboActivity.collaboThemeXx);
        setupCharacterGrid(R.id.chara_gvsk, ThemeCollaboActivity.collaboThemeYy);
        setupCharacterGrid(R.id.chara_monst, ThemeCollaboActivity.collaboThemeZz);
        setupCharacterGrid(R.id.chara_sbr, ThemeCollaboActivity.collaboThemeW);
        setupCharacterGrid(R.id.chara_ppgirls, ThemeCollaboActivity.collaboThemeA);
        setupCharacterGrid(R.id.chara_advtime, ThemeCollaboActivity.collaboThemeB);
        setupCharacterGrid(R.id.chara_rascal, ThemeCollaboActivity.collaboThemeC);
        setupCharacterGrid(R.id.chara_shingeki, ThemeCollaboActivity.collaboThemeD);
        setupCharacterGrid(R.id.chara_miku, ThemeCollaboActivity.collaboThemeE);
        setupCharacterGrid(R.id.chara_gundam, ThemeCollaboActivity.collaboThemeF);
        setupCharacterGrid(R.id.chara_doraemon, ThemeCollaboActivity.collaboThemeG);
    }

    /**
     * Returns an anonymous subclass of ThemeEntry with an empty body, so it behaves as a plain
     * ThemeEntry, and each call makes a new instance. The prefs parameter hides the field of the
     * same name, so callers decide which remote config the adapter reads.
     */
    protected final ThemeEntry createCharacterAdapter(FirebaseRemoteConfig prefs, Context context,
            ArrayList<ArrayList<Integer>> idLists, String themeNameForCollabo) {
        return new ThemeEntry(prefs, context, idLists, themeNameForCollabo) {
        };
    }

    /**
     * The grid manager has two spans laid out horizontally, so items fill two rows and scroll
     * sideways. GridSpanLookup is given the same adapter the grid shows, so span sizes follow that
     * adapter's view types: a type-26 item takes both rows and any other item takes one.
     */
    protected final void setupCharacterGrid(int gridId, ThemeEntry adapter) {
        RecyclerView characterGrid = findViewById(gridId);

        characterGrid.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(adapter));
        characterGrid.setLayoutManager(gridLayoutManager);
        characterGrid.setFocusable(false);
        characterGrid.setAdapter(adapter);
        // Nested scrolling is turned off, so this grid does not join nested scrolling with a
        // scrolling parent.
        characterGrid.setNestedScrollingEnabled(false);
    }

    /**
     * The tests run in a fixed order and only the first match opens a page, so a number that
     * passes more than one test goes to the earliest one. The two literal ranges use strict
     * bounds: 901 to 905, and 1601 to 1624. For example, 1610 opens page 57 only if none of the
     * group one to six checks matched it first. isCollabo is tested after all group checks, and
     * any number matching nothing falls through to 33.
     */
    protected final void sendThemeEvent(int themeNumber) {
        if (ThemeColors.isGroupOne(themeNumber)) {
            TransitUtils.startLpActivity(48, this.context);
        } else if (ThemeColors.isGroupTwo(themeNumber)) {
            TransitUtils.startLpActivity(49, this.context);
        } else if (ThemeColors.isGroupThree(themeNumber)) {
            TransitUtils.startLpActivity(50, this.context);
        } else if (ThemeColors.isGroupFour(themeNumber)) {
            TransitUtils.startLpActivity(52, this.context);
        } else if (ThemeColors.isGroupFive(themeNumber)) {
            TransitUtils.startLpActivity(54, this.context);
        } else if (themeNumber > 900 && themeNumber < 906) {
            TransitUtils.startLpActivity(55, this.context);
        } else if (ThemeColors.isGroupSix(themeNumber)) {
            TransitUtils.startLpActivity(56, this.context);
        } else if (themeNumber > 1600 && themeNumber < 1625) {
            TransitUtils.startLpActivity(57, this.context);
        } else if (ThemeColors.isGroupSeven(themeNumber)) {
            TransitUtils.startLpActivity(59, this.context);
        } else if (ThemeColors.isCollabo(themeNumber)) {
            TransitUtils.startLpActivity(47, this.context);
        } else {
            TransitUtils.startLpActivity(33, this.context);
        }
    }

    /**
     * The key suffix is empty for an empty model and "_" plus the model otherwise, so model "X"
     * reads "dress_up_status_X", "dress_up_title_X" and "dress_up_message_X", while "" reads the
     * bare keys. When the status flag is false, the label is hidden with GONE and no listener is
     * set.
     */
    protected final void setupDressUpLabel(TextView textViewDressUp, String commonModel) {
        String dressUpModel = commonModel.equals("") ? "" : "_" + commonModel;
        final String dressUpStatusKey = "dress_up_status" + dressUpModel;

        if (prefs.getBoolean(dressUpStatusKey)) {
            String dressUpTitleKey = "dress_up_title" + dressUpModel;
            String dressUpMessageKey = "dress_up_message" + dressUpModel;

            final String dressUpTitleValue = prefs.getString(dressUpTitleKey);
            final String dressUpMessageValue = AppPrefs.unescapeMessage(prefs.getString(dressUpMessageKey));

            textViewDressUp.setVisibility(View.VISIBLE);
            textViewDressUp.setText(dressUpTitleValue);

            // Underline is OR'ed into the current paint flags, so flags already set on the label
            // are kept.
            textViewDressUp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | textViewDressUp.getPaintFlags());

            textViewDressUp.setOnClickListener(new DressUpClickListener(this, dressUpTitleValue, dressUpMessageValue));
        } else {
            textViewDressUp.setVisibility(View.GONE);
        }
    }

    /**
     * Two theme numbers are in play: i drives every ThemeColors check and is passed to the second
     * button's listener, while themeNo names the preview images and is also passed on. themeNum is
     * themeNo minus 1000; for example, 1152 gives 152.
     */
    protected final void showThemeDialog(BaseTabActivity activity, final int i, int themeNo, String title, boolean mIsChara) {
        final int themeNum = themeNo - 1000;

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.dialog_viewpager, null);

        int showButton2 = View.GONE;
        // コラボの場合
        if (ThemeColors.isCollabo(i)) {
            // For a collabo theme, the second button is hidden on tablets or when
            // ThemeColors.isLocked reports the theme locked. Other themes show it only if
            // hasSecondButton(i) is true and the device is not a tablet.
            showButton2 = (DeviceUtil.isTablet(this.context) || ThemeColors.isLocked(i, prefs) ? View.GONE : View.VISIBLE);
        } else {
            if (ThemeColors.hasSecondButton(i)) {
                showButton2 = DeviceUtil.isTablet(this.context) ? View.GONE : View.VISIBLE;
            }
        }
        dialogView.findViewById(R.id.dialog_vp_button2_p).setVisibility(showButton2);

        // 声を持っている場合は表示する
        TextView textView = dialogView.findViewById(R.id.dialog_vp_text);
        if (ThemeColors.hasVoice(i)) {
            textView.setText(getResources().getString(R.string.theme_voice));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // The dialog is shown at this point; the title, pager, indicator and button listeners are
        // attached to its view afterwards.
        final AlertDialog popupWindow = builder.show();

        TextView textViewTitle = dialogView.findViewById(R.id.dialog_vp_title);
        textViewTitle.setText(title);

        ViewPager viewPager = dialogView.findViewById(R.id.dialog_vp);
        // The name is a prefix from ThemeAnnounce.getPrefix, then "theme_collabo_" or
        // "theme_original_", then themeNum. The prefix flag is true from themeNo 1151 upward. A
        // collabo themeNo of 1152 yields that prefix plus "theme_collabo_152", which gives the
        // files "…_152.webp" and "…_152_2.webp".
        String imageName = new StringBuilder()
                .append(ThemeAnnounce.getPrefix(getApplicationContext(), themeNo >= 1151))
                .append(ThemeColors.isCollabo(i) ? "theme_collabo_" : "theme_original_")
                .append(themeNum)
                .toString();
        String[] images = {
                imageName + ".webp",
                imageName + "_2.webp"};

        ImagePagerAdapter adapter = new ImagePagerAdapter(
                this.getApplicationContext(),
                images);
        viewPager.setAdapter(adapter);

        // ページのインジケータを表示
        ViewPagerIndicator indicator = (ViewPagerIndicator) dialogView.findViewById(R.id.dialog_vp_indicator);
        indicator.setPageCount(adapter.getCount());
        indicator.setViewPager(viewPager);
        // The indicator is hidden when the adapter reports a single page, since it would have
        // nothing to switch between.
        if (adapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(new IndicatorPageListener(indicator));

        // ボタン押下処理の追加
        dialogView.findViewById(R.id.dialog_vp_button1).setOnClickListener(new DismissClickListener(popupWindow, (byte) 2));
        // The first button only dismisses the dialog. The second passes the dialog, both theme
        // numbers, mIsChara and the calling activity to ThemeDialogButtonListener.
        dialogView.findViewById(R.id.dialog_vp_button2).setOnClickListener(new ThemeDialogButtonListener(this, popupWindow, i, themeNo, mIsChara, activity));
    }

    /**
     * themeNames is indexed by themeNum minus 1000, so themeNum must be at least 1000 and within
     * the array; for example, 1005 reads entry 5 and logs it as the CustomTheme label.
     */
    static void applyTheme(ThemeBaseTabActivity activity, int i, int themeNum) {
        String season = ThemeColors.themeNames[themeNum - 1000];
        MetadataHelper.logEventWithLabel("CustomTheme", season);

        // The three preference writes happen before either branch below, so both the image
        // download path and the restart path run after the new theme number is stored.
        AppPrefs.setEventValue(activity.getApplicationContext(), 0xffffffff, "EVENT_THEME_2020");
        AppPrefs.setSeasonFlag(activity.getApplicationContext(), "PF_SEASON", true);
        AppPrefs.setNormalTheme(activity.getApplicationContext(), themeNum, "PF_NOMAL_THEME");

        // Images are downloaded only when the theme has images and ThemeImageLoader reports them
        // not cached. The task result then goes to ThemeSelectCallback with themeNum, and this
        // method returns without finishing the activity.
        if (ThemeColors.hasImages(i) && !ThemeImageLoader.isCached(i)) {
            ThemeImageLoader.ThemeImageTask themeImageTask = new ThemeImageLoader.ThemeImageTask(activity.context);
            themeImageTask.setCallback(new ThemeSelectCallback(activity, themeNum));

            themeImageTask.execute(activity.getApplicationContext(), ThemeImageLoader.getImageUrls(i), i);
        } else {
            // Without a download, RestartActivity is started with the theme_toast text as its
            // message, and this activity is finished.
            Intent restartIntent = new Intent(activity.getApplicationContext(), RestartActivity.class);
            restartIntent.putExtra("RESTARTMESSAGE", activity.getApplicationContext().getText(R.string.theme_toast));
            activity.startActivity(restartIntent);

            activity.finish();
        }
    }
}
