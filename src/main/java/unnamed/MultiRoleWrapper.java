/*
 * Routes activity results, request responses and request failures to screen-specific handling,
 * with the kind byte fixed at construction choosing the branch in each of the three callbacks. In
 * every branch target is cast to the screen class that branch expects, so kind and target must be
 * passed as a matching pair. Result branches pass a station and coordinates back to the caller,
 * apply a chosen area index, fill a search box from speech results, or reload memo data. Response
 * branches show a sign-up confirmation, refresh account status, or turn a purchasable-item list
 * into parallel arrays before opening a billing connection. The login failure branch maps error
 * codes to dialogs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;


import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import jp.co.draralor.jid.ui.LoginFragment;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;
import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

public final class MultiRoleWrapper implements ResultCallback2, RequestCallback {
    // selects which role this instance plays and how target is interpreted
    public final byte kind;
    /**
     * Each branch casts this to its own screen type, so a kind paired with the wrong target fails
     * with ClassCastException.
     */
    public final Object target;

    /**
     * Kinds read by the switches below are 7, 10, 11, 12, 23 and 25; other values fall to each
     * switch's default branch.
     */
    public MultiRoleWrapper(byte kind, Object obj) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public void onResult(Object obj) {
        switch (kind) {
            case 7: {
                ActivityResult activityResult = (ActivityResult) obj;
                final InputAddressSelectionActivity inputAddressSelectionActivity = (InputAddressSelectionActivity) target;

                // A fresh intent is returned in both paths, so the caller never gets back the
                // incoming extras themselves.
                Intent intent = new Intent();

                Intent data = activityResult.getData();
                // With no data or no extras the caller gets RESULT_CANCELED with an empty intent.
                if (data == null || data.getExtras() == null) {
                    inputAddressSelectionActivity.setResult(Activity.RESULT_CANCELED, intent);
                } else {
                    // The station value is copied as its string form, whatever type it was stored
                    // as.
                    intent.putExtra("station", data.getExtras().get("station").toString());

                    // Coordinates are copied only when both keys are present. Passing one without
                    // the other adds neither, and a present value is read as an int with 0 as
                    // fallback.
                    if (data.getExtras().containsKey("INTENT_PARAM_LAT") && data.getExtras().containsKey("INTENT_PARAM_LON")) {
                        int lat = data.getExtras().getInt("INTENT_PARAM_LAT", 0);
                        int lon = data.getExtras().getInt("INTENT_PARAM_LON", 0);

                        intent.putExtra("INTENT_PARAM_LAT", lat);
                        intent.putExtra("INTENT_PARAM_LON", lon);
                    }
                    inputAddressSelectionActivity.setResult(Activity.RESULT_OK, intent);
                }

                // Finishes in both paths, so this screen closes whether or not a station was
                // chosen.
                inputAddressSelectionActivity.finish();
                break;
            }

            case 10:
                ActivityResult activityResult2 = (ActivityResult) obj;
                final LiveFilterActivity activity2 = (LiveFilterActivity) target;

                // Only result code 100 is acted on here. RESULT_OK or RESULT_CANCELED leave the
                // area unchanged.
                if (activityResult2.getResultCode() == 100) {
                    Intent intent2 = activityResult2.getData();
                    if (intent2 != null) {
                        BaseBundle bundle = intent2.getExtras();
                        if (bundle == null || !bundle.containsKey("LIVE_SELECTED_AREA")) {
                            break;
                        }

                        int selectedAreaIndex = bundle.getInt("LIVE_SELECTED_AREA");
                        TextView buttonLabel = activity2.areaButton;
                        // The index must be a valid position in the area string array. For
                        // example, index 2 picks the third name, which is formatted into the
                        // button label.
                        String selectedAreaName = activity2.getResources().getStringArray(R.array.ipt_live_area)[selectedAreaIndex];
                        buttonLabel.setText(activity2.getString(R.string.btn_livefilter_area, selectedAreaName));
                        // The label and the stored index are updated together, so the selection
                        // the screen holds matches what the button shows.
                        activity2.selectedArea = selectedAreaIndex;
                    }
                }
                break;

            case 11:
                ActivityResult activityResult3 = (ActivityResult) obj;
                final LiveFilterRouteActivity activity3 = (LiveFilterRouteActivity) target;

                int resultCode = activityResult3.getResultCode();
                Intent data = activityResult3.getData();

                // Any result code other than RESULT_CANCELED is accepted, as long as the returned
                // intent carries extras.
                if (resultCode != Activity.RESULT_CANCELED && data != null && data.getExtras() != null) {
                    List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results == null) {
                        break;
                    }
                    String routeFromKeyword = activity3.getString(R.string.str_live_filter_like_route_from);

                    String bestResult = "";
                    // Picks the first non-empty recognition result. If every entry is empty, the
                    // loop ends on the last one and nothing below runs.
                    Iterator<String> iterator = results.iterator();
                    while (iterator.hasNext()) {
                        bestResult = iterator.next();
                        if (!TextUtils.isEmpty(bestResult)) {
                            break;
                        }
                    }

                    boolean autoSearch = false;
                    if (!TextUtils.isEmpty(bestResult)) {
                        // Text from the keyword onward is cut off and a search is started. For
                        // example, with keyword K, the result "abcKdef" becomes "abc" and triggers
                        // a search. Without the keyword the text is only placed in the field.
                        if (bestResult.contains(routeFromKeyword)) {
                            int routeFromIndex = bestResult.indexOf(routeFromKeyword);
                            bestResult = bestResult.substring(0, routeFromIndex);
                            autoSearch = true;
                        }

                        EditText routeEditText = activity3.findViewById(R.id.searchInput);
                        routeEditText.setText(bestResult);

                        if (autoSearch) {
                            int mode = LiveFilterRouteActivity.DEFAULT_MODE;
                            // Runs after setText, so the search sees the trimmed text already in
                            // the input field.
                            activity3.search();
                        }
                    }
                }
                break;

            default: {
                ActivityResult activityResult4 = (ActivityResult) obj;
                final MemoActivity activity4 = (MemoActivity) target;

                // Reloads only on RESULT_OK. It reloads tickets first, then refreshes the
                // summaries and the total amount, in that order.
                if (activityResult4.getResultCode() == Activity.RESULT_OK) {
                    boolean selectMode = MemoActivity.selectMode;
                    activity4.loadTickets();
                    activity4.updateSummaries();
                    activity4.updateTotalAmount();
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        switch (kind) {
            case 12: {
                LoginFragment fragment = (LoginFragment) target;
                Account account = (Account) obj;

                // getClass() makes a null account fail right here with NullPointerException before
                // any dialog is built.
                account.getClass();
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(fragment.requireActivity());
                dialogBuilder.setTitle(R.string.str_confirm);
                dialogBuilder.setMessage(R.string.str_need_online_signup);
                // The positive button's handler is kind 3, bound to the same fragment.
                LoginDialogClickListener clickListener = new LoginDialogClickListener(fragment, (byte) 3);
                dialogBuilder.setPositiveButton(R.string.str_kakunin, clickListener);
                dialogBuilder.show();
                break;
            }

            case 23:
                Boolean isOnline = (Boolean)obj;
                // Unboxing means a null response would throw here. Account status is refreshed
                // only for true.
                if (isOnline) {
                    OtherMenuActivity it = (OtherMenuActivity)target;
                    ResponseParser parser = OtherMenuActivity.accountInfo;
                    it.updateAccountStatus();
                }
                break;

            case 25:
                List purchaseList2 = (List)obj;
                PlayBillingActivity it2 = (PlayBillingActivity)target;

                // A null or empty list leaves the shared ticket list untouched and opens no
                // billing connection.
                if (purchaseList2 != null && !purchaseList2.isEmpty()) {
                    InAppTicketList list = new InAppTicketList();
                    // Stored in a static field, so the table is shared across instances of the
                    // billing screen and replaced on each non-empty response.
                    PlayBillingActivity.ticketList = list;
                    PlayBillingActivity.ticketList.purchasableItems = purchaseList2;
                    PlayBillingActivity.ticketList.size = purchaseList2.size();

                    // Five parallel arrays sized to the list, where index i in each describes the
                    // i-th item.
                    PlayBillingActivity.ticketList.ids = new String[PlayBillingActivity.ticketList.size];
                    PlayBillingActivity.ticketList.counts = new int[PlayBillingActivity.ticketList.size];
                    PlayBillingActivity.ticketList.units = new String[PlayBillingActivity.ticketList.size];
                    PlayBillingActivity.ticketList.trialFlags = new int[PlayBillingActivity.ticketList.size];
                    PlayBillingActivity.ticketList.prices = new int[PlayBillingActivity.ticketList.size];

                    for (int i = 0; i < purchaseList2.size(); i++) {
                        PurchasableItem purchasable2 = (PurchasableItem) purchaseList2.get(i);
                        PlayBillingActivity.ticketList.ids[i] = purchasable2.getId();
                        PlayBillingActivity.ticketList.counts[i] = purchasable2.getCount();
                        PlayBillingActivity.ticketList.units[i] = purchasable2.getUnit();
                        // The trial flag is stored as 1 or 0. For a two-item list where only the
                        // second has a trial, trialFlags becomes {0, 1}.
                        PlayBillingActivity.ticketList.trialFlags[i] = purchasable2.getHasTrial() ? 1 : 0;

                        PlayBillingActivity.ticketList.prices[i] = purchasable2.getPrice();

                        String id = PlayBillingActivity.ticketList.ids[i];
                        int count = PlayBillingActivity.ticketList.counts[i];
                        int trialFlag = PlayBillingActivity.ticketList.trialFlags[i];
                    }

                    // The billing connection starts only after the ticket arrays are filled, so
                    // they are ready when it proceeds. Router kind 2 serves this screen.
                    it2.billingRouter = new BillingRouter(it2, (byte)2);
                    it2.billingRouter.connectBilling(true);
                    break;
                }
                break;

            default:
                List purchaseList = (List)obj;
                PlayBillingWebviewActivity t2 = (PlayBillingWebviewActivity)target;

                // Same conversion as kind 25, but into this activity's own productList instead of
                // a static field. A null or empty list does nothing.
                if (purchaseList != null) {
                    if (!purchaseList.isEmpty()) {
                        t2.productList = new InAppTicketList();
                        t2.productList.purchasableItems = purchaseList;
                        t2.productList.size = purchaseList.size();
                        t2.productList.ids = new String[t2.productList.size];
                        t2.productList.counts = new int[t2.productList.size];
                        t2.productList.units = new String[t2.productList.size];
                        t2.productList.trialFlags = new int[t2.productList.size];
                        t2.productList.prices = new int[t2.productList.size];

                        for (int i2 = 0; i2 < purchaseList.size(); i2++) {
                            PurchasableItem purchasable = (PurchasableItem) purchaseList.get(i2);
                            t2.productList.ids[i2] = purchasable.getId();
                            t2.productList.counts[i2] = purchasable.getCount();
                            t2.productList.units[i2] = purchasable.getUnit();
                            t2.productList.trialFlags[i2] = purchasable.getHasTrial() ? 1 : 0;

                            t2.productList.prices[i2] = purchasable.getPrice();

                            String str = t2.productList.ids[i2];
                            int i5 = t2.productList.counts[i2];
                            int i6 = t2.productList.trialFlags[i2];
                        }

                        // Router kind 3 is kept in accountRegistrar and connected only after
                        // productList is complete.
                        t2.accountRegistrar = new BillingRouter(t2, (byte)3);
                        t2.accountRegistrar.connectBilling(true);
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(JidError jidError) {
        switch (kind) {
            case 12:
                LoginFragment loginFragment = (LoginFragment) target;
                // getClass() fails fast with NullPointerException on a null error before its code
                // is read.
                jidError.getClass();
                int errorCode = jidError.code;

                // Code 10223 gets a two-button dialog: the positive button uses handler kind 2 on
                // the fragment, the negative uses cancel handler kind 5.
                if (errorCode == 10223) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(loginFragment.requireActivity());
                    builder.setTitle(R.string.str_jid_lock_alert);
                    builder.setMessage(R.string.str_jid_please_open_webpage);
                    LoginDialogClickListener openListener = new LoginDialogClickListener(loginFragment, (byte) 2);
                    builder.setPositiveButton(R.string.str_jid_open, openListener);
                    CancelClickListener closeListener = new CancelClickListener((byte) 5);
                    builder.setNegativeButton(R.string.btn_close, closeListener);
                    builder.show();
                } else {
                    // Codes 10221, 10222 and 10216 each open their own fragment dialog. Code 10001
                    // shows the network-status message.
                    if (errorCode == 10221) {
                        loginFragment.showDiscardDialog();
                    } else if (errorCode == 10222) {
                        loginFragment.showRetryDialog();
                    } else if (errorCode == 10216) {
                        loginFragment.showConfirmEmailDialog();
                    } else if (errorCode == 10001) {
                        loginFragment.showErrorDialog(R.string.str_check_netstatus);
                    } else {
                        // Code 10212 gets its own error string. Every code not matched above gets
                        // the generic failure string.
                        if (errorCode != 10212) {
                            loginFragment.showErrorDialog(R.string.str_jid_failed);
                        } else {
                            loginFragment.showErrorDialog(R.string.str_jid_error);
                        }
                        break;
                    }
                }
                break;
            case 23:
                // For kinds 23, 25 and the default, the error is only turned into a string and no
                // dialog or state change follows.
                Objects.toString(jidError);
                break;

            case 25: {
                JidError jidErr3 = jidError;
                jidErr3.toString();
                break;
            }

            default: {
                JidError jidErr2 = jidError;
                jidErr2.toString();
                break;
            }
        }
    }

    /**
     * Fixes kind at 19 and keeps only the EditText as target; the layout and text view arguments
     * are not stored.
     */
    public MultiRoleWrapper(LinearLayout layout, EditText editText, TextView textView) {
        kind = 19;
        target = editText;
    }

    /**
     * Fixes kind at 28 and keeps only the first UUID as target; the int, byte array and UUID array
     * are not stored.
     */
    public MultiRoleWrapper(UUID uuid, int value, byte[] data, UUID[] uuids) {
        kind = 28;
        target = uuid;
    }
}
