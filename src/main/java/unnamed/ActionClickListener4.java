/*
 * Runs one of many screen actions when a view is clicked, picked by the byte code given at
 * construction. The target object passed alongside is cast to whatever type that code's branch
 * expects, so whoever creates the listener must pair each code with a matching target. Most
 * branches finish an activity, start another one or dismiss a dialog. A few first write settings
 * or the shared TransitUtils selection state. The billing branch (14) reads the shared ticket list
 * and app state, then shows a dialog or an alert, or stores the chosen ticket and asks the billing
 * router to restore tickets.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.button.MaterialButtonGroup;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.MapSelectActivity;
import jp.co.draralor.nrkj.common.PrivacyPolicy;
import jp.co.draralor.nrkj.common.PrivacyPolicyCn;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.LiveMessageActivity;
import jp.co.draralor.nrkj.config.MapMessageActivity;
import jp.co.draralor.nrkj.config.PrivacyMessageActivity;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.other.OtherMenuShortcutActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.SanrioDialogActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any id without its own case, such as 6, 7, 8, 11, 25 or
     * anything above 28, falls to the default branch.
     */
    public final byte actionId;
    /**
     * Each branch casts this to its own type, so a code paired with the wrong kind of target
     * throws ClassCastException when the view is clicked.
     */
    public final Object target;

    public ActionClickListener4(byte actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                // The clicked view must be a TextView. Its text goes back to the caller as the
                // chosen route, with the activity's route tag and result code 100.
                CharSequence title = ((TextView)view).getText();
                Intent intent = new Intent();
                intent.putExtra("DraralorLiveFilterRoute", title.toString());
                // The target here is an ApiResponseHandler, and its activity field must hold the
                // LiveFilterRouteActivity.
                LiveFilterRouteActivity activity = (LiveFilterRouteActivity)((ApiResponseHandler)target).activity;
                intent.putExtra("DraralorLiveFilterRouteTag", activity.routeTag);
                // The result is set before finish so that the caller receives the intent.
                activity.setResult(100, intent);
                activity.finish();
                return;
            }
            case 1: {
                ((LiveMessageActivity)target).finish();
                return;
            }
            case 2: {
                ((Context)target).startActivity(new Intent(((Context)target), LiveMessageActivity.class));
                return;
            }
            case 3: {
                // The banner tap is logged before the external page is handed to ACTION_VIEW,
                // usually a browser.
                MetadataHelper.logEventWithLabel("LpActivity", "sugotokuBanner");
                ((LpActivity)target).startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://www.partner-portal.example/cs/cpsite.html?url=https://apps.routefinder.example/dcm/tmpl/&mopoa=17736933&listcparam=143225&listsparam=17736933")));
                return;
            }
            case 4: {
                ((MapMessageActivity)target).finish();
                return;
            }
            case 5: {
                MapSelectActivity mapSelectActivity = (MapSelectActivity)target;
                // Clears the shared static selection so no later reader sees the old point; kind,
                // coordinates and distance all go back to zero.
                TransitUtils.selectedPoint = null;
                TransitUtils.selectedPointKind = 0;
                TransitUtils.selectedPointX = 0;
                TransitUtils.selectedPointY = 0;
                TransitUtils.selectedPointDistance = 0.0;
                Marker marker = mapSelectActivity.marker;
                // No marker exists until a point has been placed, so the null check guards the
                // remove.
                if (marker != null) {
                    marker.remove();
                }
                ((TextView)mapSelectActivity.findViewById(jp.co.draralor.nrkj.R.id.id_090734)).setText(jp.co.draralor.nrkj.R.string.text_13079c);
                return;
            }
            case 9: {
                RouteFragment2 routeFragment2 = (RouteFragment2)target;
                TransitUtils.startLpActivity(9, routeFragment2.getContext());
                return;
            }
            case 10: {
                ((OtherMenuShortcutActivity)target).finish();
                return;
            }
            case 12: {
                PhoneAuthActivity phoneAuthActivity = (PhoneAuthActivity)target;
                Intent intent = new Intent();
                // Reports RESULT_OK with SKIP set to true, then closes the screen.
                intent.putExtra("SKIP", true);
                phoneAuthActivity.setResult(Activity.RESULT_OK, intent);
                phoneAuthActivity.finish();
                return;
            }
            case 13: {
                PlayBillingActivity playBillingActivity = (PlayBillingActivity)target;
                // Opens the LP screen in mode 0, then finishes the billing screen so it is no
                // longer on the back stack.
                Intent intent = new Intent(playBillingActivity, LpActivity.class);
                intent.putExtra("LpMode", 0);
                playBillingActivity.startActivity(intent);
                playBillingActivity.finish();
                return;
            }
            case 14: {
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2)target;
                PlayBillingActivity billingActivity = (PlayBillingActivity)multiTypeAdapter2.source;
                // The view tag must be an Integer index; if the tag is null, unboxing it throws
                // NullPointerException.
                int ticketIndex = (Integer)view.getTag();
                // Nothing happens when the adapter has no context or the billing activity has no
                // ticket adapter.
                if (multiTypeAdapter2.context != null && billingActivity.ticketAdapter != null) {
                    // In Japanese, selectTicket handles the choice; in other languages the
                    // purchase flow runs inline here.
                    if (LanguageUtils.isJapanese()) {
                        billingActivity.selectTicket(ticketIndex);
                    } else {
                        InAppTicketList inAppTicketList = PlayBillingActivity.ticketList;
                        // The index must lie in [0, size) and product details must be loaded, or
                        // the click is ignored. For example, with 3 tickets, index 3 does nothing.
                        if (inAppTicketList != null && inAppTicketList.tickets.size() > ticketIndex && PlayBillingActivity.ticketList.productDetails != null && ticketIndex >= 0) {
                            // Runs the activity's appState2 init with the application before the
                            // static instance is read below.
                            if (AppState2.instance == null) {
                                billingActivity.appState2.init(billingActivity.getApplication());
                            }
                            if (!AppState2.instance.isReady()) {
                                // Billing not ready: a dialog offers OK, cancel and a store
                                // button, each with its own listener.
                                AlertDialog.Builder builder = new AlertDialog.Builder(billingActivity.context);
                                builder.setTitle(billingActivity.context.getString(R.string.app_name));
                                builder.setMessage(billingActivity.getString(R.string.supply_billing) + "\n\n" + billingActivity.getString(R.string.supply_billing_msg) + "\n");
                                builder.setPositiveButton(R.string.st_button_ok, new PaymentDialogClickListener(billingActivity, (byte)0)).setNegativeButton(R.string.st_button_cancel2, new PaymentDialogClickListener(billingActivity, (byte)1)).setNeutralButton(R.string.st_button_to_google_play, new AppDialogClickListener((byte)1)).show();
                            } else {
                                String ticketId = PlayBillingActivity.ticketList.tickets.get(ticketIndex).productId;
                                int ticketSpan = PlayBillingActivity.ticketList.tickets.get(ticketIndex).span;
                                String ticketType = PlayBillingActivity.ticketList.tickets.get(ticketIndex).type;
                                int trialFlag = PlayBillingActivity.ticketList.tickets.get(ticketIndex).trialFlag;
                                int ticketPrice = PlayBillingActivity.ticketList.tickets.get(ticketIndex).price;
                                Account account = (Account)AppState2.instance.accountState.value;
                                // More than 3 days left on the paid period blocks a further plus
                                // ticket, and 3 is passed into the error text.
                                if (account != null && account.paymentStatus.daysUntilExpiry() > 3 && ticketType.equals(billingActivity.getString(R.string.ticket_plus))) {
                                    String message = billingActivity.getString(R.string.error_over3_domain, PlayBillingActivity.ticketList.labelAt(ticketIndex), 3);
                                    TaggedAdapter.showAlert(billingActivity.context, message);
                                } else {
                                    // Stores every field of the chosen ticket and clears
                                    // INAPP_BILLING_SIGNEDDATA before restoreTickets is called.
                                    AppSettings.saveString("INAPP_BILLING_TICKET", ticketId);
                                    AppSettings.saveInt(ticketSpan, "INAPP_BILLING_TICKETSPAN");
                                    AppSettings.saveString("INAPP_BILLING_TICKETTYPE", ticketType);
                                    AppSettings.saveInt(trialFlag, "INAPP_BILLING_TRIALFLAG");
                                    AppSettings.saveInt(ticketPrice, "INAPP_BILLING_TICKETPRICE");
                                    AppSettings.removePref("INAPP_BILLING_SIGNEDDATA");
                                    billingActivity.billingRouter.restoreTickets();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 15: {
                // getDialog is null when no dialog is attached, so dismiss is skipped then.
                Dialog dialog = ((RouteResultDialog)target).getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 16: {
                PrivacyMessageActivity privacyMessageActivity = (PrivacyMessageActivity)target;
                // Saves the switch state, checked or not, as the privacy agreement, then closes
                // the screen.
                AppSettings.saveBoolean("PF_PRIVACY_AGREE", ((Switch)privacyMessageActivity.findViewById(jp.co.draralor.nrkj.R.id.m1_config0_switches)).isChecked());
                privacyMessageActivity.finish();
                return;
            }
            case 17: {
                ((PrivacyPolicy)target).finish();
                return;
            }
            case 18: {
                ((PrivacyPolicyCn)target).finish();
                return;
            }
            case 19: {
                FragmentActivity fragmentActivity = (FragmentActivity)target;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
                builder.setTitle(R.string.mode_timeinfo);
                builder.setMessage(R.string.route_date_dialog_caution);
                builder.setPositiveButton(R.string.btn_change, new DateModeClickListener(fragmentActivity, (byte)0));
                builder.setNegativeButton(R.string.btn_cancel, new DateModeClickListener(fragmentActivity, (byte)1));
                // Showing a dialog on an activity that is finishing can fail with a bad window
                // token, so the dialog is shown only while the activity is alive.
                if (!fragmentActivity.isFinishing()) {
                    builder.show();
                }
                return;
            }
            case 20: {
                RouteFareFragment routeFareFragment = (RouteFareFragment)target;
                // The help page opens only in Japanese; in other languages the click does nothing.
                if (LanguageUtils.isJapanese()) {
                    Intent intent = new Intent(routeFareFragment.requireContext(), WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TARGETURL", "https://www.routefinder.example/info/help/eco.html");
                    routeFareFragment.startActivity(intent);
                }
                return;
            }
            case 21: {
                ((SanrioDialogActivity)target).finish();
                return;
            }
            case 22: {
                // The target must be a SearchResultTrainInformationActivity. It is held as
                // BaseTabActivity only to reach its context field.
                BaseTabActivity baseTabActivity = (SearchResultTrainInformationActivity)target;
                TransitUtils.startLpActivity(19, baseTabActivity.context);
                return;
            }
            case 23: {
                SharedAuthWebActivity sharedAuthWebActivity = (SharedAuthWebActivity)target;
                Intent intent = new Intent(sharedAuthWebActivity, RouteSearchActivity.class);
                // Starts the route search screen with ACTION_MAIN and then finishes the auth web
                // screen.
                intent.setAction("android.intent.action.MAIN");
                sharedAuthWebActivity.startActivity(intent);
                sharedAuthWebActivity.finish();
                return;
            }
            case 24: {
                StationSearchActivity stationSearchActivity = (StationSearchActivity)target;
                // Nothing happens unless dia support is enabled. Users already in plus mode return;
                // others get the trial dialog with LP mode 15.
                if (stationSearchActivity.diaSupportEnabled) {
                    // A user already in plus mode gets the dia result returned straight away.
                    // Anyone else sees the trial dialog in LP mode 15.
                    if (TransitUtils.isPlusMode()) {
                        stationSearchActivity.returnDiaResult();
                    } else {
                        Intent intent = new Intent(stationSearchActivity.context, TryPlusModeDialogActivity.class);
                        intent.putExtra("PARAM_LP_MODE", 15);
                        stationSearchActivity.startActivity(intent);
                    }
                }
                return;
            }
            case 26: {
                DialogFragment dialogFragment = (DialogFragment)target;
                // Guards the dismiss, since getDialog returns null when the fragment has no
                // dialog.
                if (dialogFragment.getDialog() != null) {
                    dialogFragment.getDialog().dismiss();
                }
                return;
            }
            case 27: {
                ((ThemeStampDialogActivity)target).finish();
                return;
            }
            case 28: {
                ((TimerDialog)target).openRouteSearch();
                return;
            }
            default: {
                // Reached by every code without its own case, so the target must then be a
                // TimerSettingRegistrationRouteActivity.
                TimerSettingRegistrationRouteActivity timerSettingRegistrationRouteActivity = (TimerSettingRegistrationRouteActivity)target;
                TransitUtils.startLpActivity(22, timerSettingRegistrationRouteActivity);
            }
        }
    }
}
