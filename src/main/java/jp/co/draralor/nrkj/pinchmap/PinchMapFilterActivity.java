/*
 * Lets the user narrow one station's facility list by category and by location, and shows how many
 * entries the current choice matches. onCreate restores all fifty checkbox states from preferences
 * and hides the rows that depend on the data. When a JSON extra is present it runs applyFilter,
 * which every later box click runs again. applyFilter sends records with assorttypeid 1 to
 * countAssortItem and all other records to showEquipCategories, which also reveals rows for the
 * equip names it finds. Both feed two shared counters whose sum updateTitle shows. Choosing done
 * writes every box back to preferences and finishes with result code 100.
 */
package jp.co.draralor.nrkj.pinchmap;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;

/**
 * The count is split between two sources. Equips inside assort records go into locatedCount and
 * entries from all other records go into unlocatedCount. The split does not change what is shown,
 * because the title adds the two together. Each counter is rebuilt by applyFilter from the stored
 * JSON on every change, so no counting method keeps its own running state.
 */
public class PinchMapFilterActivity extends BaseAppCompatActivity {

    /**
     * Top-level category boxes. The first six, toilet to smoke, are compared with a record's
     * assortid in countAssortItem. The other nine, commerce to etc, are compared with equip names
     * in showEquipCategories. Together they are the fifteen boxes that hasCategoryChecked reads.
     */
    private CheckBox toiletCategoryCheck;
    private CheckBox lockerCategoryCheck;
    private CheckBox bankCategoryCheck;
    private CheckBox photoCategoryCheck;
    private CheckBox taxiCategoryCheck;
    private CheckBox smokeCategoryCheck;
    private CheckBox commerceCategoryCheck;
    private CheckBox cafeCategoryCheck;
    private CheckBox conveniCategoryCheck;
    private CheckBox sweetsCategoryCheck;
    /**
     * Subcategory boxes keep the number used in their layout ids and preference keys. Each belongs
     * to the parent category named before it. It narrows the count only while that parent is
     * checked, and unchecking the parent clears it.
     */
    private CheckBox sweetsSubcategory21Check;
    private CheckBox sweetsSubcategory22Check;
    private CheckBox sweetsSubcategory23Check;
    private CheckBox restaurantCategoryCheck;
    private CheckBox restaurantSubcategory24Check;
    private CheckBox restaurantSubcategory25Check;
    private CheckBox restaurantSubcategory26Check;
    private CheckBox restaurantSubcategory27Check;
    private CheckBox restaurantSubcategory28Check;
    private CheckBox restaurantSubcategory29Check;
    private CheckBox restaurantSubcategory30Check;
    private CheckBox restaurantSubcategory31Check;
    private CheckBox restaurantSubcategory32Check;
    private CheckBox restaurantSubcategory33Check;
    private CheckBox restaurantSubcategory34Check;
    private CheckBox restaurantSubcategory35Check;
    private CheckBox bookCategoryCheck;
    private CheckBox beautyCategoryCheck;
    private CheckBox beautySubcategory37Check;
    private CheckBox beautySubcategory38Check;
    private CheckBox beautySubcategory39Check;
    private CheckBox medicalCategoryCheck;
    private CheckBox medicalSubcategory40Check;
    private CheckBox medicalSubcategory41Check;
    private CheckBox etcCategoryCheck;
    private CheckBox etcSubcategory42Check;
    private CheckBox etcSubcategory43Check;
    private CheckBox etcSubcategory44Check;
    private CheckBox etcSubcategory45Check;
    private CheckBox etcSubcategory46Check;
    private CheckBox etcSubcategory47Check;
    private CheckBox etcSubcategory48Check;
    private CheckBox etcSubcategory49Check;
    private CheckBox etcSubcategory50Check;
    private CheckBox etcSubcategory51Check;
    private CheckBox etcSubcategory52Check;
    /**
     * Location boxes 1 to 4 are tested in that order against the exact strings ホーム, 改札内, 改札外 and
     * 改札なし in countLocationItem and countLocationEquips.
     */
    private CheckBox locationCheck1;
    private CheckBox locationCheck2;
    private CheckBox locationCheck3;
    private CheckBox locationCheck4;
    /**
     * Tab buttons that switch between the category layout and the location layout through
     * selectedTab and updateTabs.
     */
    private Button categoryButton;
    private Button locationButton;
    /**
     * Comes from the result_roseneki extra and is used as the start of the title text. It is
     * assigned nowhere else, so it stays null when that extra is absent.
     */
    private String stationName;
	/**
	 * Both are reset to zero at the start of every applyFilter and only ever incremented after
	 * that. updateTitle shows their sum, so a title is only right once a full applyFilter pass has
	 * finished.
	 */
	private int locatedCount, unlocatedCount;
    /**
     * 0 selects the category tab and 1 the location tab. The two button listeners assign only
     * these values, and the default 0 means the screen opens on categories.
     */
    private int selectedTab = 0;
    /**
     * Raw text of the result_object extra, kept so each click can recount from scratch instead of
     * adjusting the counters. It is null when the extra is missing, and then applyFilter only
     * zeroes the counters.
     */
    String resultJson;
 
