/*
 * A theme picker screen built on the tab base activity. onCreate reads the FROMCUSTOM extra, sets
 * up the toolbar and caches the tab views. Each onResume rebuilds the rest from preference flags:
 * category buttons, one or two panels, the coming and new grids, and a walk of the theme grid that
 * attaches item listeners and marks the current theme. The showCollabo field is shared state: the
 * static helpers set it and updateTabs turns it into panel visibility and tab styling.
 */
package jp.co.draralor.nrkj.theme;

import unnamed.AppSettings;
import unnamed.TransitUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RestartActivity;

import unnamed.AppHelper;
import unnamed.DeviceUtil;

/**
 * テーマ選択Gridアクティビティクラス
 */
public class ThemeSelectGridActivity extends ThemeBaseTabActivity {
	/**
	 * Picks which panel updateTabs shows: true for the collaboration scroll view, false for the
	 * origin layout; starts as true.
	 */
	boolean showCollabo = true;
	public static final int NO_THEME = 0;
	/**
	 * Set from the launch intent and cleared after its first use in onResume, so it forces the
	 * origin tab only once.
	 */
	boolean fromCustom = false;
	/**
	 * Adapters are rebuilt on every onResume in the two-tab branch; they stay null when the
	 * preference flag selects the single-panel layout.
	 */
	ThemeEntry newItemAdapter;
	ThemeEntry comingItemAdapter;
	/**
	 * These views are cached in onCreate and used by onResume and updateTabs, so neither can run
	 * before onCreate has filled them.
	 */
	FrameLayout tabCollabo;
	FrameLayout tabOrigin;
	TextView tabCollaboText;
	TextView tabOriginText;
	LinearLayout originLayout;
	NestedScrollView collaboScroll;
	/* (非 Javadoc)
	 * @see jp.co.draralor.nrkj.theme.ThemeBaseTabActivity#init()
	 */
	@Override
	public final void initViews() {
		// Only stores the layout resource ID in the inherited contentLayoutId field.
		contentLayoutId = R.layout.activity_theme_select_grid;
	}

	/* (非 Javadoc)
	 * @see jp.co.draralor.nrkj.theme.ThemeBaseTabActivity#onTabSelected(java.lang.Integer)
	 */
	@Override
	public final void onTabSelected(Integer index) {
		index.intValue();
	}

