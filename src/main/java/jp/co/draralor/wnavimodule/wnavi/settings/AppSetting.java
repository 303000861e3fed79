/*
 * Shows the app's full-screen settings screen as one reusable dialog and keeps its controls in
 * step with the preferences stored in AppPrefFile. showSetting creates the single instance on
 * first use and shows it. The first show runs init, which loads each preference into its spinner,
 * switch or seek bar and attaches listeners that write changes back and notify the host through
 * Callback. The static helpers updateAccountDetails, updatePromotionDetails, applyTheme and
 * dismissSetting act on that instance and do nothing before it exists. Settings are saved when the
 * dialog is dismissed, a few rows save at once, and reinit makes the next show run init again.
 */
package jp.co.draralor.wnavimodule.wnavi.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.io.IOException;
import java.io.InputStream;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.libs.comm.ShareAppUtils;
import jp.co.draralor.wnavimodule.libs.comm.TextSpeech;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.WNaviLibFragment;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.PoiHistoryMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.promotion.AppPr;
import jp.co.draralor.wnavimodule.wnavi.promotion.PromotionDialog;
import jp.co.draralor.wnavimodule.wnavi.routesearch.CommuterPassDialog;
import jp.co.draralor.wnavimodule.wnavi.theme.Theme;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.user.PrivacyDialog;

public class AppSetting {

    /**
     * Host hooks called after a setting changes so the map screen can update; onAppThemeChanged
     * receives the chosen theme id, not the spinner position.
     */
    public interface Callback {
        void onMenuColorChanged();
        void onFontSizeChanged();
        void onAutoCompassChanged();
        void onWalkTrailChanged();
        void onZoomButtonChanged();
        void onCenterCrossChanged();
        void onNaviGuideChanged();
        void onPointIconChanged();
        void onAppThemeChanged(int index);
    }

    /**
     * The single instance, created by showSetting and kept for later calls; every static helper
     * checks it for null before using it.
     */
    private static AppSetting appSetting = null;
    private static final int MAIL_TYPE_INQUIRY = 1;        //問い合わせ
    private static final int MAIL_TYPE_REPORT = 2;        //感想報告

    /**
     * Static, so it is not tied to one instance; it is set once init has wired the views and
     * cleared by reinit to force a rewire on the next show.
     */
    private static boolean initDone = false;
    private AppCompatDialog mDialog = null;
    /**
     * Only the first showSetting call sets this; later calls reuse the instance and drop the
     * callback they pass.
     */
    private Callback mCallback;

