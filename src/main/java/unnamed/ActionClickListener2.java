/*
 * Dispatches clicks from many screens through one listener: the type byte fixed at construction
 * picks a branch in onClick, and that branch casts target to the class it expects. Most branches
 * finish an activity, dismiss a dialog or snackbar, or show a popup menu. Others launch activities
 * with extras, show an HTML alert dialog, clear debug accounts, or queue an account-deletion
 * request on a Volley queue. Type and target must be paired correctly when the listener is built,
 * because a mismatched target fails its cast only when the view is clicked.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;

import com.android.volley.toolbox.StringRequest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.co.draralor.jid.ui.DebugActivity;
import jp.co.draralor.jid.ui.DeleteAccountDeletedFragment;
import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment;
import jp.co.draralor.jid.ui.DeleteInputPasswordFragment;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.InputRankingActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationExtendKeiroActivity;
import jp.co.draralor.nrkj.config.AboutActivity;
import jp.co.draralor.nrkj.config.DebugJtgdActivity;
import jp.co.draralor.nrkj.config.DelayMessageActivity;
import jp.co.draralor.nrkj.config.DgdateActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.live.LiveComposeRouteActivity;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.DoorActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;

// Shared click listener; the type value selects which screen's action runs on the target
public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Object the chosen branch acts on; no branch checks its class before casting, so it must
     * match the class that the type's case expects.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; any value without a case of its own runs the default branch.
     */
    public final byte type;

    public ActionClickListener2(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = target;
        switch (type) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) obj;
                int aboutDefault = AboutActivity.defaultValue;
                aboutActivity.finish();
                break;
            case 1:
                AgreementInfoDialogActivity agreementInfoDialogActivity = (AgreementInfoDialogActivity) obj;
                // Stores the version the dialog required under the agreement_info_v key before
                // finishing, so the value is saved before the activity closes.
                AppSettings.saveInt(agreementInfoDialogActivity.requiredVersion, "agreement_info_v");
                agreementInfoDialogActivity.finish();
                break;
            case 5:
                CommutationRouteAdapter commutationRouteAdapter = (CommutationRouteAdapter) obj;
                // Opens the extended route screen for the adapter's route number with
                // SELECTED_MONTH fixed at 2, while case 6 passes the adapter's own mode instead.
                Intent intent = new Intent(commutationRouteAdapter.activity, CommutationExtendKeiroActivity.class);
                intent.putExtra("KEIRO_NUMBER", commutationRouteAdapter.searchResult.routeNo);
                intent.putExtra("SELECTED_MONTH", 2);
                commutationRouteAdapter.activity.startActivity(intent);
                break;
            case 6:
                RouteResultAdapter routeResultAdapter = (RouteResultAdapter) obj;
                Intent intent2 = new Intent(routeResultAdapter.context, CommutationExtendKeiroActivity.class);
                intent2.putExtra("KEIRO_NUMBER", routeResultAdapter.result.routeNo);
                intent2.putExtra("SELECTED_MONTH", routeResultAdapter.mode);
                routeResultAdapter.context.startActivity(intent2);
                break;
            case 7:
                SectionPageFragment sectionPageFragment = (SectionPageFragment) obj;
                // The activity and route data come from static fields of SectionPageFragment, not
                // from the clicked instance, so they must already be set when this click arrives.
                LayoutInflater layoutInflater = (LayoutInflater) SectionPageFragment.activity.getSystemService("layout_inflater");
                View inflate = layoutInflater.inflate(R.layout.layout_0c00d2, sectionPageFragment.container);
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(SectionPageFragment.activity);
                String title = SectionPageFragment.routeData.alertTitle;
                // Title and custom view go straight into the builder's params, and the alert
                // message is rendered from HTML into a text view inside the inflated layout.
                AlertDialogParams alertParams = dialogBuilder.params;
                alertParams.title = title;
                alertParams.view = inflate;
                ((TextView) inflate.findViewById(R.id.id_090f64)).setText(Html.fromHtml(SectionPageFragment.routeData.alertMessage, 63));
                dialogBuilder.setPositiveButton(sectionPageFragment.getString(R.string.btn_Ok2), new DialogClickListener6((byte) 12));
                dialogBuilder.create().show();
                break;
            case 8:
                ComparisonListDialog comparisonListDialog = (ComparisonListDialog) obj;
                int[] radioIds = ComparisonListDialog.radioButtonIds;
                comparisonListDialog.finish();
                break;
            case 9:
                ((PopupMenu) obj).show();
                break;
            case 10:
                ((Snackbar) obj).dismiss();
                break;
            case 11:
                ((Activity) obj).startActivity(new Intent(StartApplication.getAppContext(), MaaSTicketActivity.class));
                break;
            case 14:
                DebugItemAdapter debugItemAdapter = (DebugItemAdapter) obj;
                DebugActivity debugActivity = debugItemAdapter.activity;
                // The debug list is emptied only when clearAccounts reports success; its items are
                // set to null and the adapter is notified so the list redraws.
                if (((AccountService) debugActivity.getHeaderLazy().getValue()).accountStore.clearAccounts()) {
                    DebugItemAdapter adapter = (DebugItemAdapter) debugActivity.adapterLazy.getValue();
                    adapter.items = null;
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 15:
                DebugJtgdActivity debugJtgdActivity = (DebugJtgdActivity) obj;
                int jtgdFlags = DebugJtgdActivity.DEFAULT_INDEX;
                debugJtgdActivity.finish();
                break;
            case 16:
                DelayMessageActivity delayMessageActivity = (DelayMessageActivity) obj;
                delayMessageActivity.finish();
                break;
            case 17:
                DeleteAccountDeletedFragment deleteAccountDeletedFragment = (DeleteAccountDeletedFragment) obj;
                // Finishes the hosting activity first, then also finishes the state listener's
                // activity when the account service has one registered.
                deleteAccountDeletedFragment.requireActivity().finish();
                StateListener stateListener = ((AccountService) deleteAccountDeletedFragment.viewModelLazy.getValue()).stateListener;
                if (stateListener != null) {
                    stateListener.activity.finish();
                    break;
                }
                break;
            case 18:
                DeleteConfirmDeleteFragment deleteConfirmDeleteFragment = (DeleteConfirmDeleteFragment) obj;
                AccountService appStateHolder = deleteConfirmDeleteFragment.getModel();
                DeleteResultHandler resultHandler = new DeleteResultHandler((byte) 0, deleteConfirmDeleteFragment);
                String s = appStateHolder.accountStore.deleteToken;
                // A missing delete token ends the flow with an error dialog and sends no network
                // request.
                if (s == null) {
                    deleteConfirmDeleteFragment.showErrorDialog(R.string.NrsToken_is_invalid);
                    break;
                } else {
                    AccountApiClient registrationClient = appStateHolder.registrationClient;
                    AccountDeletion deletion = new AccountDeletion(appStateHolder, resultHandler, (byte) 24);
                    TypedDelegate callback = new TypedDelegate((byte) 19, deletion);
                    Uri.Builder builder = new Uri.Builder().scheme("https");
                    AccountService appStateHolder2 = registrationClient.service;
                    // The URL uses the https scheme, the environment's API host and path, a
                    // delete.cgi segment, and NrsToken and serviceId query parameters, all taken
                    // from the service configuration.
                    String url = builder.authority(ApiEndpoints.getComApiHost(appStateHolder2.serviceConfig.environment)).path(ApiEndpoints.getComApiPath(appStateHolder2.serviceConfig.environment)).appendPath("delete.cgi").appendQueryParameter("NrsToken", s).appendQueryParameter("serviceId", ServiceIds.serviceId(appStateHolder2.serviceConfig.serviceType)).toString();
                    // Method 1 is Volley's POST. The success listener and the error listener both
                    // receive the same callback, so the deletion handler sees either outcome.
                    StringRequest request = new StringRequest(1, url, new MultiCallback(registrationClient, callback, (byte) 10), new MultiplexListener((byte) 23, callback));
                    // The request is only queued here; its result arrives later through the
                    // listeners.
                    registrationClient.queue.add(request);
                    break;
                }
            case 19:
                DeleteInputPasswordFragment deleteInputPasswordFragment = (DeleteInputPasswordFragment) obj;
                // Reads the password field's text and passes it to deleteUser along with a
                // callback bound to this fragment.
                String password = String.valueOf(((TextInputEditText) deleteInputPasswordFragment.requireView().findViewById(R.id.password_input_text)).getText());
                deleteInputPasswordFragment.getModel().deleteUser(password, new TypedDelegate((byte) 27, deleteInputPasswordFragment));
                break;
            case 20:
                DgdateActivity dgdateActivity = (DgdateActivity) obj;
                dgdateActivity.finish();
                break;
            case 21:
                DoorActivity doorActivity = (DoorActivity) obj;
                int doorMode = DoorActivity.DEFAULT_MODE;
                doorActivity.finish();
                break;
            case 23:
                FaqMessageActivity faqMessageActivity = (FaqMessageActivity) obj;
                int faqDefault = FaqMessageActivity.defaultValue;
                faqMessageActivity.finish();
                break;
            case 24:
                FromToLineActivity fromToLineActivity = (FromToLineActivity) obj;
                // Both from-to screens use the same launcher and differ only in the code passed: 4
                // here, 5 for the time screen.
                TransitUtils.startLpActivity(4, fromToLineActivity.context);
                break;
            case 25:
                FromToTimeActivity fromToTimeActivity = (FromToTimeActivity) obj;
                TransitUtils.startLpActivity(5, fromToTimeActivity.context);
                break;
            case 27:
                InputRankingActivity inputRankingActivity = (InputRankingActivity) obj;
                int rankingIndex = InputRankingActivity.INITIAL_INDEX;
                // Replaces all three item lists and resets the insert position before loading, so
                // the reloaded ranking starts from empty state instead of adding to the old items.
                inputRankingActivity.itemTitles = new ArrayList<>();
                inputRankingActivity.itemSubtitles = new ArrayList<>();
                inputRankingActivity.itemSingles = new ArrayList<>();
                inputRankingActivity.insertPosition = 0;
                inputRankingActivity.loadRanking("best_index.txt");
                break;
            case 28:
                TabbedDialogFragment tabbedDialogFragment = (TabbedDialogFragment) obj;
                // Dismisses only when a dialog exists; for a fragment with no dialog the click
                // does nothing.
                if (tabbedDialogFragment.getDialog() != null) {
                    tabbedDialogFragment.getDialog().dismiss();
                    break;
                }
                break;
            // Every type without its own case, such as 2, 3, 4, 12, 13, 22, 26, negatives or
            // anything above 28, lands here and needs a LiveComposeRouteActivity target.
            default:
                LiveComposeRouteActivity liveComposeRouteActivity = (LiveComposeRouteActivity) obj;
                int liveIndex = LiveComposeRouteActivity.DEFAULT_INDEX;
                // The query fragment is &sc1= followed by the URL-encoded, formatted primary
                // station name, then &fix=from.
                String composeUrl = StringUtils.concat("&sc1=", MediaUtils.urlEncode(MetadataHelper.formatStation(liveComposeRouteActivity.route.primaryName, false)), "&fix=from");
                Intent intent3 = new Intent(liveComposeRouteActivity, LiveWebViewActivity.class);
                intent3.putExtra("JLRequestPage", 2);
                intent3.putExtra("LiveComposeUrl", composeUrl);
                liveComposeRouteActivity.startActivity(intent3);
                // The activity finishes after starting the web view, so going back from the web
                // view skips this screen.
                liveComposeRouteActivity.finish();
                break;
        }
    }
}