	/** 初期化 */
	@Override
	protected final void init(){
		// Assigns fields inherited from the base class rather than declared here. Every
		// findViewById in onCreate expects this layout to be the content view.
		layoutResId = R.layout.activity_pinchmap_filter;
		title = "絞り込み";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The lookups below need the content view to be in place once this returns. Otherwise
		// findViewById returns null and the first setBackgroundColor throws.
		super.onCreate(savedInstanceState);

        // Colours come from ThemeColors when the screen is created, not from the layout. The
        // label, the three section titles and the tab strip therefore follow the app theme.
        findViewById(R.id.pinchmap_filter_label).setBackgroundColor(ThemeColors.getLabelBackgroundColor(getApplicationContext()));
        findViewById(R.id.pinchmap_filter_title1).setBackgroundColor(ThemeColors.getTitleBackgroundColor(getApplicationContext()));
        findViewById(R.id.pinchmap_filter_title2).setBackgroundColor(ThemeColors.getTitleBackgroundColor(getApplicationContext()));
        findViewById(R.id.pinchmap_filter_title3).setBackgroundColor(ThemeColors.getTitleBackgroundColor(getApplicationContext()));
        findViewById(R.id.pinchmap_filter_tablayout).setBackgroundColor(ThemeColors.getTabLayoutBackgroundColor(getApplicationContext()));

        // Both tab buttons are looked up before any listener or updateTabs call that uses them.
        categoryButton = findViewById(R.id.filter_category_button);
        locationButton = findViewById(R.id.filter_location_button);

        // Each box is restored from its own key with false as the default, so a first launch
        // starts with nothing checked. The keys must stay identical to those written in
        // onOptionsItemSelected, or a saved choice would not come back.
        toiletCategoryCheck = findViewById(R.id.filter_category_toilet_check);
        toiletCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryToilet", false));
        lockerCategoryCheck = findViewById(R.id.filter_category_locker_check);
        lockerCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryLocker", false));
        bankCategoryCheck = findViewById(R.id.filter_category_bank_check);
        bankCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBank", false));
        photoCategoryCheck = findViewById(R.id.filter_category_photo_check);
        photoCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryPhoto", false));
        taxiCategoryCheck = findViewById(R.id.filter_category_taxi_check);
        taxiCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryTaxi", false));
        smokeCategoryCheck = findViewById(R.id.filter_category_smoke_check);
        smokeCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategorySmoke", false));
        commerceCategoryCheck = findViewById(R.id.filter_category_commerce_check);
        commerceCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryCommerce", false));
        cafeCategoryCheck = findViewById(R.id.filter_category_cafe_check);
        cafeCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryCafe", false));
        conveniCategoryCheck = findViewById(R.id.filter_category_conveni_check);
        conveniCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryConveni", false));
        sweetsCategoryCheck = findViewById(R.id.filter_category_sweets_check);
        sweetsCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategorySweets", false));
        sweetsSubcategory21Check = findViewById(R.id.filter_subcategory_sweets21_check);
        sweetsSubcategory21Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets21", false));
        sweetsSubcategory22Check = findViewById(R.id.filter_subcategory_sweets22_check);
        sweetsSubcategory22Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets22", false));
        sweetsSubcategory23Check = findViewById(R.id.filter_subcategory_sweets23_check);
        sweetsSubcategory23Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategorySweets23", false));
        restaurantCategoryCheck = findViewById(R.id.filter_category_restaurant_check);
        restaurantCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryRestaurant", false));
        restaurantSubcategory24Check = findViewById(R.id.filter_subcategory_restaurant24_check);
        restaurantSubcategory24Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant24", false));
        restaurantSubcategory25Check = findViewById(R.id.filter_subcategory_restaurant25_check);
        restaurantSubcategory25Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant25", false));
        restaurantSubcategory26Check = findViewById(R.id.filter_subcategory_restaurant26_check);
        restaurantSubcategory26Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant26", false));
        restaurantSubcategory27Check = findViewById(R.id.filter_subcategory_restaurant27_check);
        restaurantSubcategory27Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant27", false));
        restaurantSubcategory28Check = findViewById(R.id.filter_subcategory_restaurant28_check);
        restaurantSubcategory28Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant28", false));
        restaurantSubcategory29Check = findViewById(R.id.filter_subcategory_restaurant29_check);
        restaurantSubcategory29Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant29", false));
        restaurantSubcategory30Check = findViewById(R.id.filter_subcategory_restaurant30_check);
        restaurantSubcategory30Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant30", false));
        restaurantSubcategory31Check = findViewById(R.id.filter_subcategory_restaurant31_check);
        restaurantSubcategory31Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant31", false));
        restaurantSubcategory32Check = findViewById(R.id.filter_subcategory_restaurant32_check);
        restaurantSubcategory32Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant32", false));
        restaurantSubcategory33Check = findViewById(R.id.filter_subcategory_restaurant33_check);
        restaurantSubcategory33Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant33", false));
        restaurantSubcategory34Check = findViewById(R.id.filter_subcategory_restaurant34_check);
        restaurantSubcategory34Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant34", false));
        restaurantSubcategory35Check = findViewById(R.id.filter_subcategory_restaurant35_check);
        restaurantSubcategory35Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryRestaurant35", false));
        bookCategoryCheck = findViewById(R.id.filter_category_book_check);
        bookCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBook", false));
        beautyCategoryCheck = findViewById(R.id.filter_category_beauty_check);
        beautyCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryBeauty", false));
        beautySubcategory37Check = findViewById(R.id.filter_subcategory_beauty37_check);
        beautySubcategory37Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty37", false));
        beautySubcategory38Check = findViewById(R.id.filter_subcategory_beauty38_check);
        beautySubcategory38Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty38", false));
        beautySubcategory39Check = findViewById(R.id.filter_subcategory_beauty39_check);
        beautySubcategory39Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryBeauty39", false));
        medicalCategoryCheck = findViewById(R.id.filter_category_medical_check);
        medicalCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryMedical", false));
        medicalSubcategory40Check = findViewById(R.id.filter_subcategory_medical40_check);
        medicalSubcategory40Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryMedical40", false));
        medicalSubcategory41Check = findViewById(R.id.filter_subcategory_medical41_check);
        medicalSubcategory41Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryMedical41", false));
        etcCategoryCheck = findViewById(R.id.filter_category_etc_check);
        etcCategoryCheck.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterCategoryEtc", false));
        etcSubcategory42Check = findViewById(R.id.filter_subcategory_etc42_check);
        etcSubcategory42Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc42", false));
        etcSubcategory43Check = findViewById(R.id.filter_subcategory_etc43_check);
        etcSubcategory43Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc43", false));
        etcSubcategory44Check = findViewById(R.id.filter_subcategory_etc44_check);
        etcSubcategory44Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc44", false));
        etcSubcategory45Check = findViewById(R.id.filter_subcategory_etc45_check);
        etcSubcategory45Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc45", false));
        etcSubcategory46Check = findViewById(R.id.filter_subcategory_etc46_check);
        etcSubcategory46Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc46", false));
        etcSubcategory47Check = findViewById(R.id.filter_subcategory_etc47_check);
        etcSubcategory47Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc47", false));
        etcSubcategory48Check = findViewById(R.id.filter_subcategory_etc48_check);
        etcSubcategory48Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc48", false));
        etcSubcategory49Check = findViewById(R.id.filter_subcategory_etc49_check);
        etcSubcategory49Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc49", false));
        etcSubcategory50Check = findViewById(R.id.filter_subcategory_etc50_check);
        etcSubcategory50Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc50", false));
        etcSubcategory51Check = findViewById(R.id.filter_subcategory_etc51_check);
        etcSubcategory51Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc51", false));
        etcSubcategory52Check = findViewById(R.id.filter_subcategory_etc52_check);
        etcSubcategory52Check.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterSubcategoryEtc52", false));
        // Location state is restored independently of row visibility. Rows 1 and 4 are hidden
        // below, yet a box restored as checked still counts in hasLocationChecked and so still
        // filters.
        locationCheck1 = findViewById(R.id.filter_location_1_check);
        locationCheck1.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterLocation1", false));
        locationCheck2 = findViewById(R.id.filter_location_2_check);
        locationCheck2.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterLocation2", false));
        locationCheck3 = findViewById(R.id.filter_location_3_check);
        locationCheck3.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterLocation3", false));
        locationCheck4 = findViewById(R.id.filter_location_4_check);
        locationCheck4.setChecked(PreferenceUtil.getBoolean(this, "PinchMapFilterLocation4", false));

        // Rows that depend on the data start hidden: commerce through etc, their subcategory
        // panels and rows, and location rows 1 and 4. The six assort category rows and location
        // rows 2 and 3 keep the layout's visibility. No code in this class hides a category row, a
        // single subcategory row or location row 1 or 4 again, so once revealed they stay visible.
        findViewById(R.id.filter_category_commerce_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_cafe_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_conveni_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_sweets_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_sweets_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_sweets21_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_sweets22_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_sweets23_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant24_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant25_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant26_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant27_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant28_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant29_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant30_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant31_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant32_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant33_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant34_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_restaurant35_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_book_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_beauty_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_beauty_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_beauty37_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_beauty38_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_beauty39_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_medical_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_medical_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_medical40_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_medical41_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_category_etc_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc42_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc43_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc44_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc45_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc46_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc47_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc48_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc49_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc50_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc51_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_subcategory_etc52_layout).setVisibility(View.GONE);
        // Only the ホーム and 改札なし rows are hidden here. They reappear only when the location
        // counters meet an item with that location.
        findViewById(R.id.filter_location_1_layout).setVisibility(View.GONE);
        findViewById(R.id.filter_location_4_layout).setVisibility(View.GONE);
        // Each subcategory panel follows its parent's restored state and overrides the GONE set
        // just above. Only these five parents, sweets, restaurant, beauty, medical and etc, have
        // panels.
        if (sweetsCategoryCheck.isChecked()) {
            findViewById(R.id.filter_subcategory_sweets_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filter_subcategory_sweets_layout).setVisibility(View.GONE);
        }
        if (restaurantCategoryCheck.isChecked()) {
            findViewById(R.id.filter_subcategory_restaurant_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filter_subcategory_restaurant_layout).setVisibility(View.GONE);
        }
        if (beautyCategoryCheck.isChecked()) {
            findViewById(R.id.filter_subcategory_beauty_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filter_subcategory_beauty_layout).setVisibility(View.GONE);
        }
        if (medicalCategoryCheck.isChecked()) {
            findViewById(R.id.filter_subcategory_medical_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filter_subcategory_medical_layout).setVisibility(View.GONE);
        }
        if (etcCategoryCheck.isChecked()) {
            findViewById(R.id.filter_subcategory_etc_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filter_subcategory_etc_layout).setVisibility(View.GONE);
        }

		// Each extra is optional and handled on its own. A missing key leaves its view or field
		// untouched, and a missing bundle skips all three.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
            if (bundle.containsKey("result_roseneki")) {
                stationName = bundle.getString("result_roseneki");
                // Sets the title while both counters are still zero. applyFilter below and
                // updateTabs at the end of onCreate both rewrite it with the real count.
                updateTitle();
            }
			// The line text goes into lineLabel as given and plays no part in counting.
			if (bundle.containsKey("result_rosen")) {
				String text = bundle.getString("result_rosen");
				((TextView) findViewById(R.id.lineLabel)).setText(text);
			}
			if (bundle.containsKey("result_object")) {
                // Stored in the field so every later listener recounts from the same data.
                resultJson = bundle.getString("result_object");
                // Gives the first count and reveals rows for the equip names in the data. This is
                // why the hiding above has to come first: in the reverse order, the hiding would
                // undo rows this call had just shown.
                applyFilter(resultJson);
			}
        }
        // A tab click only changes which layout is visible and restyles the buttons. Counts are
        // not recomputed, but updateTabs redraws the title from the current counters.
        categoryButton.setOnClickListener(v -> {
            selectedTab = 0;
            updateTabs();
        });
        locationButton.setOnClickListener(v -> {
            selectedTab = 1;
            updateTabs();
        });
        // Plain categories just recount. Only user clicks fire these listeners, not setChecked, so
        // restoring or clearing boxes in code never starts a recount on its own.
        toiletCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        lockerCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        bankCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        photoCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        taxiCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        smokeCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        commerceCategoryCheck.setOnClickListener(v -> applyFilter(resultJson));
        cafeCategoryCheck.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        conveniCategoryCheck.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Unchecking the parent hides its panel and clears all three sweets subcategories before
        // the recount. Stale ticks therefore cannot narrow a later count or be saved on done.
        // Checking only reveals the panel, and the children are already unchecked from the last
        // clear.
        sweetsCategoryCheck.setOnClickListener(v -> {
            if (sweetsCategoryCheck.isChecked()) {
                findViewById(R.id.filter_subcategory_sweets_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.filter_subcategory_sweets_layout).setVisibility(View.GONE);
                sweetsSubcategory21Check.setChecked(false);
                sweetsSubcategory22Check.setChecked(false);
                sweetsSubcategory23Check.setChecked(false);
            }
            applyFilter(resultJson);
        });
        // A subcategory click needs no visibility change, because its panel is shown only while
        // the parent is checked.
        sweetsSubcategory21Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        sweetsSubcategory22Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        sweetsSubcategory23Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Same pattern for the twelve restaurant subcategories 24 to 35. After this clear and
        // until one of them is ticked again, every restaurant equip counts.
        restaurantCategoryCheck.setOnClickListener(v -> {
            if (restaurantCategoryCheck.isChecked()) {
                findViewById(R.id.filter_subcategory_restaurant_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.filter_subcategory_restaurant_layout).setVisibility(View.GONE);
                restaurantSubcategory24Check.setChecked(false);
                restaurantSubcategory25Check.setChecked(false);
                restaurantSubcategory26Check.setChecked(false);
                restaurantSubcategory27Check.setChecked(false);
                restaurantSubcategory28Check.setChecked(false);
                restaurantSubcategory29Check.setChecked(false);
                restaurantSubcategory30Check.setChecked(false);
                restaurantSubcategory31Check.setChecked(false);
                restaurantSubcategory32Check.setChecked(false);
                restaurantSubcategory33Check.setChecked(false);
                restaurantSubcategory34Check.setChecked(false);
                restaurantSubcategory35Check.setChecked(false);
            }
            applyFilter(resultJson);
        });
        restaurantSubcategory24Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory25Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory26Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory27Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory28Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory29Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory30Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory31Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory32Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory33Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory34Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        restaurantSubcategory35Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Book has no subcategories, so like the six assort categories it only recounts.
        bookCategoryCheck.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Same pattern for beauty subcategories 37 to 39.
        beautyCategoryCheck.setOnClickListener(v -> {
            if (beautyCategoryCheck.isChecked()) {
                findViewById(R.id.filter_subcategory_beauty_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.filter_subcategory_beauty_layout).setVisibility(View.GONE);
                beautySubcategory37Check.setChecked(false);
                beautySubcategory38Check.setChecked(false);
                beautySubcategory39Check.setChecked(false);
            }
            applyFilter(resultJson);
        });
        beautySubcategory37Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        beautySubcategory38Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        beautySubcategory39Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Same pattern for the two medical subcategories 40 and 41.
        medicalCategoryCheck.setOnClickListener(v -> {
            if (medicalCategoryCheck.isChecked()) {
                findViewById(R.id.filter_subcategory_medical_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.filter_subcategory_medical_layout).setVisibility(View.GONE);
                medicalSubcategory40Check.setChecked(false);
                medicalSubcategory41Check.setChecked(false);
            }
            applyFilter(resultJson);
        });
        medicalSubcategory40Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        medicalSubcategory41Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Same pattern for the eleven etc subcategories 42 to 52.
        etcCategoryCheck.setOnClickListener(v -> {
            if (etcCategoryCheck.isChecked()) {
                findViewById(R.id.filter_subcategory_etc_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.filter_subcategory_etc_layout).setVisibility(View.GONE);
                etcSubcategory42Check.setChecked(false);
                etcSubcategory43Check.setChecked(false);
                etcSubcategory44Check.setChecked(false);
                etcSubcategory45Check.setChecked(false);
                etcSubcategory46Check.setChecked(false);
                etcSubcategory47Check.setChecked(false);
                etcSubcategory48Check.setChecked(false);
                etcSubcategory49Check.setChecked(false);
                etcSubcategory50Check.setChecked(false);
                etcSubcategory51Check.setChecked(false);
                etcSubcategory52Check.setChecked(false);
            }
            applyFilter(resultJson);
        });
        etcSubcategory42Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory43Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory44Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory45Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory46Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory47Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory48Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory49Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory50Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory51Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        etcSubcategory52Check.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Location clicks recount everything. The first checked location box moves every counter
        // from plain increments to countLocationItem or countLocationEquips, and unchecking the
        // last one moves them back.
        locationCheck1.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        locationCheck2.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        locationCheck3.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        locationCheck4.setOnClickListener(v -> {
            applyFilter(resultJson);
        });
        // Styles tab 0 and redraws the title. When result_object was absent, this is the call that
        // shows the station name with a count built from two zero counters.
        updateTabs();
	}
	

    /**
     * Puts both buttons in the unselected look, then gives the one matching selectedTab the
     * selected look and swaps the two content layouts. A value other than 0 or 1 would leave both
     * unselected and the layouts as they were. It always ends with updateTitle, which is how
     * applyFilter gets its count onto the screen.
     */
    private void updateTabs(){
		final Button buttons[] = {categoryButton, locationButton};

        // Resetting both first means the previously selected button loses its bold face and
        // colours without the code tracking which one it was.
        for(Button button : buttons ) {
            button.setTextColor(getResources().getColor(R.color.nacolor_9));
            button.setBackground(ThemeColors.getUnselectedTabBackground(getApplicationContext()));
            button.setTypeface(Typeface.DEFAULT);
        }

		// Only one of the two content layouts is visible after either case, so the category and
		// location boxes never show together.
		switch(selectedTab){
			case 0:
				// カテゴリ
				styleSelectedTab(categoryButton);
				findViewById(R.id.filter_category_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.filter_location_layout).setVisibility(View.GONE);
			break;

			case 1:
				// 改札
				styleSelectedTab(locationButton);
				findViewById(R.id.filter_category_layout).setVisibility(View.GONE);
				findViewById(R.id.filter_location_layout).setVisibility(View.VISIBLE);
			break;
		}

		// Runs on every tab switch as well as after each recount. The title therefore always
		// reflects the counters as they stand.
		updateTitle();
	}

	/**
	 * Selected look: theme text colour, bold face and theme background. updateTabs applies it
	 * after resetting both buttons, so calling it alone would leave the other button's styling
	 * untouched.
	 */
	private void styleSelectedTab(Button button){
		button.setTextColor(ThemeColors.getSelectedTabTextColor(getApplicationContext()));
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setBackground(ThemeColors.getSelectedTabBackground(getApplicationContext()));
	}

    /**
     * Rebuilds both counters from the given JSON in a fixed order: reset, parse, send each record
     * to its counter, then redraw through updateTabs. Every counting method adds to the shared
     * fields, so calling one of them outside this sequence would add onto stale totals.
     */
    private void applyFilter(String resultJson) {
        // Reset before the null check, so with no data the counters read zero. The title is
        // redrawn only on the parsing path below.
        locatedCount = 0;
        unlocatedCount = 0;
        if (resultJson == null) {
            return;
        }
        try {
            // A malformed string, a missing result array or a non-object element throws
            // JSONException. The catch logs it and skips updateTabs, so the title keeps its
            // previous text while the counters hold whatever was added before the failure.
            JSONObject jsonObject = new JSONObject(resultJson);
            // An empty result array adds nothing, and the title then shows a count of zero.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject[] recordno = new JSONObject[result.length()];
            for (int i = 0; i < result.length(); i++) {
                recordno[i] = result.getJSONObject(i);
                // Records whose assorttypeid is 1 are assort groups counted into locatedCount.
                // Records without the key, or with any other value, go to showEquipCategories and
                // count into unlocatedCount.
                if (recordno[i].has("assorttypeid") && recordno[i].getInt("assorttypeid") == 1) {
                    countAssortItem(recordno[i]);
                } else {
                    showEquipCategories(recordno[i]);
                }
            }
            // Redraws the tabs and, through updateTitle, the new total.
            updateTabs();
        } catch (JSONException e) {
            AppHelper.logException(e);
        }
    }


    /**
     * Applies the same location rule to a single equip, but adds to unlocatedCount. One item adds
     * at most 1, since the four values are distinct. The ホーム row is made visible here and in
     * countLocationEquips, and callers reach both only when some location box is checked.
     */
    private void countLocationItem(JSONObject equip) {
		try {
			if (equip.has("location")) {
			    // The row is revealed whether or not its own box is checked, so checking 改札内 alone
			    // can make the ホーム row appear as soon as such an item is met.
			    if(equip.getString("location").equals("ホーム")) {
           			findViewById(R.id.filter_location_1_layout).setVisibility(View.VISIBLE);
                }
			    if(equip.getString("location").equals("改札なし")) {
                    findViewById(R.id.filter_location_4_layout).setVisibility(View.VISIBLE);
                }
				// Example: an equip at 改札外 with boxes 1 and 3 checked passes only the third test
				// and adds 1. The same equip with only box 2 checked adds 0.
				if (equip.getString("location").equals("ホーム") && locationCheck1.isChecked()) {
					unlocatedCount++;
				}
				if (equip.getString("location").equals("改札内") && locationCheck2.isChecked()) {
					unlocatedCount++;
				}
				if (equip.getString("location").equals("改札外") && locationCheck3.isChecked()) {
					unlocatedCount++;
				}
				if (equip.getString("location").equals("改札なし") && locationCheck4.isChecked()) {
					unlocatedCount++;
				}
			}
		} catch (JSONException e) {
			// Logged. The item adds nothing more, and the caller goes on to its next equip.
			AppHelper.logException(e);
		}
	}

	/**
	 * Counts each equip whose location string exactly matches a checked location box. An equip
	 * without "location", or with any other value, adds nothing. Only the ホーム and 改札なし rows are revealed
	 * here. Example: with boxes 2 and 3 checked, equips at 改札内, 改札外 and ホーム add 2.
	 */
	private void countLocationEquips(JSONArray equips) {
		try {
			// Each element must be a JSON object, and getJSONObject throws otherwise. That ends
			// this loop with the earlier equips already counted, while the catch here lets
			// countAssortItem and applyFilter carry on.
			JSONObject[] equip = new JSONObject[equips.length()];
			for (int i = 0; i < equips.length(); i++) {
				equip[i] = equips.getJSONObject(i);
				if (equip[i].has("location")) {
                    // As in countLocationItem, rows are revealed whether or not their boxes are
                    // checked.
                    if(equip[i].getString("location").equals("ホーム")) {
                        findViewById(R.id.filter_location_1_layout).setVisibility(View.VISIBLE);
                    }
                    if(equip[i].getString("location").equals("改札なし")) {
                        findViewById(R.id.filter_location_4_layout).setVisibility(View.VISIBLE);
                    }
					// Example: three equips at ホーム, 改札内 and 改札なし with boxes 1 and 4 checked add 2
					// to locatedCount.
					if (equip[i].getString("location").equals("ホーム") && locationCheck1.isChecked()) {
						locatedCount++;
					}
					if (equip[i].getString("location").equals("改札内") && locationCheck2.isChecked()) {
						locatedCount++;
					}
					if (equip[i].getString("location").equals("改札外") && locationCheck3.isChecked()) {
						locatedCount++;
					}
					if (equip[i].getString("location").equals("改札なし") && locationCheck4.isChecked()) {
						locatedCount++;
					}
				}
			}
		} catch (JSONException e) {
			AppHelper.logException(e);
		}
	}

	/**
	 * Adds the size of a record's equips array to locatedCount, or, while a location box is
	 * checked, only the equips whose location matches. With no category checked, every assort
	 * record counts. With any checked, only a record whose assortid names one of the six checked
	 * assort boxes counts. Example: with restaurant checked alone, hasCategoryChecked is true but
	 * none of the six tests passes, so assort records add 0.
	 */
	private void countAssortItem(JSONObject assorts) {
		try {
			// A record without an equips key adds nothing and reveals no rows.
			if (assorts.has("equips")) {
				if (hasCategoryChecked()) {
                    // The six tests are independent, but a record has one assortid, so at most one
                    // of them adds anything.
                    if (toiletCategoryCheck.isChecked() && assorts.has("assortid")
							&& assorts.getString("assortid").equals("toilet")) {
						if (hasLocationChecked()) {
							countLocationEquips(assorts.getJSONArray("equips"));
						} else {
							// Uses the array length without looking at the elements: a toilet
							// record with 3 equips adds 3.
							locatedCount += assorts.getJSONArray("equips").length();
						}
					}
					if (lockerCategoryCheck.isChecked() && assorts.has("assortid")
							&& assorts.getString("assortid").equals("locker")) {
						if (hasLocationChecked()) {
							countLocationEquips(assorts.getJSONArray("equips"));
						} else {
							locatedCount += assorts.getJSONArray("equips").length();
						}
					}
					if (bankCategoryCheck.isChecked() && assorts.has("assortid")
							&& assorts.getString("assortid").equals("bank")) {
						if (hasLocationChecked()) {
							countLocationEquips(assorts.getJSONArray("equips"));
						} else {
							locatedCount += assorts.getJSONArray("equips").length();
						}
					}
					if (photoCategoryCheck.isChecked() && assorts.has("assortid")
							&& assorts.getString("assortid").equals("photo")) {
						if (hasLocationChecked()) {
							countLocationEquips(assorts.getJSONArray("equips"));
						} else {
							locatedCount += assorts.getJSONArray("equips").length();
						}
					}
					if (taxiCategoryCheck.isChecked() && assorts.has("assortid")
							&& assorts.getString("assortid").equals("taxi")) {
						if (hasLocationChecked()) {
							countLocationEquips(assorts.getJSONArray("equips"));
						} else {
							locatedCount += assorts.getJSONArray("equips").length();
						}
					}
					if (smokeCategoryCheck.isChecked() && assorts.has("assortid")
							&& assorts.getString("assortid").equals("smoke")) {
						if (hasLocationChecked()) {
							countLocationEquips(assorts.getJSONArray("equips"));
						} else {
							locatedCount += assorts.getJSONArray("equips").length();
						}
					}
				} else {
					// No category checked: every assort record counts, whatever its assortid.
					if (hasLocationChecked()) {
						countLocationEquips(assorts.getJSONArray("equips"));
					} else {
						locatedCount += assorts.getJSONArray("equips").length();
					}
				}
			}
		} catch (JSONException e) {
			// Logged. The record adds whatever was counted before the failure, and applyFilter
			// goes on.
			AppHelper.logException(e);
		}
	}

	// サブカテゴリが選択されていれば該当するものだけ、未選択ならカテゴリ全体を数える
	private void countEtcItem(boolean checkThis, JSONObject recordno) {
		// checkThis is the state of the one etc subcategory box matching this equip's name, as
		// passed by showEquipCategories. Nothing counts while the etc parent is unchecked, even if
		// checkThis is true.
		if (etcCategoryCheck.isChecked()) {
			// Example: etc is checked and only 交番 (51) is ticked. A 交番 equip arrives with
			// checkThis true and adds 1, while a 郵便局 equip arrives false and adds 0. With no etc
			// subcategory ticked, both add 1.
			if ((etcSubcategory42Check.isChecked() || etcSubcategory43Check.isChecked()
					|| etcSubcategory44Check.isChecked() || etcSubcategory45Check.isChecked()
					|| etcSubcategory46Check.isChecked() || etcSubcategory47Check.isChecked()
					|| etcSubcategory48Check.isChecked() || etcSubcategory49Check.isChecked()
					|| etcSubcategory50Check.isChecked() || etcSubcategory51Check.isChecked()
					|| etcSubcategory52Check.isChecked())) {
				if (checkThis) {
					if (hasLocationChecked()) {
						countLocationItem(recordno);
					} else {
						unlocatedCount++;
					}
				}
			} else {
				if (hasLocationChecked()) {
					countLocationItem(recordno);
				} else {
					unlocatedCount++;
				}
			}
		}
	}

	/**
	 * Same rule as countEtcItem for medical subcategories 40 and 41. Example: medical is checked
	 * and only 41 is ticked, so a ドラッグストア・薬局 equip adds 1 and a 病院・クリニック equip adds 0. When
	 * counted, the item goes through countLocationItem if a location box is checked, otherwise
	 * unlocatedCount goes up by 1.
	 */
	private void countMedicalItem(boolean checkThis, JSONObject recordno) {
		if (medicalCategoryCheck.isChecked()) {
			if ((medicalSubcategory40Check.isChecked() || medicalSubcategory41Check.isChecked())) {
				if (checkThis) {
					if (hasLocationChecked()) {
						countLocationItem(recordno);
					} else {
						unlocatedCount++;
					}
				}
			} else {
				if (hasLocationChecked()) {
					countLocationItem(recordno);
				} else {
					unlocatedCount++;
				}
			}
		}
	}

	/**
	 * Same rule for beauty subcategories 37 to 39. Ticking 37 and 39 counts fashion and hair-salon
	 * equips but not relaxation equips. Ticking none counts all three kinds while the beauty
	 * parent is checked.
	 */
	private void countBeautyItem(boolean checkThis, JSONObject recordno) {
		if (beautyCategoryCheck.isChecked()) {
			if ((beautySubcategory37Check.isChecked() || beautySubcategory38Check.isChecked()
					|| beautySubcategory39Check.isChecked())) {
				if (checkThis) {
					if (hasLocationChecked()) {
						countLocationItem(recordno);
					} else {
						unlocatedCount++;
					}
				}
			} else {
				if (hasLocationChecked()) {
					countLocationItem(recordno);
				} else {
					unlocatedCount++;
				}
			}
		}
	}

	/**
	 * Same rule for restaurant subcategories 24 to 35. Example: restaurant is checked and only 25
	 * is ticked, so a ラーメン equip adds 1 and a うどん・そば equip adds 0. The twelve-box test is
	 * evaluated again for every restaurant equip.
	 */
	private void countRestaurantItem(boolean checkThis, JSONObject recordno) {
		if (restaurantCategoryCheck.isChecked()) {
			if ((restaurantSubcategory24Check.isChecked() || restaurantSubcategory25Check.isChecked()
					|| restaurantSubcategory26Check.isChecked()
					|| restaurantSubcategory27Check.isChecked()
					|| restaurantSubcategory28Check.isChecked()
					|| restaurantSubcategory29Check.isChecked()
					|| restaurantSubcategory30Check.isChecked()
					|| restaurantSubcategory31Check.isChecked()
					|| restaurantSubcategory32Check.isChecked()
					|| restaurantSubcategory33Check.isChecked()
					|| restaurantSubcategory34Check.isChecked()
					|| restaurantSubcategory35Check.isChecked())) {
				if (checkThis) {
					if (hasLocationChecked()) {
						countLocationItem(recordno);
					} else {
						unlocatedCount++;
					}
				}
			} else {
				if (hasLocationChecked()) {
					countLocationItem(recordno);
				} else {
					unlocatedCount++;
				}
			}
		}
	}

	/**
	 * Same rule for sweets subcategories 21 to 23. Example: with the parent checked and none of
	 * the three ticked, a 和菓子 equip and a 洋菓子 equip each add 1.
	 */
	private void countSweetsItem(boolean checkThis, JSONObject recordno) {
		if (sweetsCategoryCheck.isChecked()) {
			if ((sweetsSubcategory21Check.isChecked() || sweetsSubcategory22Check.isChecked()
					|| sweetsSubcategory23Check.isChecked())) {
				if (checkThis) {
					if (hasLocationChecked()) {
						countLocationItem(recordno);
					} else {
						unlocatedCount++;
					}
				}
			} else {
				if (hasLocationChecked()) {
					countLocationItem(recordno);
				} else {
					unlocatedCount++;
				}
			}
		}
	}

	/**
	 * Handles one non-assort record and does two things for each equip in a single loop. First it
	 * reveals the category row, and the subcategory row where there is one, for each known equip
	 * name, whatever the boxes say. Then it counts the equip into unlocatedCount. With no category
	 * checked, every element counts. With some checked, each known name goes to its own box or
	 * helper, and unknown names add nothing.
	 */
	private void showEquipCategories(JSONObject equips) {
		try {
			// A record without equips contributes neither rows nor counts.
			if (equips.has("equips")) {
				JSONArray equipLists = equips.getJSONArray("equips");
				JSONObject[] equip = new JSONObject[equipLists.length()];
				for (int i = 0; i < equipLists.length(); i++) {
					equip[i] = equipLists.getJSONObject(i);
					// Names are compared with exact equals. その他 and その他 スイーツ are therefore
					// different names, and an equip named その他 reaches only the etc 52 row.
					if (equip[i].has("equip") && equip[i].getString("equip").equals("駅ビル・商業施設")) {
						findViewById(R.id.filter_category_commerce_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("カフェ・喫茶店")) {
						findViewById(R.id.filter_category_cafe_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("コンビニ・売店")) {
						findViewById(R.id.filter_category_conveni_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("和菓子")) {
						// Each sweets name reveals the shared parent row and its own subcategory
						// row, so the parent appears if any one of its children is present. The
						// panel holding the subcategory rows still follows the parent box.
						findViewById(R.id.filter_category_sweets_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_sweets21_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("洋菓子")) {
						findViewById(R.id.filter_category_sweets_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_sweets22_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("その他 スイーツ")) {
						findViewById(R.id.filter_category_sweets_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_sweets23_layout).setVisibility(View.VISIBLE);
					}
					// Each restaurant name reveals the restaurant row plus its subcategory row, 24
					// to 35.
					if (equip[i].has("equip") && equip[i].getString("equip").equals("うどん・そば")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant24_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ラーメン")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant25_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ご飯物")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant26_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("和食")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant27_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("洋食")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant28_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("中華")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant29_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("各国料理")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant30_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("居酒屋・バー")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant31_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ファミレス")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant32_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ファストフード")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant33_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("惣菜・お弁当・パン")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant34_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("その他 飲食店")) {
						findViewById(R.id.filter_category_restaurant_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_restaurant35_layout).setVisibility(View.VISIBLE);
					}
					// Book has no subcategory, so only its category row is revealed.
					if (equip[i].has("equip") && equip[i].getString("equip").equals("書店")) {
						findViewById(R.id.filter_category_book_layout).setVisibility(View.VISIBLE);
					}
					// Each beauty name reveals the beauty row plus its subcategory row, 37 to 39.
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ファッション・コスメ・雑貨")) {
						findViewById(R.id.filter_category_beauty_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_beauty37_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("リラクゼーション・マッサージ")) {
						findViewById(R.id.filter_category_beauty_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_beauty38_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("美容室・理容室")) {
						findViewById(R.id.filter_category_beauty_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_beauty39_layout).setVisibility(View.VISIBLE);
					}
					// Each medical name reveals the medical row plus its subcategory row, 40 or
					// 41.
					if (equip[i].has("equip") && equip[i].getString("equip").equals("病院・クリニック")) {
						findViewById(R.id.filter_category_medical_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_medical40_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ドラッグストア・薬局")) {
						findViewById(R.id.filter_category_medical_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_medical41_layout).setVisibility(View.VISIBLE);
					}
					// Each etc name reveals the etc row plus its subcategory row, 42 to 52.
					if (equip[i].has("equip") && equip[i].getString("equip").equals("花屋")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc42_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("スーパー")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc43_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("100円ショップ")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc44_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("チケット・金券")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc45_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("携帯ショップ")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc46_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("メガネ・コンタクトレンズ")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc47_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("ネットカフェ")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc48_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("靴修理・合鍵")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc49_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("郵便局")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc50_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("交番")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc51_layout).setVisibility(View.VISIBLE);
					}
					if (equip[i].has("equip") && equip[i].getString("equip").equals("その他")) {
						findViewById(R.id.filter_category_etc_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_subcategory_etc52_layout).setVisibility(View.VISIBLE);
					}
					// Counting repeats the name tests above. An equip whose name appears in
					// neither list adds nothing while any category is checked, because no branch
					// below matches it.
					if (hasCategoryChecked()) {
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("駅ビル・商業施設")) {
							// Commerce, cafe, convenience and book have no subcategories. If the
							// box is checked, the equip goes through the location test or adds 1.
							if (commerceCategoryCheck.isChecked()) {
								if (hasLocationChecked()) {
									countLocationItem(equip[i]);
								} else {
									unlocatedCount++;
								}
							}
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("カフェ・喫茶店")) {
							if (cafeCategoryCheck.isChecked()) {
								if (hasLocationChecked()) {
									countLocationItem(equip[i]);
								} else {
									unlocatedCount++;
								}
							}
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("コンビニ・売店")) {
							if (conveniCategoryCheck.isChecked()) {
								if (hasLocationChecked()) {
									countLocationItem(equip[i]);
								} else {
									unlocatedCount++;
								}
							}
						}
						// For sweets and the other parents with subcategories, the box for this
						// name is passed as checkThis. The helper itself tests whether the parent
						// is checked.
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("和菓子")) {
							countSweetsItem(sweetsSubcategory21Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("洋菓子")) {
							countSweetsItem(sweetsSubcategory22Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("その他 スイーツ")) {
							countSweetsItem(sweetsSubcategory23Check.isChecked(), equip[i]);
						}
						// The restaurant helper receives the box numbered to match this name:
						// うどん・そば 24 through その他 飲食店 35.
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("うどん・そば")) {
							countRestaurantItem(restaurantSubcategory24Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ラーメン")) {
							countRestaurantItem(restaurantSubcategory25Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ご飯物")) {
							countRestaurantItem(restaurantSubcategory26Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("和食")) {
							countRestaurantItem(restaurantSubcategory27Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("洋食")) {
							countRestaurantItem(restaurantSubcategory28Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("中華")) {
							countRestaurantItem(restaurantSubcategory29Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("各国料理")) {
							countRestaurantItem(restaurantSubcategory30Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("居酒屋・バー")) {
							countRestaurantItem(restaurantSubcategory31Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ファミレス")) {
							countRestaurantItem(restaurantSubcategory32Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ファストフード")) {
							countRestaurantItem(restaurantSubcategory33Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("惣菜・お弁当・パン")) {
							countRestaurantItem(restaurantSubcategory34Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("その他 飲食店")) {
							countRestaurantItem(restaurantSubcategory35Check.isChecked(),
									equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("書店")) {
							if (bookCategoryCheck.isChecked()) {
								if (hasLocationChecked()) {
									countLocationItem(equip[i]);
								} else {
									unlocatedCount++;
								}
							}
						}
						// Beauty names map to boxes 37, 38 and 39 in the order they are tested
						// here.
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ファッション・コスメ・雑貨")) {
							countBeautyItem(beautySubcategory37Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("リラクゼーション・マッサージ")) {
							countBeautyItem(beautySubcategory38Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("美容室・理容室")) {
							countBeautyItem(beautySubcategory39Check.isChecked(), equip[i]);
						}
						// Medical names map to boxes 40 and 41.
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("病院・クリニック")) {
							countMedicalItem(medicalSubcategory40Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ドラッグストア・薬局")) {
							countMedicalItem(medicalSubcategory41Check.isChecked(), equip[i]);
						}
						// Etc names map to boxes 42 to 52 in the order tested. その他 comes last,
						// with 52.
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("花屋")) {
							countEtcItem(etcSubcategory42Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("スーパー")) {
							countEtcItem(etcSubcategory43Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("100円ショップ")) {
							countEtcItem(etcSubcategory44Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("チケット・金券")) {
							countEtcItem(etcSubcategory45Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("携帯ショップ")) {
							countEtcItem(etcSubcategory46Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("メガネ・コンタクトレンズ")) {
							countEtcItem(etcSubcategory47Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("ネットカフェ")) {
							countEtcItem(etcSubcategory48Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("靴修理・合鍵")) {
							countEtcItem(etcSubcategory49Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("郵便局")) {
							countEtcItem(etcSubcategory50Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("交番")) {
							countEtcItem(etcSubcategory51Check.isChecked(), equip[i]);
						}
						if (equip[i].has("equip") && equip[i].getString("equip")
								.equals("その他")) {
							countEtcItem(etcSubcategory52Check.isChecked(), equip[i]);
						}
					} else {
						// With no category checked, every element counts, even one with no equip
						// key or an unknown name. The title then shows the full size of the
						// record, or, while a location box is checked, only the elements whose
						// location matches.
						if (hasLocationChecked()) {
							countLocationItem(equip[i]);
						} else {
							unlocatedCount++;
						}
					}
				}
			}
		} catch (JSONException e) {
			// Logged. The record keeps the counts and reveals already made, and applyFilter moves
			// on to its next record.
			AppHelper.logException(e);
		}
	}

	/**
	 * True when any of the fifteen top-level boxes is checked. Subcategory boxes are not read, so
	 * only a checked parent switches counting from everything to the chosen categories.
	 */
	private boolean hasCategoryChecked() {
        return (toiletCategoryCheck.isChecked() || lockerCategoryCheck.isChecked() || bankCategoryCheck.isChecked()
				|| photoCategoryCheck.isChecked() || taxiCategoryCheck.isChecked()
				|| smokeCategoryCheck.isChecked()
				|| commerceCategoryCheck.isChecked() || cafeCategoryCheck.isChecked()
				|| conveniCategoryCheck.isChecked() || sweetsCategoryCheck.isChecked()
				|| restaurantCategoryCheck.isChecked() || bookCategoryCheck.isChecked()
				|| beautyCategoryCheck.isChecked()
				|| medicalCategoryCheck.isChecked() || etcCategoryCheck.isChecked());
	}

	/**
	 * Picks plain counting or location matching in every counter. With all four unchecked,
	 * location is ignored, and equips that have no location string still count.
	 */
	private boolean hasLocationChecked() {
		return (locationCheck1.isChecked() || locationCheck2.isChecked() || locationCheck3.isChecked()
				|| locationCheck4.isChecked());
	}

	private void updateTitle() {
		// Example: with locatedCount 4 and unlocatedCount 3, the items string is formatted with 7
		// and placed between full-width parentheses after the station name.
		String title = stationName + "（" + getString(R.string.items, locatedCount + unlocatedCount) + "）";
		((TextView) findViewById(R.id.stationLabel)).setText(title);
	}
	
	// メニュー生成
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The decide menu supplies the action_done item handled below.
		getMenuInflater().inflate(R.menu.decide, menu);
		return true;
	}

	// メニュー選択時
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Only the done item saves. Leaving the screen any other way keeps the previously stored
		// choices, because this is the only place in the class that writes these keys.
		if (item.getItemId() == R.id.action_done) {
				// All fifty boxes are written, including those in hidden rows, under the same keys
				// onCreate reads back.
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryToilet", toiletCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryLocker", lockerCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryBank", bankCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryPhoto", photoCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryTaxi", taxiCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategorySmoke", smokeCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryCommerce", commerceCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryCafe", cafeCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryConveni", conveniCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategorySweets", sweetsCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategorySweets21", sweetsSubcategory21Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategorySweets22", sweetsSubcategory22Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategorySweets23", sweetsSubcategory23Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryRestaurant", restaurantCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant24", restaurantSubcategory24Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant25", restaurantSubcategory25Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant26", restaurantSubcategory26Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant27", restaurantSubcategory27Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant28", restaurantSubcategory28Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant29", restaurantSubcategory29Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant30", restaurantSubcategory30Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant31", restaurantSubcategory31Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant32", restaurantSubcategory32Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant33", restaurantSubcategory33Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant34", restaurantSubcategory34Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryRestaurant35", restaurantSubcategory35Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryBook", bookCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryBeauty", beautyCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryBeauty37", beautySubcategory37Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryBeauty38", beautySubcategory38Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryBeauty39", beautySubcategory39Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryMedical", medicalCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryMedical40", medicalSubcategory40Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryMedical41", medicalSubcategory41Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterCategoryEtc", etcCategoryCheck.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc42", etcSubcategory42Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc43", etcSubcategory43Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc44", etcSubcategory44Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc45", etcSubcategory45Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc46", etcSubcategory46Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc47", etcSubcategory47Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc48", etcSubcategory48Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc49", etcSubcategory49Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc50", etcSubcategory50Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc51", etcSubcategory51Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterSubcategoryEtc52", etcSubcategory52Check.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterLocation1", locationCheck1.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterLocation2", locationCheck2.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterLocation3", locationCheck3.isChecked());
				PreferenceUtil.putBoolean(this, "PinchMapFilterLocation4", locationCheck4.isChecked());
				// 100 is the only result this class sets, and only after every write above, so a
				// caller receiving it can read the new preferences.
				setResult(100);
				finish();
		}
		// Reached for every item, including done after finish has been called.
		return super.onOptionsItemSelected(item);
	}
}
