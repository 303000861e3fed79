/*
 * Builds the customisation settings screen. onCreate reads the stored font, theme, icon and switch
 * values into the views, and wires each row to a listener that opens a picker, another screen or a
 * confirmation dialog. The toolbar and result-item dialogs each keep their ticks in one boolean
 * array. The list, the item-toggle listener and the button handlers all change that same array,
 * and the positive button passes it on to be stored. The two switches share the
 * suppressChangeCheck flag with their listeners, so that setting a switch back from code does not
 * raise a second confirmation.
 */
package jp.co.draralor.nrkj.config;

import unnamed.AppSettings;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import api.ApiFlags;
import unnamed.ClickActionHandler;
import unnamed.ClickActionListener;
import unnamed.DeviceUtil;
import util.CustomDisplayRules;
import unnamed.AppHelper;
import listener.FontClickListener;
import listener.IconClickListener;
import listener.ResultClickListener;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.theme.ThemeSelectGridActivity;

/**
 *
 * カスタマイズ設定
 *
 */
public class CustomActivity extends BaseTabActivity {

	public static final int DEFAULT_INDEX = 0;
    // プログラムから setChecked した直後の onCheckedChanged を無視するためのフラグ
    boolean suppressChangeCheck = false;
    /** The search type whose result items the result dialog edits: the common ones (0). */
    int searchType;

	/**
	 * Tells BaseTabActivity which layout this screen uses, and that it is not remembered as the resume screen.
	 */
	@Override
	public final void initViews() {
		this.contentLayoutId = R.layout.activity_custom_layout;
		this.resumeSaved = true;
	}

    /**
     * Static entry point that forwards to the private showResultDialog on the given activity, so
     * code outside the class can open the result-item picker.
     */
    public static void openResultDialog(CustomActivity parent){
        parent.showResultDialog();
    }

