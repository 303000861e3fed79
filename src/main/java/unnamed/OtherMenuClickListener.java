/*
 * Handles a button click in a dialog shown from the other-menu screen, with actionType picking one
 * of several actions. These are loading a search, opening a bundled web page, logout, account
 * deletion, the home address form, coupon history, copying notice text, or a support email. The
 * coupon action reads every stored coupon history row, turns each into an id-and-date string and
 * joins them with colons. It then stores the result in the activity's private preferences and
 * passes it to a web view screen. Every branch works through the OtherMenuActivity given at
 * construction.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.jid.ui.DeleteAccountActivity;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.coupon.CouponManagerWebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtherMenuClickListener implements DialogInterface.OnClickListener {
    public final OtherMenuActivity activity;

    /**
     * Values 0 to 6 pick a case; any other value falls to the default search action.
     */
    public final byte actionType;

    public OtherMenuClickListener(OtherMenuActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        OtherMenuActivity mContext = activity;
        byte type = actionType;

        switch(type) {
            default: {
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                Locale l = Locale.ROOT;
                
                // The search URL is the built base, then the setting query parameters, then fixed
                // c and sort parameters.
                String tUrl = CommonUtils.concat3(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), "&c=90&sort=0");
                NodeSearchWorker search = new NodeSearchWorker(mContext.self, null);
                
                search.load(CallSite.FROM_HERE, tUrl, -1);
                break;
            }
            case 0: {
                // sugotoku
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                // The flag is saved before the page opens, so it is already set when
                // WebViewActivity starts.
                AppSettings.saveBoolean("PF_SUGOTOKU_PRIVACY_RESUME", true);
                Intent i = new Intent(mContext.self, WebViewActivity.class);
                i.putExtra("WEBVIEW_TARGETURL", "file:///android_asset/sugotoku_index.html");
                mContext.startActivity(i);
                break;
            }
            case 1: {
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                mContext.logoutWithReason(mContext.self, mContext.previousActivity, "logoutMenu");
                break;
            }
            case 2: {
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                mContext.jidSessionManager.getClass();
                // The activity is stored in the static JidActivityHolder before
                // DeleteAccountActivity starts, and that reference remains after this handler
                // returns.
                JidActivityHolder.activity = mContext.self;
                Context context = mContext.self;
                context.getClass();
                context.startActivity(new Intent(context, DeleteAccountActivity.class));
                break;
            }
                case 3: {
                    ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                    Intent mIntent = new Intent(mContext, InputAddressActivity.class);
                    // MODE_MY_HOME set to true tells InputAddressActivity which mode to run in.
                    mIntent.putExtra("MODE_MY_HOME", true);
                    mContext.startActivity(mIntent);

                break;
            }
            case 4: {
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                // The dialog is dismissed first. which then picks the target: 0 opens
                // CouponWebViewActivity and any other button opens CouponManagerWebViewActivity,
                // with the same list built for both.
                dialog.dismiss();

                if (which == 0) {
                    // All rows of the coupon table are read; a null cursor means nothing opens.
                    Cursor mCursor = mContext.getContentResolver().query(CouponContract.CONTENT_URI, null, null, null, null);
                    if (mCursor != null) {
                        // startManagingCursor hands the cursor's lifecycle to the activity, so it
                        // is not closed here.
                        mContext.startManagingCursor(mCursor);
                        Intent mmIntent = new Intent (mContext, CouponWebViewActivity.class);//クーポン履歴
                        ArrayList<String> cArray = new ArrayList<String>();
                        while(mCursor.moveToNext()) {
                            mCursor.getString(mCursor.getColumnIndexOrThrow("_id"));
                            // Each coupon_history value must be JSON holding a couponId string;
                            // the _id read just above is discarded.
                            String coupon_id = mCursor.getString(mCursor.getColumnIndexOrThrow("coupon_history"));
                            try {
                                JSONObject colp_id = new JSONObject(coupon_id);
                                String cID = colp_id.getString("couponId");
                                Date date = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                                // Each entry is the coupon id, an underscore and today's date as
                                // yyyy/MM/dd, so every entry carries the click date rather than a
                                // stored one.
                                String idDate = (cID + "_" + df.format(date));
                                // If the id holds commas, the entry splits and the parts are added
                                // last first: id A,B gives B_ plus the date, then A.
                                String[] a = new String(idDate).split(",");
                                if(a[0] != null){
                                    for(int count = a.length - 1; count >= 0; count--) {
                                        cArray.add(a[count]);
                                    }
                                }
                            } catch(NullPointerException npe) {
                            } catch(JSONException je) {
                                // Rows with bad JSON or no couponId are logged and skipped; a
                                // NullPointerException skips the row without logging.
                                AppHelper.logException(je);
                            }
                        }
                        try {
                            StringBuilder cbuilder = new StringBuilder();
                            // Entries are joined with colons, so A_d and B_d become A_d:B_d; no
                            // rows gives an empty string.
                            for (String past : cArray) {
                                if (cbuilder.length() > 0) {
                                    cbuilder.append(":");
                                }
                                cbuilder.append(past);
                            }
                            SharedPreferences pre = mContext.getPreferences(Context.MODE_PRIVATE);
                            // Prefdate is rewritten on every click, so the page gets the list
                            // just built.
                            mContext.getPreferences(Context.MODE_PRIVATE).edit().putString("Prefdate", cbuilder.toString()).apply();
                            // apply() updates the in-memory preferences at once, so this read sees
                            // the value written just above.
                            mmIntent.putExtra("result_facility_id", pre.getString("Prefdate", null));
                            // REORDER_TO_FRONT brings an existing instance of the web view
                            // activity forward instead of stacking a new one.
                            mmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            mContext.startActivity(mmIntent);
                        } catch (NullPointerException e) {
                        }
                    }
                } else {
                    // Builds the same list as the branch above, except that any row exception is
                    // logged, and a NullPointerException while starting is logged too.
                    Cursor mCursor = mContext.getContentResolver().query(CouponContract.CONTENT_URI, null, null, null, null);
                    if (mCursor != null) {
                        mContext.startManagingCursor(mCursor);
                        Intent mmIntent = new Intent (mContext, CouponManagerWebViewActivity.class);//クーポン履歴
                        ArrayList<String> cArray = new ArrayList<String>();
                        while(mCursor.moveToNext()) {
                            mCursor.getString(mCursor.getColumnIndexOrThrow("_id"));
                            String coupon_id = mCursor.getString(mCursor.getColumnIndexOrThrow("coupon_history"));
                            try {
                                JSONObject colp_id = new JSONObject(coupon_id);
                                String cID = colp_id.getString("couponId");
                                Date date = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                                String idDate = (cID + "_" + df.format(date));
                                String[] a = new String(idDate).split(",");
                                if(a[0] != null){
                                    for(int count = a.length - 1; count >= 0; count--) {
                                        cArray.add(a[count]);
                                    }
                                }
                            } catch(Exception je) {
                                AppHelper.logException(je);
                            }
                        }
                        try {
                            StringBuilder cbuilder = new StringBuilder();
                            for (String past : cArray) {
                                if (cbuilder.length() > 0) {
                                    cbuilder.append(":") ;
                                }
                                cbuilder.append(past);
                            }
                            SharedPreferences pre = mContext.getPreferences(Context.MODE_PRIVATE);
                            mContext.getPreferences(Context.MODE_PRIVATE).edit().putString("Prefdate", cbuilder.toString()).apply();
                            mmIntent.putExtra("result_facility_id", pre.getString("Prefdate", null));
                            mmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            mContext.startActivity(mmIntent);
                        } catch (NullPointerException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                break;
            }
            case 5: {
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                // With no clipboard service, nothing is copied and no toast appears.
                ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (c != null) {
                    // The clip has an empty label and holds the current notice text.
                    ClipData cd = ClipData.newPlainText("", AppState.getNoticeText());
                    c.setPrimaryClip(cd);
                    Toast.makeText(mContext.getApplicationContext(), R.string.fav_copy, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 6: {
                ResponseParser nodeSearchResultXml = OtherMenuActivity.accountInfo;
                try {
                    // The body is a fixed trouble-fixing string followed by the support info from
                    // FaqMessageActivity.
                    String report = mContext.getString(R.string.fixing_troubles) + FaqMessageActivity.getSupportInfo(true);
                    // Subject and body pass through encodeUrlSpaces before going into the mailto
                    // URI.
                    String mailUri = "mailto:android-support@support.example?subject=" + MetadataHelper.encodeUrlSpaces(mContext.getString(R.string.ibis_mail_from_name)) + "&body=" + MetadataHelper.encodeUrlSpaces(report);

                    Intent mailerIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(mailUri));
                    mContext.startActivity(mailerIntent);
                    // The menu activity finishes right after handing off to the mail app.
                    mContext.finish();
                } catch (android.content.ActivityNotFoundException ae) {
                    // When no app can handle the mailto intent, a confirmation dialog with a
                    // single Close button is shown instead, and the activity stays open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext.self)
                            .setTitle(R.string.dialog_title_confirmation)
                            .setMessage(R.string.dialog_message_no_mailer_app)
                            .setNeutralButton(mContext.getString(R.string.Close), new CancelClickListener((byte) 25));
                    // Showing a dialog on a finishing activity fails, so the dialog is skipped in
                    // that case.
                    if (!mContext.isFinishing()) {
                        builder.show();
                    }
                }
                break;
            }
        }
    }
}
