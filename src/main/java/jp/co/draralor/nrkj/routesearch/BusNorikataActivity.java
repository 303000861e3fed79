/*
 * Builds a screen that explains a set of boarding options passed in the launching intent's extras.
 * onCreate inflates one layout, looks up every view it needs and throws if any is missing. It then
 * shows either a simple layout or a detail layout according to the "detail" extra. In the simple
 * layout, the "door", "method", "timing" and "means" integers index the static parallel resource
 * arrays to pick an icon, a title and a detail text for each option. In the detail layout, each
 * means flag marks one of seven rows as on or off. Click listeners carry small byte codes, and an
 * ad banner is shown at the end of onCreate and rebuilt on every configuration change.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.abt.R;

import java.util.ArrayList;

import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;

import unnamed.AppSettings;
import unnamed.ThrowHelper;
import unnamed.LanguageUtils;
import unnamed.ThemeColors;
import unnamed.BusNorikataClickListener;
import unnamed.BusNorikataDetailClickListener;
import unnamed.RouteData;

/**
 * All setup happens in onCreate; updateViews has an empty body.
 */
public class BusNorikataActivity extends BaseAppCompatSimpleActivity {
    /**
     * Parallel lookup tables: within each group, the icon, title and detail arrays are read with
     * the same index, so entry i of one array must match entry i of the others. Door and timing
     * hold 3 entries, method holds 4 and means holds 10, and the range checks in onCreate rely on
     * these sizes.
     */
    public static final int[] timingDetailIds;
    public static final int[] timingIconIds;
    public static final int[] timingTitleIds;
    public static final int[] meansDetailIds;
    public static final int[] meansIconIds;
    public static final int[] meansTitleIds;
    public static final int[] methodDetailIds;
    public static final int[] methodIconIds;
    public static final int[] methodTitleIds;
    public static final int[] doorDetailIds;
    public static final int[] doorIconIds;
    public static final int[] doorTitleIds;

    static {
        // Changing an array's length also requires changing its bound in onCreate, such as the < 3
        // door check or the < 4 method check.
        doorIconIds = new int[]{jp.co.draralor.nrkj.R.drawable.image_0801cc, jp.co.draralor.nrkj.R.drawable.image_0801cb, jp.co.draralor.nrkj.R.drawable.image_0801cd};
        doorTitleIds = new int[]{jp.co.draralor.nrkj.R.string.text_130239, jp.co.draralor.nrkj.R.string.text_13023b, jp.co.draralor.nrkj.R.string.text_13023d};
        doorDetailIds = new int[]{jp.co.draralor.nrkj.R.string.text_130235, jp.co.draralor.nrkj.R.string.text_130236, jp.co.draralor.nrkj.R.string.text_130237};
        methodIconIds = new int[]{jp.co.draralor.nrkj.R.drawable.image_0805d9, jp.co.draralor.nrkj.R.drawable.image_0805d8, jp.co.draralor.nrkj.R.drawable.image_0805da, jp.co.draralor.nrkj.R.drawable.image_0805db};
        methodTitleIds = new int[]{jp.co.draralor.nrkj.R.string.text_130269, jp.co.draralor.nrkj.R.string.text_13026b, jp.co.draralor.nrkj.R.string.text_13026d, jp.co.draralor.nrkj.R.string.text_13026f};
        methodDetailIds = new int[]{jp.co.draralor.nrkj.R.string.text_130264, jp.co.draralor.nrkj.R.string.text_130265, jp.co.draralor.nrkj.R.string.text_130266, jp.co.draralor.nrkj.R.string.text_130267};
        timingIconIds = new int[]{jp.co.draralor.nrkj.R.drawable.image_08089d, jp.co.draralor.nrkj.R.drawable.image_08089e, jp.co.draralor.nrkj.R.drawable.image_08089f};
        timingTitleIds = new int[]{jp.co.draralor.nrkj.R.string.text_130282, jp.co.draralor.nrkj.R.string.text_130284, jp.co.draralor.nrkj.R.string.text_130286};
        timingDetailIds = new int[]{jp.co.draralor.nrkj.R.string.text_13027e, jp.co.draralor.nrkj.R.string.text_13027f, jp.co.draralor.nrkj.R.string.text_130280};
        // Means entries 1 to 6 are picked directly by flag index, and entry 0 is the fallback.
        // Entries 7, 8 and 9 are used only when flag 0 is set together with flag 1, 2 or 6.
        meansIconIds = new int[]{jp.co.draralor.nrkj.R.drawable.image_0805cd, jp.co.draralor.nrkj.R.drawable.image_0805d4, jp.co.draralor.nrkj.R.drawable.image_0805d3, jp.co.draralor.nrkj.R.drawable.image_0805d6, jp.co.draralor.nrkj.R.drawable.image_0805d7, jp.co.draralor.nrkj.R.drawable.image_0805d2,
                jp.co.draralor.nrkj.R.drawable.image_0805d5, jp.co.draralor.nrkj.R.drawable.image_0805cf, jp.co.draralor.nrkj.R.drawable.image_0805ce, jp.co.draralor.nrkj.R.drawable.image_0805d0};
        meansTitleIds = new int[]{jp.co.draralor.nrkj.R.string.text_130252, jp.co.draralor.nrkj.R.string.text_130254, jp.co.draralor.nrkj.R.string.text_130256, jp.co.draralor.nrkj.R.string.text_130258, jp.co.draralor.nrkj.R.string.text_13025a, jp.co.draralor.nrkj.R.string.text_13025c,
                jp.co.draralor.nrkj.R.string.text_13025e, jp.co.draralor.nrkj.R.string.text_13025f, jp.co.draralor.nrkj.R.string.text_130260, jp.co.draralor.nrkj.R.string.text_130261};
        meansDetailIds = new int[]{jp.co.draralor.nrkj.R.string.text_130242, jp.co.draralor.nrkj.R.string.text_130243, jp.co.draralor.nrkj.R.string.text_130245, jp.co.draralor.nrkj.R.string.text_130247, jp.co.draralor.nrkj.R.string.text_130248, jp.co.draralor.nrkj.R.string.text_130249,
                jp.co.draralor.nrkj.R.string.text_13024a, jp.co.draralor.nrkj.R.string.text_13024b, jp.co.draralor.nrkj.R.string.text_13024d, jp.co.draralor.nrkj.R.string.text_13024f};
    }

