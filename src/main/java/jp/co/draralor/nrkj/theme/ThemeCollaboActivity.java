/*
 * Shows the collaboration theme screen, in which each collaboration section can be shown or
 * hidden. onCreate makes the toolbar the action bar, sets its title, up arrow and background
 * colour, and hides it when DeviceUtil reports that the toolbar should be hidden. onResume repeats
 * that toolbar setup and then sets which of the twelve section containers are visible. Intent
 * extras with a true CATEGORY_ key show only that section, and with no extras every section is
 * shown, each subject to its own prefs flag. Finally it fills each section's announce label and a
 * combined announce text. The options menu closes the screen on up, opens ThemeSettingActivity on
 * settings, and hides one item.
 */
package jp.co.draralor.nrkj.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import announce.ThemeAnnounce;
import unnamed.DeviceUtil;
import jp.co.draralor.nrkj.R;
import unnamed.AppHelper;

/**
 * 着せ替えコラボテーマ表示クラス
 */
public class ThemeCollaboActivity extends ThemeBaseTabActivity {
    @Override
    public void initViews() {
        // Only assigns the layout resource to the inherited contentLayoutId field, and looks up no
        // views here.
        contentLayoutId = R.layout.activity_theme_collabo;
    }

    @Override
    public void onTabSelected(Integer themeEntry) {
        // 本クラスではonTabSelectedを使用しない
    }

    @Override
    public void onSetupComplete() {
        // 本クラスではonSetupCompleteを使用しない
    }

