/*
 * Builds the route share menu as an AlertDialog whose buttons each dismiss the dialog and report
 * one SHARE_* code to a Listener. The host must call setListener, setScreenshotAvailable and
 * setScreenshotActive before the dialog is created. onCreateDialog reads those fields once to wire
 * the buttons and pick the screenshot icon. A debug preference adds four language buttons that
 * skip the listener and start a demo navigation directly.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class ShareMenuDialog extends DialogFragment {
    private AlertDialog mDialog;
    private Listener mListener;
    private boolean mScreenshotAvailable;
    private boolean mScreenshotActive;
    /**
     * These codes are passed to Listener.onShareActionSelected, one for each button below.
     */
    public static final int SHARE_MAIL = 1;
    public static final int SHARE_CALENDAR = 2;
    public static final int SHARE_LINE = 3;
    public static final int SHARE_OTHER = 4;
    public static final int SHARE_FAVORITE = 5;
    public static final int SHARE_SCREENSHOT = 6;
    /**
     * Implemented by the host. It must be set before any button is tapped, since every click
     * handler calls it directly.
     */
    public interface Listener {
        public void onShareActionSelected(int shareAction);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setTitle(R.string.share_menu_title);

        ViewGroup root = (ViewGroup) mDialog.findViewById(R.id.contentPanel);
        View view = inflater.inflate(R.layout.share_menu_content, root);
        ImageButton btn_mail = (ImageButton) view.findViewById(R.id.btn_share_menu_mail);
        btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the host reacts to the chosen
                // action.
                mDialog.dismiss();
                mListener.onShareActionSelected(SHARE_MAIL);
            }
        });
        ImageButton btn_calendar = (ImageButton) view.findViewById(R.id.btn_share_menu_calendar);
        btn_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onShareActionSelected(SHARE_CALENDAR);
            }
        });
        ImageButton btn_line = (ImageButton) view.findViewById(R.id.btn_share_menu_line);
        btn_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onShareActionSelected(SHARE_LINE);
            }
        });
        ImageButton btn_other = (ImageButton) view.findViewById(R.id.btn_share_menu_other);
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onShareActionSelected(SHARE_OTHER);
            }
        });
        ImageButton btn_favorite = (ImageButton) view.findViewById(R.id.btn_share_menu_favorite);
        btn_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onShareActionSelected(SHARE_FAVORITE);
            }
        });
        ImageButton btn_screenshot = (ImageButton) view.findViewById(R.id.btn_share_menu_screenshot);
        // Icon choice works like this. Active and available keeps the layout's icon and can be
        // tapped. Inactive but available shows the paid icon and can still be tapped. Unavailable
        // always shows the disabled icon and ignores taps, whatever mScreenshotActive is.
        if (!mScreenshotActive) btn_screenshot.setImageResource(R.drawable.btn_share_menu_screenshot_paid);
        if (mScreenshotAvailable) {
            btn_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mListener.onShareActionSelected(SHARE_SCREENSHOT);
                }
            });
        } else {
            btn_screenshot.setImageResource(R.drawable.btn_share_menu_screenshot_disabled);
            btn_screenshot.setClickable(false);
            btn_screenshot.setEnabled(false);
        }

        LinearLayout multiLangBtn = (LinearLayout) view.findViewById(R.id.share_menu_test_multilang_navi);
        // The flag comes from the app's debug preferences; when it is off, the whole language row
        // is removed from the layout.
        if (AppPrefFile.getDbg("DBG_MLANG_DEMO")) {
            multiLangBtn.setVisibility(View.VISIBLE);

            // Indexes 0 to 3 pick the en, cn, tw and kr buttons. lang is a fresh final on each
            // pass, so each listener captures its own code.
            for (int i = 0; i < 4; i++) {
                ImageButton btn = null;
                final String lang;
                switch (i) {
                    case 0:	btn = (ImageButton) view.findViewById(R.id.btn_share_menu_mlang_en); lang = "en"; break;
                    case 1:	btn = (ImageButton) view.findViewById(R.id.btn_share_menu_mlang_cn); lang = "cn"; break;
                    case 2:	btn = (ImageButton) view.findViewById(R.id.btn_share_menu_mlang_tw); lang = "tw"; break;
                    default: btn = (ImageButton) view.findViewById(R.id.btn_share_menu_mlang_kr); lang = "kr"; break;
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        AppCmm.showDemoMultiLangNavi(lang);
                    }
                });
            }

        } else {
            multiLangBtn.setVisibility(View.GONE);
        }

        // The inflated view becomes the dialog body only after all its buttons are wired.
        mDialog.setView(view);

        return mDialog;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Read only in onCreateDialog, so changing it after the dialog is built does not affect the
     * button already shown.
     */
    public void setScreenshotAvailable(boolean available) {
        mScreenshotAvailable = available;
    }

    public void setScreenshotActive(boolean active) {
        mScreenshotActive = active;
    }
}