    // 結果表示項目の選択ダイアログを表示する
    private void showResultDialog() {
        // items holds the labels shown in the list, while pref, fetched with the true flag, is the
        // array handed to saveResultChecks together with the ticks; all three arrays are read for
        // the same searchType.
        final String[] items = AppPrefs.getResultItems(getApplicationContext(), false, searchType);
        final String[] pref = AppPrefs.getResultItems(getApplicationContext(), true, searchType);
        final boolean[] checked = AppPrefs.getResultChecks(getApplicationContext(), searchType);

        // The dialog needs exactly one tick per label, so if the labels are missing or the counts
        // differ (for example 5 labels but 4 flags) the method returns without showing anything.
        if (items == null || items.length != checked.length) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The buttons get null listeners here only so that they exist. Their real handlers are
        // attached after show(), because a handler set through the builder closes the dialog on
        // every press, and Select all and Release all must leave it open.
        alertDialog.setTitle(R.string.custom_result_title)
                .setMultiChoiceItems(items, checked, new MultiChoiceListener(checked))
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.menu_select_all, null)
                .setNegativeButton(R.string.menu_release_all, null);
        // getListView and getButton return usable views only after the dialog has been shown, so
        // every step below depends on this call coming first.
        final AlertDialog dialog = alertDialog.show();
        final ListView listView = dialog.getListView();
        // Replaces the list's own click handling, so every tap flips the entry in checked and the
        // rows are redrawn from that array.
        listView.setOnItemClickListener(new ItemToggleListener(checked, listView));
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                    // Only this button writes the ticks back and closes the dialog; the neutral
                    // and negative buttons change checked but leave the dialog open.
                    AppPrefs.saveResultChecks(getApplicationContext(), pref, checked);
                dialog.dismiss();
            }
        });
        Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        btnNeutral.setOnClickListener(new SelectAllListener(checked, listView));
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setOnClickListener(new ReleaseAllListener(checked, listView));
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Title and up-arrow setup is wrapped so that a failure, such as a null action bar from
		// getSupportActionBar, is logged instead of stopping the screen.
		try {
			toolbar.setTitle(R.string.custom_title);
			setTitle(R.string.custom_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			AppHelper.logException(e);
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(
					ThemeColors.getThemeColor(getApplicationContext()));
		} catch (Exception e) {
			AppHelper.logException(e);
		}

		// In simple mode (DeviceUtil) the toolbar is hidden completely.
		if (DeviceUtil.isToolbarHidden(getApplicationContext())){
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {
					// NOP
				}
			}
		}

		// フォント設定
		final TextView fontSelect = (TextView) findViewById(R.id.custom_font);
		// The stored font index picks the display name from fontNames, so it has to lie within
		// that array's range.
		fontSelect.setText(AppPrefs.fontNames[AppPrefs.getFontIndex(getApplicationContext())]);
		// テーマ設定
		final TextView themaSelect = (TextView) findViewById(R.id.custom_theme);
		// Theme values are read with 1001 as the default. A value below 1000 shows an empty label;
		// otherwise the name comes from themeNames at the value minus 1000, so 1003 shows
		// themeNames[3].
		int _theme = AppSettings.getInt(1001, "PF_NOMAL_THEME");
		themaSelect.setText((_theme < 1000) ? "" : ThemeColors.themeNames[_theme-1000]);
		this.findViewById(R.id.custom_font_layout).setOnClickListener(new FontClickListener(this, 0));
		this.findViewById(R.id.custom_theme_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent;
                // ApiFlags.themeApiEnabled decides which theme picker opens, and each picker
                // receives its own extra key, FROM_CUSTOM or FROMCUSTOM, set to true.
                if (ApiFlags.themeApiEnabled) {
                    intent = new Intent(getApplicationContext(), ThemeApiActivity.class);
                    intent.putExtra("FROM_CUSTOM", true);
                } else {
                    intent = new Intent(getApplicationContext(), ThemeSelectGridActivity.class);
                    intent.putExtra("FROMCUSTOM", true);
                }
                startActivity(intent);
            }
        });
		this.findViewById(R.id.custom_toolbar_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// items are the toolbar labels and def the default set handed to the neutral
				// (default) button's handler. flg holds the current ticks and is shared by the
				// list, the toggle listener and both button handlers.
				final String[] items = getResources().getStringArray(R.array.custom_toolbar);
				String[] def = getResources().getStringArray(R.array.custom_toolbar_default);
				final boolean[] flg = AppPrefs.getToolbarChecks(getApplicationContext());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomActivity.this);
                alertDialog.setTitle(R.string.custom_toolbar_title)
                        .setMultiChoiceItems(items, flg, new MultiChoiceListener(flg))
                        .setPositiveButton(R.string.ok, null)
                        .setNeutralButton(R.string.def, null)
                        .setNegativeButton(R.string.cancel, null);
				// As in showResultDialog, the buttons are wired only after show(). The negative
				// button keeps the builder's default behaviour and just closes the dialog.
				final AlertDialog dialog = alertDialog.show();
                final ListView listView = dialog.getListView();
                listView.setOnItemClickListener(new ItemToggleListener(flg, listView));
                Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setOnClickListener(new ClickActionListener(flg, dialog, (byte) 8));
                Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                btnNeutral.setOnClickListener(new ClickActionHandler(listView, flg, def, (byte) 14));
			}
		});
		// The toolbar row and the result row both depend on the same isCustomizeVisible rule, so
		// they are always shown or hidden together.
		this.findViewById(R.id.custom_toolbar_layout)
				.setVisibility(CustomDisplayRules.isCustomizeVisible() ? View.VISIBLE : View.GONE);
		this.findViewById(R.id.custom_result_layout).setOnClickListener(new ResultClickListener(this, 0));
		this.findViewById(R.id.custom_result_layout)
				.setVisibility(CustomDisplayRules.isCustomizeVisible() ? View.VISIBLE: View.GONE);

		// アイコン
		final TextView iconSelect = (TextView) findViewById(R.id.custom_icon_text);
		// The stored PF_ICON value indexes iconResIds to pick the drawable shown at the right end
		// of the icon row.
		iconSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppPrefs.iconResIds[AppPrefs
				.getInt(getApplicationContext(), "PF_ICON")], 0);
		this.findViewById(R.id.custom_icon_layout).setOnClickListener(new IconClickListener(this, 0));
		this.findViewById(R.id.custom_icon_layout).setVisibility(CustomDisplayRules.isIconVisible() ?
                View.VISIBLE : View.GONE);

		// パス表示変更
        ((SwitchCompat) findViewById(R.id.custom_change_switch))
                .setChecked(AppSettings.getBoolPref("PASS_CHANGE"));
        ((SwitchCompat) findViewById(R.id.custom_change_switch))
                .setOnCheckedChangeListener(new PassChangeListener(this));

		// The experimental-view row is shown only when isTryVisible allows it, and its switch
		// reads as on when TRY_VIEW has never been stored.
		findViewById(R.id.custom_try_layout).setVisibility(CustomDisplayRules.isTryVisible(getApplicationContext()) ? View.VISIBLE: View.GONE);
		// 試験的表示変更
        ((SwitchCompat) findViewById(R.id.custom_try_switch))
                .setChecked(AppPrefs.getBooleanWithDefault(getApplicationContext()
				, "TRY_VIEW", true));
        ((SwitchCompat) findViewById(R.id.custom_try_switch))
                .setOnCheckedChangeListener(new TryViewChangeListener(this));

	}

	/**
	 * These callbacks are left empty because this screen builds all of its content in onCreate.
	 */
	public final void onTabsReady() {
	}

	public final void onTabSelected(Integer index) {
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object result) {
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the up arrow enabled in onCreate, and pressing it simply closes this
		// screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