    /**
     * Builds the full-screen dialog on AppCmm.getActivity() with the settings layout; views are
     * wired later, on the first show, not here.
     */
    private AppSetting(Context contex, Callback cb){
        mCallback = cb;
        mDialog = new AppCompatDialog(AppCmm.getActivity(), R.style.ThemeAppCompatFullscreen);
        mDialog.setContentView(R.layout.settings_dialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Persists every setting changed in the dialog; rows that write to AppPrefFile
                // without saving depend on this to keep their changes.
                AppPrefFile.saveSettings();
            }
        });
    }

    /**
     * Creates the instance on the first call, then shows it unless it is already on screen, so
     * repeated calls never stack a second dialog.
     */
    public static void showSetting(Context context, Callback cb){
        if (appSetting == null) appSetting = new AppSetting(context, cb);
        if (!appSetting.isShowing()) appSetting.show();
    }

    public static void updatePromotionDetails(){
        if (appSetting != null){
            appSetting.updatePromotionDetailsInternal();
        }
    }

    public static void updateAccountDetails(){
        if (appSetting != null){
            appSetting.updateAccountDetailsInternal();
        }
    }

    private boolean isShowing(){
        return mDialog != null && mDialog.isShowing();
    }

    private void show(){
        // Wiring is deferred to the first show and done once, since each init run attaches a fresh
        // listener to every view.
        if (!initDone){
            init();
            initDone = true;
        }
        mDialog.show();
    }

    private void dismiss(){
        mDialog.dismiss();
    }

    /**
     * Maps a stored theme id to a spinner position by asking ThemeManager for the id at each
     * position in turn; e.g. if position 2 holds id 5, an id of 5 gives 2.
     */
    private static int getThemePosition(Spinner spinner, int themeId){
        for (int i = 0; i < spinner.getCount(); i++){
            if (ThemeManager.getThemeId(i) == themeId) return i;
        }
        return themeId;
    }

    /**
     * Each control is loaded from its stored preference before its listener is attached, and each
     * row layout gets a click handler that forwards to its control, so a tap anywhere on the row
     * opens the spinner or flips the switch.
     */
    private void init(){
        ImageButton imgBtn = mDialog.findViewById(R.id.settings_back);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout layout = mDialog.findViewById(R.id.settings_promotion_frame);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picker-mode promotion dialog is built from the current promotion and shown
                // through the activity's fragment manager.
                PromotionDialog dlg = new PromotionDialog();
                dlg.setPromotionData(AppPr.getPromotion());
                dlg.setPickerDialog(true);
                dlg.show(AppCmm.getActivity().getSupportFragmentManager(), "PromotionDialog");
            }
        });
        // Sets the promotion row's visibility now; later changes arrive through
        // updatePromotionDetails.
        updatePromotionDetailsInternal();
        layout = mDialog.findViewById(R.id.settings_account_frame);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account row only opens the account activity; the details shown here are
                // refreshed through updateAccountDetails.
                AppCmm.startAccountActivity();
            }
        });
        updateAccountDetailsInternal();
        final Spinner fontSizeSpinner = mDialog.findViewById(R.id.font_size_spinner);
        layout = mDialog.findViewById(R.id.font_size_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSizeSpinner.performClick();
            }
        });
        // The stored index is used directly as the spinner position, so the spinner's items must
        // stay in the same order as the stored values.
        fontSizeSpinner.setSelection(AppPrefFile.getFontSize());
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The host callback runs only when setFontSize returns true; compass, walk trail,
                // zoom, center cross and guide follow the same pattern.
                if (AppPrefFile.setFontSize(i)){
                    mCallback.onFontSizeChanged();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final Spinner compassSpinner = mDialog.findViewById(R.id.compass_spinner);
        layout = mDialog.findViewById(R.id.compass_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compassSpinner.performClick();
            }
        });
        compassSpinner.setSelection(AppPrefFile.getAutoCompassMode());
        compassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (AppPrefFile.setAutoCompassMode(i)){
                    mCallback.onAutoCompassChanged();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final Spinner walkTrailSpinner = mDialog.findViewById(R.id.walk_trail_spinner);
        layout = mDialog.findViewById(R.id.walk_trail_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walkTrailSpinner.performClick();
            }
        });
        walkTrailSpinner.setSelection(AppPrefFile.getWalkTrailMode());
        walkTrailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (AppPrefFile.setWalkTrailMode(i)){
                    mCallback.onWalkTrailChanged();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Tapping the row calls toggle(), which fires the same change listener as touching the
        // switch itself.
        final Switch zoomSwitch = mDialog.findViewById(R.id.zoom_switch);
        layout = mDialog.findViewById(R.id.zoom_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomSwitch.toggle();
            }
        });
        zoomSwitch.setChecked(AppPrefFile.isZoomDispOn());
        zoomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switch states are stored as 1 for on and 0 for off, the same encoding used for
                // center cross and vibration.
                if (AppPrefFile.setZoomDisp(b ? 1 : 0)){
                    mCallback.onZoomButtonChanged();
                }
            }
        });
        final Switch centerCrossSwitch = mDialog.findViewById(R.id.center_cross_switch);
        layout = mDialog.findViewById(R.id.center_cross_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerCrossSwitch.toggle();
            }
        });
        centerCrossSwitch.setChecked(AppPrefFile.isCenterCrossOn());
        centerCrossSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (AppPrefFile.setCenterCross(b ? 1 : 0)){
                    mCallback.onCenterCrossChanged();
                }
            }
        });
        final Spinner naviDistSpinner = mDialog.findViewById(R.id.navi_distance_spinner);
        layout = mDialog.findViewById(R.id.navi_distance_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naviDistSpinner.performClick();
            }
        });
        naviDistSpinner.setSelection(AppPrefFile.getNaviDist());
        naviDistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Navigation distance, route and exit choices are only written to AppPrefFile; the
                // host is not notified, and they are saved when the dialog closes.
                AppPrefFile.setNaviDist(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final Spinner naviRouteSpinner = mDialog.findViewById(R.id.navi_route_spinner);
        layout = mDialog.findViewById(R.id.navi_route_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naviRouteSpinner.performClick();
            }
        });
        naviRouteSpinner.setSelection(AppPrefFile.getNaviRoute());
        naviRouteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AppPrefFile.setNaviRoute(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final Spinner naviExitSpinner = mDialog.findViewById(R.id.navi_exit_spinner);
        layout = mDialog.findViewById(R.id.navi_exit_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naviExitSpinner.performClick();
            }
        });
        naviExitSpinner.setSelection(AppPrefFile.getNaviExit());
        naviExitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AppPrefFile.setNaviExit(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final Spinner naviGuideSpinner = mDialog.findViewById(R.id.navi_guide_spinner);
        layout = mDialog.findViewById(R.id.navi_guide_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naviGuideSpinner.performClick();
            }
        });
        naviGuideSpinner.setSelection(AppPrefFile.getNaviExSpeak());
        naviGuideSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Guide changes notify the host only when setNaviExSpeak returns true.
                if (AppPrefFile.setNaviExSpeak(i)) {
                    mCallback.onNaviGuideChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final Switch vibrationSwitch = mDialog.findViewById(R.id.vibration_switch);
        layout = mDialog.findViewById(R.id.vibration_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switch.toggle() flips the state even on a disabled switch, so the row checks
                // isEnabled to keep vibration locked while voice is off.
                if (vibrationSwitch.isEnabled()) {
                    vibrationSwitch.toggle();
                }
            }
        });
        // Vibration can be changed only while voice is on, and it shows as checked only when voice
        // and vibration are both stored as on; e.g. voice off with vibration on shows an
        // unchecked, disabled switch.
        vibrationSwitch.setEnabled(AppPrefFile.isVoiceSoundOn());
        vibrationSwitch.setChecked(AppPrefFile.isVoiceSoundOn() && AppPrefFile.isVibrationOn());
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppPrefFile.setVibration(b ? 1 : 0);
            }
        });
        final SeekBar volumeSeekBar = mDialog.findViewById(R.id.volume_seekbar);
        // The bar drives the media stream volume directly and is not a stored preference.
        final AudioManager audioManager = (AudioManager)AppCmm.getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flag 0 changes the volume without showing the system volume panel. The bar is
                // then reset to the level the system actually applied, so it never shows a level
                // the stream did not take; e.g. dragging to 7 sets the stream to 7 and leaves the
                // bar at 7.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ImageView imageView = mDialog.findViewById(R.id.volume_on_off);
        // Brings the icon, the enabled states and the speech mute in line with the stored voice
        // setting before any click.
        setVoiceSoundImage();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The voice setting is flipped between 1 and 0, and the host is told (it gives the
                // module its choice at the next start). setVoiceSoundImage() then refreshes the
                // icon, enables or disables the volume bar and vibration switch, and mutes or
                // unmutes speech.
                AppPrefFile.setVoiceSound(AppPrefFile.isVoiceSoundOn() ? 0 : 1);
                WrtNavi.naviInterface.onVoiceSettingChanged(AppPrefFile.isVoiceSoundOn());
                setVoiceSoundImage();
            }
        });
        layout = mDialog.findViewById(R.id.tutorial_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tutorial runs only when the library fragment is found on the current
                // activity; otherwise the tap does nothing.
                WNaviLibFragment fragment = WNaviLib.findFragment(AppCmm.getActivity());
                if (fragment != null){
                    fragment.runTutorial();
                }
            }
        });
        layout = mDialog.findViewById(R.id.clear_history_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AppCmm.getActivity(), R.style.suggest_ThemeAppCompatAlertDialog);
                alert.setTitle(R.string.set_personal_clear_history);
                alert.setMessage(R.string.msg_clear_history);
                // Destination history and route history are both cleared only on the positive
                // button; the negative button just closes the prompt.
                alert.setPositiveButton(R.string.cmn_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PoiHistoryMgr.clearHistory();        //行き先履歴を削除
                        RouteDataMgr.clearRouteHistory();    //経路履歴を削除
                    }
                });
                alert.setNegativeButton(R.string.cmn_no, null);
                alert.show();
            }
        });
        layout = mDialog.findViewById(R.id.commuter_pass_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommuterPassDialog.show(AppCmm.getActivity().getSupportFragmentManager(), new CommuterPassDialog.Listener() {
                    @Override
                    public void onUserCommuterPass(boolean registed) {
                        // The result is saved at once rather than on dismiss, and the status text
                        // is updated on the settings dialog's own view.
                        AppPrefFile.setRegisteredCommuterPass(registed ? 1 : 0);
                        AppPrefFile.saveSettings();
                        TextView tv4 = mDialog.findViewById(R.id.commuter_pass_status);
                        tv4.setText(registed ? R.string.cmn_registered : R.string.cmn_not_registered);
                    }
                });
            }
        });
        TextView tv = mDialog.findViewById(R.id.commuter_pass_status);
        // Registered is shown only for a valid paid user who also has a stored registration, so a
        // stored registration alone reads as not registered.
        if (AccountPreferences.isValidPaidUser() && AppPrefFile.hasRegisteredCommuterPass()){
            tv.setText(R.string.cmn_registered);
        }
        else{
            tv.setText(R.string.cmn_not_registered);
        }
        final Spinner themeSpinner = mDialog.findViewById(R.id.theme_spinner);
        layout = mDialog.findViewById(R.id.theme_item);
        // The theme row and its spinner may be absent from the layout, and the whole theme setup
        // is skipped when either one is missing.
        if (layout != null) {
            if (themeSpinner != null) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        themeSpinner.performClick();
                    }
                });
                // The stored value is a theme id; it is turned into a spinner position here and
                // back into an id when an item is selected.
                themeSpinner.setSelection(getThemePosition(themeSpinner, AppPrefFile.getAppTheme()));
                themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Unlike the other spinners there is no changed-value check: each
                        // selection event stores the id, saves at once and passes the id to the
                        // host.
                        int theme = ThemeManager.getThemeId(i);
                        AppPrefFile.setAppTheme(theme);
                        AppPrefFile.saveSettings();
                        mCallback.onAppThemeChanged(theme);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
        layout = mDialog.findViewById(R.id.faq_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets the viewer start from a context that need not be an
                // Activity; the terms row below uses the same pattern with Cfg.URL_TERMS.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(Cfg.URL_FAQ);
                intent.setData(content_url);
                AppCmm.getContext().startActivity(intent);
            }
        });
        layout = mDialog.findViewById(R.id.inquiry_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both contact rows open PrivacyDialog and differ only in the raw text resource
                // they pass.
                PrivacyDialog.show(AppCmm.getActivity().getSupportFragmentManager(), R.raw.privacy);
            }
        });
        layout = mDialog.findViewById(R.id.report_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyDialog.show(AppCmm.getActivity().getSupportFragmentManager(), R.raw.privacy_noreply);
            }
        });
        layout = mDialog.findViewById(R.id.about_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String abouts = "ver " + AppUtils.getAppVersionName(AppCmm.getActivity()) + " on Android OS " + Build.VERSION.RELEASE +
                        "<br><br>" + AppCmm.getString(R.string.app_copyright_lf).replace("\n", "<br>") +
                        "<br><br>" + AppCmm.getString(R.string.cmn_mark_rect) + "<a href=\"" + Cfg.URL_ABOUT + "\">" + AppCmm.getString(R.string.app_about_linkto) + "</a>";
                AlertDialog.Builder alert = new AlertDialog.Builder(AppCmm.getActivity(), R.style.suggest_ThemeAppCompatAlertDialog);
                alert.setIcon(R.drawable.walknavi_icon);
                alert.setTitle(R.string.app_about_title);
                alert.setMessage(Html.fromHtml(abouts));
                alert.setPositiveButton(R.string.cmn_ok, null);
                AlertDialog dlg = alert.create();
                // The message view is looked up only after show, because the alert sets up its
                // content when it is shown; giving it LinkMovementMethod is what makes the link
                // tappable.
                dlg.show();
                ((TextView) dlg.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        layout = mDialog.findViewById(R.id.terms_item);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(Cfg.URL_TERMS);
                intent.setData(content_url);
                AppCmm.getContext().startActivity(intent);
            }
        });

        // Header colors follow the stored theme each time init runs; later theme changes arrive
        // through applyTheme.
        applyThemeInternal(ThemeManager.getTheme(AppPrefFile.getAppTheme()));
    }

    /**
     * Restyles the dialog for a new theme whether it is showing or not; does nothing before the
     * first showSetting.
     */
    public static void applyTheme(Theme theme){
        if (appSetting != null){
            appSetting.applyThemeInternal(theme);
        }
    }

    /**
     * theme.get returns resource ids here: two color ids resolved through AppCmm.getColor, and a
     * drawable id for the back icon.
     */
    private void applyThemeInternal(Theme theme){
        int primary;
        int accent;
        // COLOR_PRIMARY
        primary = AppCmm.getColor(theme.get("COLOR_PRIMARY"));

        // COLOR_ACCENT
        accent = AppCmm.getColor(theme.get("COLOR_ACCENT"));

        View header = mDialog.findViewById(R.id.settings_top_header);
        TextView title = mDialog.findViewById(R.id.settings_top_title);
        ImageView back = mDialog.findViewById(R.id.settings_back);
        // Nothing is restyled unless all three views are found; the header takes the primary color
        // and the title text the accent color.
        if (header != null && title != null && back != null){
            header.setBackgroundColor(primary);
            title.setTextColor(accent);
            back.setImageResource(theme.get("ICON_BACK"));
        }
    }

    private static void showPrivacyDialog(final int mailType) {
        int set_type = 0;
        int set_btn_type = 0;
        final String privacy;
        int id = (mailType == MAIL_TYPE_INQUIRY) ? R.raw.privacy : R.raw.privacy_noreply;
        final InputStream is = AppCmm.getContext().getResources().openRawResource(id);

        String privacyTmp = null;
        try {
            final byte[] data = new byte[is.available()];
            if (is.read(data) >= 0) {
                privacyTmp = new String(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        privacy = privacyTmp;
        if (mailType == MAIL_TYPE_INQUIRY) {
            set_type = R.string.set_inquiry;
            set_btn_type = R.string.set_btn_inquiry;
        } else {
            set_type = R.string.set_report;
            set_btn_type = R.string.set_btn_report;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(AppCmm.getActivity(), R.style.suggest_ThemeAppCompatAlertDialog);
        builder.setTitle(AppCmm.getString(set_type))
                .setMessage(privacy)
                .setPositiveButton(AppCmm.getString(set_btn_type), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mailType == MAIL_TYPE_INQUIRY) {
                            sendInquiryMail();
                        } else {
                            sendReportMail();
                        }
                    }
                })
                .setNegativeButton(AppCmm.getString(R.string.cmn_cancel), null)
                .create().show();
    }

    /**
     * Builds a mail body with Japanese labels holding the app version, the storage id (only for a
     * valid paid user), the device model with its OS release, the masked device id and an empty
     * section for the message. It then opens a mail app chooser addressed to Cfg.MAIL_SUPPORT.
     */
    public static void sendInquiryMail() {
        String body = "バージョン：行き方案内 v" + AppUtils.getAppVersionName(AppCmm.getActivity()) + "\n" +
                (AccountPreferences.isValidPaidUser() ? "ユーザーID：" + AccountPreferences.getStorageId() + "\n" : "") +
                "デバイス　：" + " " + Build.MODEL + " (Android OS " + Build.VERSION.RELEASE + ")" + "\n" +
                "デバイスID：" + " " + AccountPreferences.getMaskedUUID() + "\n" +
                "----------------------------------------------------------------" + "\n" +
                "＜お問合せ内容＞" + "\n" +
                "（ここにお問合せ内容をご記入ください）" + "\n";
        int status = ShareAppUtils.showShareMailAppSelector(AppCmm.getContext(), "行き方案内（Android）お問合せ", body, Cfg.MAIL_SUPPORT);
        // A status of -1 from the chooser leads to a dialog saying no mail client was found; other
        // values are not checked.
        if (status == -1){
            AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_mail_client_not_found));
        }
    }

    private static void sendReportMail() {
        String body = "バージョン：行き方案内 v" + AppUtils.getAppVersionName(AppCmm.getActivity()) + "\n" +
                (AccountPreferences.isValidPaidUser() ? "ユーザーID：" + AccountPreferences.getStorageId() + "\n" : "") +
                "デバイス　：" + " " + Build.MODEL + " (Android OS " + Build.VERSION.RELEASE + ")" + "\n" +
                "デバイスID：" + " " + AccountPreferences.getMaskedUUID() + "\n" +
                "----------------------------------------------------------------" + "\n" +
                "＜ご意見など＞" + "\n" +
                "（ここにご意見などをご記入ください）" + "\n";
        int status = ShareAppUtils.showShareMailAppSelector(AppCmm.getContext(), "行き方案内（Android）ご意見（返信不要）", body, Cfg.MAIL_SUPPORT);
        if (status == -1){
            AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_mail_client_not_found));
        }
    }

    /**
     * Clears the flag so the next show reruns init on the same dialog, reloading every control
     * from stored preferences and attaching fresh listeners; it neither closes nor rebuilds the
     * dialog.
     */
    public static void reinit(){
        if (initDone){
            initDone = false;
        }
    }

    /**
     * Everything here follows the stored voice flag: on gives the on icon, an enabled volume bar
     * and vibration switch, and unmuted speech; off gives the reverse. The vibration switch's
     * checked state is left as it is.
     */
    private void setVoiceSoundImage() {
        int id;
        if (AppPrefFile.isVoiceSoundOn()) {
            id = R.drawable.navi_btn_voice_on;
        } else {
            id = R.drawable.navi_btn_voice_off;
        }

        ImageView imageView = mDialog.findViewById(R.id.volume_on_off);
        imageView.setImageResource(id);
        SeekBar volumeSeekBar = mDialog.findViewById(R.id.volume_seekbar);
        volumeSeekBar.setEnabled(AppPrefFile.isVoiceSoundOn());
        Switch vibrationSwitch = mDialog.findViewById(R.id.vibration_switch);
        vibrationSwitch.setEnabled(AppPrefFile.isVoiceSoundOn());

        // 音声のON・OFFを適用する
        TextSpeech.setMute(!AppPrefFile.isVoiceSoundOn());
    }

    /**
     * Closes the dialog if the instance exists, which in turn triggers the save in the dismiss
     * listener.
     */
    public static void dismissSetting(){
        if (appSetting != null){
            appSetting.dismiss();
        }
    }

    /** アカウント詳細の表示 */
    private void updateAccountDetailsInternal(){
        // detailString stays empty unless an id is stored, and nothing is changed unless all three
        // text views are found.
        String draralorId = "";
        String detailString = "";
        TextView idTv = mDialog.findViewById(R.id.settings_account_id);
        TextView detailTv = mDialog.findViewById(R.id.settings_account_expiry_date);
        TextView statusTv = mDialog.findViewById(R.id.settings_account_status);
        if (idTv == null || detailTv == null || statusTv == null) return;

        draralorId = AccountPreferences.getDraralorId();
        // A registered id uses the member format and any other non-empty id uses the temporary
        // format.
        if (draralorId != null && !draralorId.equals("")){
            if (AccountPreferences.isRegistered()){
                // 会員
                detailString = AppCmm.getString(R.string.account_id, draralorId);
            }
            else{
                // 非会員
                detailString = AppCmm.getString(R.string.account_id_temporary, draralorId);
            }
        }

        // The expired case is tested first and needs a non-empty id, so an expired state with no
        // id falls through to the paid or not-logged-in cases.
        if (AccountPreferences.isExpired() == true && draralorId != null && draralorId.equals("") == false){
            // 期限切れ
            idTv.setText(detailString);
            detailTv.setText(AppCmm.getString(R.string.account_expired));
            detailTv.setVisibility(View.VISIBLE);
            // The present status appears only when a promotion has loaded and is active and at
            // least one feature is activated; e.g. an active promotion with zero activated
            // features hides the status line. The not-logged-in branch below applies the same
            // test.
            if (AppPr.hasLoadedPromotion() && AppPr.hasActivePromotion() && AccountPreferences.getActivatedFeatures() > 0){
                statusTv.setText(AppCmm.getString(R.string.account_status_valid_present));
                statusTv.setVisibility(View.VISIBLE);
            }
            else{
                statusTv.setVisibility(View.GONE);
            }
        }
        else if (AccountPreferences.isValidPaidUser()){
            // 会員プラン
            idTv.setText(detailString);
            // Both texts format the same expiry date; a subscription only labels it as a renewal
            // date.
            if (AccountPreferences.isSubscribed()){
                // 自動更新
                detailTv.setText(AppCmm.getString(R.string.account_renewal_date, AccountPreferences.getExpiryDate()));
                detailTv.setVisibility(View.VISIBLE);
            }
            else{
                detailTv.setText(AppCmm.getString(R.string.account_expiry_date, AccountPreferences.getExpiryDate()));
                detailTv.setVisibility(View.VISIBLE);
            }
            statusTv.setText(AppCmm.getString(R.string.account_status_valid_plan));
            statusTv.setVisibility(View.VISIBLE);
        }
        else{
            // 未ログイン or 非会員プラン
            idTv.setText(AppCmm.getString(R.string.account_not_logged_in));
            detailTv.setVisibility(View.GONE);
            if (AppPr.hasLoadedPromotion() && AppPr.hasActivePromotion() && AccountPreferences.getActivatedFeatures() > 0){
                statusTv.setText(AppCmm.getString(R.string.account_status_valid_present));
                statusTv.setVisibility(View.VISIBLE);
            }
            else{
                statusTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the promotion row for valid paid users. Otherwise the row shows while a loaded, active
     * promotion still has presents left, counted as the maximum minus the number activated; e.g. a
     * maximum of 3 with 1 activated leaves 2 and the row shows, while 3 with 3 leaves 0 and it
     * hides.
     */
    private void updatePromotionDetailsInternal(){
        LinearLayout layout = mDialog.findViewById(R.id.settings_promotion_frame);
        // Returns without change when the layout has no promotion row.
        if (layout == null) return;

        if (AccountPreferences.isValidPaidUser()){
            layout.setVisibility(View.GONE);
        }
        else if (AppPr.hasLoadedPromotion() && AppPr.hasActivePromotion() && AppPr.getPromotion().getMaxPresent() - AccountPreferences.getActivatedFeatures() > 0){
            layout.setVisibility(View.VISIBLE);
        }
        else {
            layout.setVisibility(View.GONE);
        }
    }
}