    /**
     * Holds a reference to this same instance, assigned at the start of onCreate.
     */
    public BusNorikataActivity activity;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Releases and clears the current ad controller before showAd runs again with the standard
        // banner size, so the banner is rebuilt after each configuration change.
        if (adController != null) {
            adController.release();
            adController = null;
        }
        showAd(AppSettings.bannerSize);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first, before any lookup can throw.
        activity = this;
        // Inflated without a parent, so the whole tree can be checked before it becomes the
        // content view; setContentView runs only after every lookup succeeds.
        View rootView = getLayoutInflater().inflate(jp.co.draralor.nrkj.R.layout.layout_0c0027, null, false);

        // Looks up every required view in order; the first missing one leaves the block with its ID in missingId.
        int missingId;
        // A complete pass through the block ends with the return inside it, so the throw after the
        // block is reached only through a break.
        bind:
        {
            missingId = jp.co.draralor.nrkj.R.id.id_090297;
            LinearLayout simpleLayout = (LinearLayout) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (simpleLayout == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_090298;
            LinearLayout detailLayout = (LinearLayout) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (detailLayout == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_09029d;
            TextView doorTitle = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (doorTitle == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_09029e;
            TextView doorDetail = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (doorDetail == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_09029f;
            ImageView doorIcon = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (doorIcon == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a0;
            ImageView meansIcon = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (meansIcon == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a1;
            ImageView timingIcon = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (timingIcon == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a2;
            ImageView methodIcon = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (methodIcon == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a3;
            // These four layouts are only checked for presence and are not kept. Removing one of
            // them from the layout still triggers the throw.
            if ((LinearLayout) LanguageUtils.findViewByIdRecursive(missingId, rootView) == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a4;
            if ((LinearLayout) LanguageUtils.findViewByIdRecursive(missingId, rootView) == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a5;
            if ((LinearLayout) LanguageUtils.findViewByIdRecursive(missingId, rootView) == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a6;
            if ((LinearLayout) LanguageUtils.findViewByIdRecursive(missingId, rootView) == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a7;
            TextView meansTitle = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (meansTitle == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a8;
            TextView meansDetail = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (meansDetail == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902a9;
            TextView actionText = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (actionText == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902aa;
            TextView methodTitle = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (methodTitle == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902ab;
            TextView methodDetail = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (methodDetail == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902ac;
            TextView timingTitle = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (timingTitle == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0902ad;
            TextView timingDetail = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (timingDetail == null) {
                break bind;
            }
            // Row variables are numbered by the means flag index they display in the detail
            // branch, not by the order of their IDs; for example, rowIcon5 is looked up right
            // after row 0.
            missingId = jp.co.draralor.nrkj.R.id.id_09099d;
            ImageView rowIcon0 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon0 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_09099e;
            TextView rowStatus0 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus0 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_09099f;
            TextView rowLabel0 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel0 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a0;
            ImageView rowIcon5 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon5 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a1;
            TextView rowStatus5 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus5 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a2;
            TextView rowLabel5 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel5 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a3;
            ImageView rowIcon1 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon1 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a4;
            // goDetailView and collapseView sit among the row views, but they get their click
            // listeners only at the end of onCreate, with codes 4 and 5.
            TextView goDetailView = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (goDetailView == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a5;
            TextView rowStatus1 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus1 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a6;
            TextView rowLabel1 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel1 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a7;
            ImageView rowIcon2 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon2 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a8;
            TextView collapseView = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (collapseView == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909a9;
            TextView rowStatus2 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus2 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909aa;
            TextView rowLabel2 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel2 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909ab;
            ImageView rowIcon6 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon6 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909ac;
            TextView rowStatus6 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus6 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909ad;
            TextView rowLabel6 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel6 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909ae;
            ImageView rowIcon3 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon3 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909af;
            TextView rowStatus3 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus3 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909b0;
            TextView rowLabel3 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel3 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909b1;
            ImageView rowIcon4 = (ImageView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowIcon4 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909b2;
            TextView rowStatus4 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowStatus4 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_0909b3;
            TextView rowLabel4 = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (rowLabel4 == null) {
                break bind;
            }
            missingId = jp.co.draralor.nrkj.R.id.id_090bb9;
            TextView titleText = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (titleText == null) {
                break bind;
            }
            // R here is the imported com.google.firebase.abt.R, unlike the app's R, which is
            // written out in full everywhere else in this class.
            missingId = R.id.title;
            TextView headerView = (TextView) LanguageUtils.findViewByIdRecursive(missingId, rootView);
            if (headerView == null) {
                break bind;
            }

            // The cast requires the inflated layout's root to be a LinearLayout.
            setContentView((LinearLayout) rootView);
            // The header background follows the theme's primary color each time the screen is
            // created.
            headerView.setBackgroundColor(ThemeColors.getPrimaryColor());

            // With no extras, neither layout's visibility nor any option view is changed, so all
            // keep their layout defaults; only the listeners and the ad below are set up.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // The simple layout is hidden only when "detail" is present and true. For example,
                // extras without "detail" or with detail=false give VISIBLE, and detail=true gives
                // GONE.
                simpleLayout.setVisibility(extras.containsKey("detail") && !extras.getBoolean("detail")
                        || !extras.containsKey("detail") ? View.VISIBLE : View.GONE);
                // The detail layout always takes the opposite visibility, so exactly one of the
                // two is shown.
                detailLayout.setVisibility(simpleLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                // An empty or missing title leaves the layout's own text in place.
                if (extras.containsKey("title") && !TextUtils.isEmpty(extras.getString("title"))) {
                    titleText.setText(extras.getString("title"));
                }

                if (simpleLayout.getVisibility() == View.VISIBLE) {
                    // getInt with default -1 turns a missing value into -1, which the >= 0 test
                    // rejects. Values 0 to 2 index the three door arrays, so door=1 shows the
                    // second icon, title and detail.
                    if (extras.containsKey("door") && extras.getInt("door", -1) >= 0 && extras.getInt("door", -1) < 3) {
                        extras.getInt("door", -1);
                        // getDrawable(id, null) loads the drawable without applying any theme.
                        doorIcon.setImageDrawable(getResources().getDrawable(doorIconIds[extras.getInt("door", -1)], null));
                        doorTitle.setText(doorTitleIds[extras.getInt("door", -1)]);
                        doorDetail.setText(doorDetailIds[extras.getInt("door", -1)]);
                    }
                    // Same pattern for method, with 0 to 3 allowed because the method arrays hold
                    // four entries. Out-of-range values leave the method views unchanged.
                    if (extras.containsKey("method") && extras.getInt("method", -1) >= 0 && extras.getInt("method", -1) < 4) {
                        extras.getInt("method", -1);
                        methodIcon.setImageDrawable(getResources().getDrawable(methodIconIds[extras.getInt("method", -1)], null));
                        methodTitle.setText(methodTitleIds[extras.getInt("method", -1)]);
                        methodDetail.setText(methodDetailIds[extras.getInt("method", -1)]);
                    }
                    // Timing is passed through RouteData.firstSetBit, and that result must be 0
                    // to 2 to index the timing arrays.
                    if (extras.containsKey("timing") && extras.getInt("timing", -1) >= 0 && RouteData.firstSetBit(extras.getInt("timing", -1)) >= 0 && RouteData.firstSetBit(extras.getInt("timing", -1)) < 3) {
                        extras.getInt("timing", -1);
                        timingIcon.setImageDrawable(getResources().getDrawable(timingIconIds[RouteData.firstSetBit(extras.getInt("timing", -1))], null));
                        timingTitle.setText(timingTitleIds[RouteData.firstSetBit(extras.getInt("timing", -1))]);
                        timingDetail.setText(timingDetailIds[RouteData.firstSetBit(extras.getInt("timing", -1))]);
                    }
                    // RouteData.flagsToList expands the means integer into a list of booleans, and
                    // an empty list skips the whole means section. The code below reads indexes up
                    // to 6, so it expects at least seven entries.
                    if (extras.containsKey("means") && extras.getInt("means", -1) >= 0 && !RouteData.flagsToList(extras.getInt("means", -1)).isEmpty()) {
                        extras.getInt("means", -1);
                        ArrayList<Boolean> meansList = RouteData.flagsToList(extras.getInt("means", -1));
                        // When flag 0 is off, the first set flag among 1 to 6 picks the means
                        // entry. Example: flags [false, true, false, true, ...] choose entry 1 and
                        // show the action text with code 2. The inner loop then finds flag 3 set
                        // and switches to the other text and a BusNorikataDetailClickListener
                        // holding the extras and code 2.
                        if (!meansList.get(0)) {
                            // Shows the first available means among entries 1 to 6.
                            for (int i = 1; i < 7; i++) {
                                if (meansList.get(i)) {
                                    meansIcon.setImageDrawable(getResources().getDrawable(meansIconIds[i], null));
                                    meansTitle.setText(meansTitleIds[i]);
                                    meansDetail.setText(meansDetailIds[i]);
                                    // Entry 1 pairs with listener code 2, and entry 2 below with
                                    // code 3. For entries 3 to 6, only the icon and texts change,
                                    // and the action text keeps its layout state.
                                    if (i == 1) {
                                        actionText.setText(jp.co.draralor.nrkj.R.string.text_13023f);
                                        actionText.setVisibility(View.VISIBLE);
                                        actionText.setOnClickListener(new BusNorikataClickListener(this, (byte) 2));
                                        // Any later set flag replaces the plain action with the
                                        // detail variant, which receives the extras; the break
                                        // keeps the first match.
                                        for (int j = 2; j < 7; j++) {
                                            if (meansList.get(j)) {
                                                actionText.setText(jp.co.draralor.nrkj.R.string.text_130275);
                                                actionText.setOnClickListener(new BusNorikataDetailClickListener(this, extras, (byte) 2));
                                                break;
                                            }
                                        }
                                    } else if (i == 2) {
                                        actionText.setText(jp.co.draralor.nrkj.R.string.text_13023e);
                                        actionText.setVisibility(View.VISIBLE);
                                        actionText.setOnClickListener(new BusNorikataClickListener(this, (byte) 3));
                                        for (int j = 3; j < 7; j++) {
                                            if (meansList.get(j)) {
                                                actionText.setText(jp.co.draralor.nrkj.R.string.text_130275);
                                                actionText.setOnClickListener(new BusNorikataDetailClickListener(this, extras, (byte) 3));
                                                break;
                                            }
                                        }
                                    }
                                    // The outer break stops at the first set flag, so lower
                                    // indexes win. If none of flags 1 to 6 is set, no means view
                                    // is changed.
                                    break;
                                }
                            }
                        } else if (meansList.get(1)) {
                            meansIcon.setImageDrawable(getResources().getDrawable(meansIconIds[7], null));
                            meansTitle.setText(meansTitleIds[7]);
                            meansDetail.setText(meansDetailIds[7]);
                            actionText.setText(jp.co.draralor.nrkj.R.string.text_13023f);
                            actionText.setVisibility(View.VISIBLE);
                            actionText.setOnClickListener(new BusNorikataClickListener(this, (byte) 0));
                            // Entry 7 looks for flags 2 to 6 when upgrading to the detail
                            // listener, while entry 8 below looks only at flags 3 to 6.
                            for (int i = 2; i < 7; i++) {
                                if (meansList.get(i)) {
                                    actionText.setText(jp.co.draralor.nrkj.R.string.text_130275);
                                    actionText.setOnClickListener(new BusNorikataDetailClickListener(this, extras, (byte) 0));
                                    break;
                                }
                            }
                        } else if (meansList.get(2)) {
                            meansIcon.setImageDrawable(getResources().getDrawable(meansIconIds[8], null));
                            meansTitle.setText(meansTitleIds[8]);
                            meansDetail.setText(meansDetailIds[8]);
                            actionText.setText(jp.co.draralor.nrkj.R.string.text_13023e);
                            actionText.setVisibility(View.VISIBLE);
                            actionText.setOnClickListener(new BusNorikataClickListener(this, (byte) 1));
                            for (int i = 3; i < 7; i++) {
                                if (meansList.get(i)) {
                                    actionText.setText(jp.co.draralor.nrkj.R.string.text_130275);
                                    actionText.setOnClickListener(new BusNorikataDetailClickListener(this, extras, (byte) 1));
                                    break;
                                }
                            }
                        } else if (meansList.get(6)) {
                            meansIcon.setImageDrawable(getResources().getDrawable(meansIconIds[9], null));
                            meansTitle.setText(meansTitleIds[9]);
                            meansDetail.setText(meansDetailIds[9]);
                        } else {
                            meansIcon.setImageDrawable(getResources().getDrawable(meansIconIds[0], null));
                            meansTitle.setText(meansTitleIds[0]);
                            meansDetail.setText(meansDetailIds[0]);
                        }
                    }
                } else {
                    // Detail layout: each flag from the same flagsToList expansion marks one of
                    // seven rows as on or off.
                    if (extras.containsKey("means") && extras.getInt("means", -1) >= 0 && !RouteData.flagsToList(extras.getInt("means", -1)).isEmpty()) {
                        extras.getInt("means", -1);
                        // The three arrays are ordered by flag index, so flag i updates row i;
                        // they hold seven rows, matching flag indexes 0 to 6.
                        TextView[] detailList = {rowLabel0, rowLabel1, rowLabel2, rowLabel3, rowLabel4, rowLabel5, rowLabel6};
                        TextView[] titleList = {rowStatus0, rowStatus1, rowStatus2, rowStatus3, rowStatus4, rowStatus5, rowStatus6};
                        ImageView[] iconList = {rowIcon0, rowIcon1, rowIcon2, rowIcon3, rowIcon4, rowIcon5, rowIcon6};
                        ArrayList<Boolean> meansList = RouteData.flagsToList(extras.getInt("means", -1));
                        for (int i = 0; i < meansList.size(); i++) {
                            // Set flags get one status text and color. Clear flags get another
                            // status text and color, a label color, and a SRC_IN color filter that
                            // repaints the row icon in that same label color. Example: flags
                            // [true, false, ...] leave row 0's icon untouched and tint row 1's
                            // icon.
                            if (meansList.get(i)) {
                                // getColor(id, null) resolves the color without a theme.
                                detailList[i].setTextColor(getResources().getColor(jp.co.draralor.nrkj.R.color.color_060435, null));
                                titleList[i].setText(jp.co.draralor.nrkj.R.string.text_130278);
                                titleList[i].setTextColor(getResources().getColor(jp.co.draralor.nrkj.R.color.color_06005d, null));
                            } else {
                                detailList[i].setTextColor(getResources().getColor(jp.co.draralor.nrkj.R.color.color_060437, null));
                                titleList[i].setText(jp.co.draralor.nrkj.R.string.text_130277);
                                titleList[i].setTextColor(getResources().getColor(jp.co.draralor.nrkj.R.color.color_060482, null));
                                iconList[i].setColorFilter(getResources().getColor(jp.co.draralor.nrkj.R.color.color_060437, null), PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }
            }
            // These two listeners and the ad are set whatever the extras hold, including when
            // there are none.
            goDetailView.setOnClickListener(new BusNorikataClickListener(this, (byte) 4));
            collapseView.setOnClickListener(new BusNorikataClickListener(this, (byte) 5));
            showAd(AppSettings.bannerSize);
            return;
        }
        // Reached only through a break from the lookup block. The message names the resource of
        // the first missing ID; for example, it holds the entry name of id_0902a0 when the means
        // icon view is absent.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    public final void updateViews() {
    }

}