    public static ThemeEntry collaboThemeA;
    public static ThemeEntry collaboThemeB;
    public static ThemeEntry collaboThemeC;
    public static ThemeEntry collaboThemeD;
    public static ThemeEntry collaboThemeE;
    public static ThemeEntry collaboThemeF;
    public static ThemeEntry collaboThemeG;
    public static ThemeEntry collaboThemeX;
    public static ThemeEntry collaboThemeY;
    public static ThemeEntry collaboThemeZ;
    public static ThemeEntry collaboThemeK;
    public static ThemeEntry collaboThemeL;
    public static ThemeEntry collaboThemeM;
    public static ThemeEntry collaboThemeN;
    public static ThemeEntry collaboThemeO;
    public static ThemeEntry collaboThemeP;
    public static ThemeEntry collaboThemeQ;
    public static ThemeEntry collaboThemeR;
    public static ThemeEntry collaboThemeS;
    public static ThemeEntry collaboThemeT;
    public static ThemeEntry collaboThemeU;
    public static ThemeEntry collaboThemeV;
    public static ThemeEntry collaboThemeW;
    public static ThemeEntry collaboThemeXx;
    public static ThemeEntry collaboThemeYy;
    public static ThemeEntry collaboThemeZz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar becomes the support action bar before its title is set, so
        // getSupportActionBar() below returns it. If the view or the action bar is missing, the
        // try block logs the exception instead of crashing.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.theme_collabo_toolbar_title);
            setTitle(R.string.theme_collabo_toolbar_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            // Looks the toolbar up again and colours it through ThemeColors with the application
            // context. This has its own try block, so a failure in the title setup above cannot
            // skip the colouring, and a colouring failure is only logged.
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getBackgroundColor(this.getApplicationContext()));
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // In simple mode (DeviceUtil) the toolbar is hidden on this screen, but the title and colour setup
        // above still runs first.
        if (DeviceUtil.isToolbarHidden(this.getApplicationContext())) {
            // The null check guards the hide when the layout has no toolbar view. Any exception
            // from setVisibility is swallowed.
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignore) {
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home. It closes this screen and
        // consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Settings starts ThemeSettingActivity with the application context. Unlike the home case,
        // the event still falls through to the superclass call below.
        if (item.getItemId() == R.id.action_setting) {
            Intent intent = new Intent(this.getApplicationContext(), ThemeSettingActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The inflated settings menu contains an action_ini item, which this screen hides each
        // time the menu is prepared. If the item is absent, nothing happens.
        MenuItem mask = menu.findItem(R.id.action_ini);
        if (mask != null) {
            mask.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initCharacterLists from the base class runs before any visibility changes below.
        initCharacterLists();

        // The ids of the twelve section containers. Every branch below walks this array, so at the
        // start either exactly one section is visible or all of them are.
        int[] collabos = new int[]{
                R.id.theme_sanrio,
                R.id.theme_takagi,
                R.id.theme_gvsk,
                R.id.theme_monst,
                R.id.theme_sbr,
                R.id.theme_ppgirls,
                R.id.theme_advtime,
                R.id.theme_rascal,
                R.id.theme_shingeki,
                R.id.theme_miku,
                R.id.theme_gundam_hathaway,
                R.id.theme_doraemon,
        };

        // The toolbar setup from onCreate is repeated on every resume, including the hide in
        // simple mode.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.theme_collabo_toolbar_title);
            setTitle(R.string.theme_collabo_toolbar_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtil.isToolbarHidden(this.getApplicationContext())) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignore) {
                }
            }
        }

        // The chain checks the CATEGORY_ keys in the fixed order shown, and the first key that is
        // present and true wins. For example, extras with both CATEGORY_GVSK and CATEGORY_MONST
        // true show only the theme_gvsk section. If extras exist but no key matches, this method
        // changes no section visibility.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("CATEGORY_SANRIO") && extras.getBoolean("CATEGORY_SANRIO")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_sanrio ? View.VISIBLE : View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_TAKAGI") && extras.getBoolean("CATEGORY_TAKAGI")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_takagi ? View.VISIBLE : View.GONE);
                }
                // The section was just made visible, but a false prefs flag hides it again, so
                // this category can end with no section shown at all.
                if (!prefs.getBoolean("takagi2")) {
                    findViewById(R.id.theme_takagi).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_GVSK") && extras.getBoolean("CATEGORY_GVSK")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_gvsk ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("gvsk")) {
                    findViewById(R.id.theme_gvsk).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_MONST") && extras.getBoolean("CATEGORY_MONST")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_monst ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("monst")) {
                    findViewById(R.id.theme_monst).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_SBR") && extras.getBoolean("CATEGORY_SBR")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_sbr ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("event_sbr")) {
                    findViewById(R.id.theme_sbr).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_PPGIRLS") && extras.getBoolean("CATEGORY_PPGIRLS")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_ppgirls ? View.VISIBLE : View.GONE);
                }
                // In this branch and in the branches after it, a false flag hides the chara_ view
                // inside the shown section, not the section container itself.
                if (!prefs.getBoolean("event_turner")) {
                    findViewById(R.id.chara_ppgirls).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_ADVTIME") && extras.getBoolean("CATEGORY_ADVTIME")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_advtime ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("event_turner")) {
                    findViewById(R.id.chara_advtime).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_RASCAL") && extras.getBoolean("CATEGORY_RASCAL")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_rascal ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("event_rascal")) {
                    findViewById(R.id.chara_rascal).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_SHINGEKI") && extras.getBoolean("CATEGORY_SHINGEKI")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_shingeki ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("event_shingeki")) {
                    findViewById(R.id.chara_shingeki).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_MIKU") && extras.getBoolean("CATEGORY_MIKU")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_miku ? View.VISIBLE : View.GONE);
                }
                if (!prefs.getBoolean("event_miku")) {
                    findViewById(R.id.chara_miku).setVisibility(View.GONE);
                }
            } else if (extras.containsKey("CATEGORY_GUNDAM_HATHAWAY") && extras.getBoolean("CATEGORY_GUNDAM_HATHAWAY")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_gundam_hathaway ? View.VISIBLE : View.GONE);
                    if (!prefs.getBoolean("event_gundam_hathaway")) {
                        findViewById(R.id.chara_gundam).setVisibility(View.GONE);
                    }
                }
            } else if (extras.containsKey("CATEGORY_DORAEMON") && extras.getBoolean("CATEGORY_DORAEMON")) {
                for (int c : collabos) {
                    findViewById(c).setVisibility(c == R.id.theme_doraemon ? View.VISIBLE : View.GONE);
                    if (!prefs.getBoolean("event_doraemon")) {
                        findViewById(R.id.chara_doraemon).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no extras, every section starts visible and is then hidden by its own prefs
            // flag. For example, with event_turner false, both theme_ppgirls and theme_advtime are
            // hidden, because they share that flag.
            for (int c : collabos) {
                findViewById(c).setVisibility(View.VISIBLE);
            }

            if (!prefs.getBoolean("takagi2")) {
                findViewById(R.id.theme_takagi).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("gvsk")) {
                findViewById(R.id.theme_gvsk).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("monst")) {
                findViewById(R.id.theme_monst).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_sbr")) {
                findViewById(R.id.theme_sbr).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_turner")) {
                findViewById(R.id.theme_ppgirls).setVisibility(View.GONE);
                findViewById(R.id.theme_advtime).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_rascal")) {
                findViewById(R.id.theme_rascal).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_shingeki")) {
                findViewById(R.id.theme_shingeki).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_miku")) {
                findViewById(R.id.theme_miku).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_gundam_hathaway")) {
                findViewById(R.id.theme_gundam_hathaway).setVisibility(View.GONE);
            }
            if (!prefs.getBoolean("event_doraemon")) {
                findViewById(R.id.theme_doraemon).setVisibility(View.GONE);
            }
        }

        // Each section's announce label is passed to setupDressUpLabel with a short key. This runs
        // for all twelve labels, whichever sections are visible.
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_sanrio), "sanrio");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_takagi), "takagi");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_gvsk), "gvsk");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_monst), "monst");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_sbr), "sbr");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_ppgils), "ppgirls");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_advtime), "advtime");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_rascal), "rascal");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_shingeki), "shingeki");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_miku), "miku");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_gundam_hathaway), "gundam");
        setupDressUpLabel((TextView) findViewById(R.id.theme_announce_doraemon), "doraemon");

        // The announce text from ThemeAnnounce, called with false, gets the gvsk_collabo_txt
        // string appended. The result is handed back to ThemeAnnounce for the view with the same
        // id.
        String gvskCollabTxt = ThemeAnnounce.getAnnounceText(this.getApplicationContext(), false);
        gvskCollabTxt += this.getString(R.string.gvsk_collabo_txt);
        ThemeAnnounce.setAnnounceText((ImageView) findViewById(R.id.gvsk_collabo_txt), gvskCollabTxt);
    }
}