	/* (非 Javadoc)
	 * @see jp.co.draralor.nrkj.theme.ThemeBaseTabActivity#onSetupComplete()
	 */
	@Override
	public final void onSetupComplete() {
		//noop
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent has no extras, so both checks are needed; when
		// the key is absent fromCustom keeps its false default.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("FROMCUSTOM")) {
			fromCustom = extras.getBoolean("FROMCUSTOM");
		}
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Any failure while setting the title, such as getSupportActionBar() returning null, is
		// ignored and the rest of onCreate still runs.
		try {
			toolbar.setTitle(R.string.theme_toolbar_title);
			setTitle(R.string.theme_toolbar_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
		}

		// タブアイコンは非表示
		findViewById(R.id.tabicon_p2).setVisibility(View.GONE);

		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.toolbarColor(getApplicationContext()));
		} catch (Exception e) {
		}

		// On tablets the toolbar is hidden completely; the null check guards a layout that has no
		// toolbar ID.
		if(DeviceUtil.isTablet(getApplicationContext())){
			if (toolbar != null)
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
		}
		tabCollabo = findViewById(R.id.tab1);
		tabOrigin = findViewById(R.id.tab2);
		tabCollaboText = findViewById(R.id.tabtext1);
		tabOriginText = findViewById(R.id.tabtext2);
		originLayout = findViewById(R.id.theme_select_origin);
		collaboScroll = findViewById(R.id.theme_select_collabo);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting,menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen and returns at once, so super is not called for it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		// Neither branch returns early, so settings and cancel also fall through to super.
		if(item.getItemId() == R.id.action_setting) {
			startActivity(new Intent(getApplicationContext(), ThemeSettingActivity.class));
		} else if (item.getItemId() == R.id.theme_cancel){
			final Context context = getApplicationContext();
			// Saves the same arguments that onResume reads back for the current theme; by the
			// subtraction there, 1001 becomes ID 1. A restart screen then shows the toast text,
			// and this screen closes.
			AppSettings.saveInt(1001, "PF_NOMAL_THEME");
			Intent intent = new Intent(context, RestartActivity.class);
			intent.putExtra("RESTARTMESSAGE", context.getText(R.string.theme_toast));
			startActivity(intent);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// The reset item is always hidden, and cancel is visible only while ThemeColors reports a
		// theme; updateTabs calls invalidateOptionsMenu so this check runs again.
		MenuItem mi = menu.findItem(R.id.action_ini);
		if(mi != null)
			mi.setVisible(false);
		mi = menu.findItem(R.id.theme_cancel);
		if(mi != null) {
			final Context context = getApplicationContext();
			mi.setVisible(ThemeColors.isThemeSet(context));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final void onResume() {
		super.onResume();

		// Runs on every resume so that visibility and listeners follow the latest preferences.
		// Index 2 of getCompoundDrawables() is the right-hand drawable, which is tinted with
		// SRC_IN.
		Button categoryAll = findViewById(R.id.theme_category_all);
		categoryAll.getCompoundDrawables()[2]
				.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.nacolor_10), PorterDuff.Mode.SRC_IN));

		// sanrioのみ表示
		if (!prefs.getBoolean("sanrio")) {
			categoryAll.setVisibility(View.GONE);
		} else {
			categoryAll.setVisibility(View.VISIBLE);
			categoryAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Context applicationContext = getApplicationContext();
					startActivity(new Intent(applicationContext, ThemeCollaboActivity.class));
				}
			});
		}

		setupDressUpLabel(findViewById(R.id.theme_announce), "");

		// Each category button is visible only while its preference flag is true, but its listener
		// is attached either way, each with its own category key.
		Button category = findViewById(R.id.theme_category_takagi);
		category.setVisibility(prefs.getBoolean("takagi2") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_TAKAGI"));
		category = findViewById(R.id.theme_category_sanrio);
		category.setVisibility(
				prefs.getBoolean("sanrio") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_SANRIO"));
		category = findViewById(R.id.theme_category_gvsk);
		category.setVisibility(prefs.getBoolean("gvsk") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_GVSK"));
		category = findViewById(R.id.theme_category_monst);
		category.setVisibility(prefs.getBoolean("monst") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_MONST"));
		category = findViewById(R.id.theme_category_sbr);
		category.setVisibility(prefs.getBoolean("event_sbr") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_SBR"));
		// The next two buttons read one shared flag, so they are always shown or hidden together.
		category = findViewById(R.id.theme_category_ppgirls);
		category.setVisibility(prefs.getBoolean("event_turner") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_PPGIRLS"));
		category = findViewById(R.id.theme_category_advtime);
		category.setVisibility(prefs.getBoolean("event_turner") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_ADVTIME"));
		category = findViewById(R.id.theme_category_rascal);
		category.setVisibility(prefs.getBoolean("event_rascal") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_RASCAL"));
		category = findViewById(R.id.theme_category_shineki);
		category.setVisibility(prefs.getBoolean("event_shingeki") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_SHINGEKI"));
		category = findViewById(R.id.theme_category_miku);
		category.setVisibility(prefs.getBoolean("event_miku") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_MIKU"));
		category = findViewById(R.id.theme_category_gundam_hathaway);
		category.setVisibility(prefs.getBoolean("event_gundam_hathaway") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_GUNDAM_HATHAWAY"));
		category = findViewById(R.id.theme_category_doraemon);
		category.setVisibility(prefs.getBoolean("event_doraemon") ? View.VISIBLE : View.GONE);
		category.setOnClickListener(new ThemeGridClickListener(this, "CATEGORY_DORAEMON"));
		// Default styling marks the collaboration tab as selected; both branches below then
		// overwrite it.
		View tabadj = findViewById(R.id.tab_adjview);
		tabadj.setBackground(ThemeColors.selectedTabBackground(getApplicationContext()));
		tabOrigin.setBackground(ThemeColors.unselectedTabBackground(getApplicationContext()));
		tabOriginText.setTextColor(ThemeColors.unselectedTabTextColor(getApplicationContext()));
		tabOriginText.setText(R.string.theme_title_origin);
		tabCollabo.setBackground(ThemeColors.selectedTabBackground(getApplicationContext()));
		tabCollaboText.setTextColor(ThemeColors.selectedTabTextColor(getApplicationContext()));
		tabCollaboText.setText(R.string.theme_title_collabo);
		
		// Without the flag, only the origin panel shows. Here the inner flag check is always
		// false, so the tab background is hidden, and the tabs get listener codes 1 and 2 instead
		// of 3 and 4.
		if(!prefs.getBoolean("sanrio")){
			findViewById(R.id.tab_view_background).setVisibility(prefs.getBoolean("sanrio") ? View.VISIBLE : View.GONE);
			collaboScroll.setVisibility(View.GONE);
			originLayout.setVisibility(View.VISIBLE);
			tabOrigin.setBackground(ThemeColors.selectedTabBackground(getApplicationContext()));
			tabOriginText.setTextColor(ThemeColors.selectedTabTextColor(getApplicationContext()));
			tabCollabo.setBackground(ThemeColors.unselectedTabBackground(getApplicationContext()));
			tabCollaboText.setTextColor(ThemeColors.unselectedTabTextColor(getApplicationContext()));
			tabCollabo.setOnClickListener(new ThemeGridClickListener(this, 1));
			tabOrigin.setOnClickListener(new ThemeGridClickListener(this, 2));
		} else {
			findViewById(R.id.tab_view_background).setVisibility(View.VISIBLE);
			//新しいアイテム、カミングアイテム設置
			findViewById(R.id.tabicon_p1).setVisibility(View.GONE);
		
			// The ID list must be loaded before either adapter is built from
			// CollaboCharacterIds.items.
			CollaboCharacterIds.load();

			// アイテムが無い場合は非表示
			comingItemAdapter = createCharacterAdapter(prefs, getApplicationContext(), CollaboCharacterIds.items, "COMINGITEM");
			// An empty adapter hides both the grid and its title instead of leaving an empty
			// block.
			if(comingItemAdapter.getItemCount() != 0) {
				setupCharacterGrid(R.id.theme_coming, comingItemAdapter);
			}else{
				findViewById(R.id.theme_coming_title).setVisibility(View.GONE);
				findViewById(R.id.theme_coming).setVisibility(View.GONE);
			}
			
			// アイテムが無い場合は非表示
			newItemAdapter = createCharacterAdapter(prefs, getApplicationContext(), CollaboCharacterIds.items, "NEWITEM");
			if(newItemAdapter.getItemCount() != 0) {
				setupCharacterGrid(R.id.theme_new, newItemAdapter);
			}else{
				findViewById(R.id.theme_new).setVisibility(View.GONE);
				findViewById(R.id.theme_new_title).setVisibility(View.GONE);
			}

			// After opening from a custom screen, the origin tab is shown once and the flag is
			// cleared. Later resumes therefore keep whatever showCollabo a tab helper last set.
			if (fromCustom){
				showCollabo = false;
				updateTabs();
				fromCustom = false;
			} else {
				updateTabs();
			}

			tabCollabo.setOnClickListener(new ThemeGridClickListener(this, 4));
			tabOrigin.setOnClickListener(new ThemeGridClickListener(this, 3));
		}

		LayoutInflater.from(this);
		// Walks two levels: each LinearLayout row of themeSelect and that row's children. Direct
		// children that are not LinearLayouts are skipped.
		LinearLayout themeSelect = findViewById(R.id.themeSelect);
		for(int i = 0; i < themeSelect.getChildCount(); i++) {
			View v = themeSelect.getChildAt(i);
			if(v instanceof LinearLayout) {
				for(int j = 0; j < ((LinearLayout)v).getChildCount(); j++) {
					View view = ((LinearLayout)v).getChildAt(j);
					// Each item's tag holds its theme ID as text. Any exception, such as a missing
					// tag or an unparseable one, is logged, and the loop moves on to the next
					// item.
					try {
						int now = Integer.parseInt(view.getTag().toString()) ;							// テーマIDを取り出す
						// These three IDs are only ever made visible here, never hidden, so while
						// their flag is off their visibility comes from the layout.
						if(now == 9) {
							if (prefs.getBoolean("event_fuji")) {
								view.setVisibility(View.VISIBLE);
							}
						}
						if(now == 106) {
							if (prefs.getBoolean("event_fukka")) {
								view.setVisibility(View.VISIBLE);
							}
						}
						if(now == 175) {
							if (prefs.getBoolean("event_illumination")) {
								view.setVisibility(View.VISIBLE);
							}
						}

						// FrameLayoutの場合は「+」マークの表示を切り替える
						if(view instanceof FrameLayout) {
							FrameLayout frameLayout = (FrameLayout)view;
							final View plusView = frameLayout.findViewWithTag(getString(R.string.theme_plus_icon));
							plusView.setVisibility(TransitUtils.checkValidStatus() ? View.GONE : View.VISIBLE);
						}

						view.setOnClickListener(new ThemeItemClickListener(this, now));					// クリックリスナを設定
						// The stored value minus 1000 gives the theme ID: a stored 1000 matches
						// NO_THEME (0) and shows the off text, and a stored 1001 matches ID 1 and
						// shows the event-only text.
						if(now == AppSettings.getInt(1001, "PF_NOMAL_THEME") - 1000) {	// 現在設定されているテーマIDと同じ場合は表示を更新する
							if(now == ThemeSelectGridActivity.NO_THEME) {									// テーマIDにより表示を分ける
								((TextView)findViewById(R.id.theme_text)).setText(R.string.theme_set_off);
								findViewById(R.id.theme_text).setVisibility(View.VISIBLE);
								findViewById(R.id.theme_image).setVisibility(View.GONE);
							}else if(now == 1) {
								((TextView)findViewById(R.id.theme_text)).setText(R.string.theme_set_eventonly);
								findViewById(R.id.theme_text).setVisibility(View.VISIBLE);
								findViewById(R.id.theme_image).setVisibility(View.GONE);
							}else {
								// Any other matching ID swaps the text for the image that
								// ThemeColors supplies for that ID.
								findViewById(R.id.theme_text).setVisibility(View.GONE);
								((ImageView)findViewById(R.id.theme_image)).setImageDrawable(ThemeColors.themeImage(now, getApplicationContext()));
								findViewById(R.id.theme_image).setVisibility(View.VISIBLE);
							}
						}
					} catch(Exception e) {
						AppHelper.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Sets showCollabo but does not call updateTabs; in the two-tab layout the next onResume
	 * applies it. The activity's inherited context is passed along with the number 47.
	 */
	public static void openCollaboTheme(ThemeSelectGridActivity activity) {
		activity.showCollabo = true;
		TransitUtils.startLpActivity(47, activity.context);
	}

	/**
	 * Has the same body as selectOriginTab; both switch to the origin panel at once.
	 */
	public static void showOriginTab(ThemeSelectGridActivity activity) {
		activity.showCollabo = false;
		activity.updateTabs();
	}

	public static void selectOriginTab(ThemeSelectGridActivity activity) {
		activity.showCollabo = false;
		activity.updateTabs();
	}

	public static void showCollaboTab(ThemeSelectGridActivity activity) {
		activity.showCollabo = true;
		activity.updateTabs();
	}

	/**
	 * Shows exactly one of the two panels and gives the visible one's tab the selected background
	 * and text color. invalidateOptionsMenu makes onPrepareOptionsMenu recompute the cancel item.
	 */
	private void updateTabs(){
		if (showCollabo){
			collaboScroll.setVisibility(View.VISIBLE);
			originLayout.setVisibility(View.GONE);
			tabCollabo.setBackground(ThemeColors.selectedTabBackground(getApplicationContext()));
			tabCollaboText.setTextColor(ThemeColors.selectedTabTextColor(getApplicationContext()));
			tabOrigin.setBackground(ThemeColors.unselectedTabBackground(getApplicationContext()));
			tabOriginText.setTextColor(ThemeColors.unselectedTabTextColor(getApplicationContext()));
		} else {
			collaboScroll.setVisibility(View.GONE);
			originLayout.setVisibility(View.VISIBLE);
			tabOrigin.setBackground(ThemeColors.selectedTabBackground(getApplicationContext()));
			tabOriginText.setTextColor(ThemeColors.selectedTabTextColor(getApplicationContext()));
			tabCollabo.setBackground(ThemeColors.unselectedTabBackground(getApplicationContext()));
			tabCollaboText.setTextColor(ThemeColors.unselectedTabTextColor(getApplicationContext()));
		}
		invalidateOptionsMenu();
	}

}
