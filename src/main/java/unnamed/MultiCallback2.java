/*
 * Serves as the completion, request and drop callback for several screens, casting target to the
 * type each path expects. onComplete treats it as a FirebaseAuthActivity and, after a successful
 * sign-in, starts a ticket request carrying the user's ID token. onResponse and onFailure treat it
 * as a LoginFragment when type is 13 and as a PlayBillingWebviewActivity for any other type.
 * onDrop treats it as a MyRouteActivity and rewrites the route history in the new order. A target
 * of another type makes the cast throw ClassCastException.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.co.draralor.jid.ui.LoginFragment;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.myData.MyRouteActivity;

public final class MultiCallback2 implements OnCompleteListener, RequestCallback, DragDropSortListView.DropListener {
    public final byte type;
    public Object target;

    public MultiCallback2(byte p4, Object objectt) {
        this.type = p4;
        this.target = objectt;
    }

    @Override
    public void onComplete(Task task) {
        FirebaseAuthActivity activityy = (FirebaseAuthActivity) target;
        // An unsuccessful task falls through with no message or log.
        if (task.isSuccessful()) {
            int defaultCode = FirebaseAuthActivity.DEFAULT_CODE;

            FirebaseUser user = activityy.firebaseAuth.getCurrentUser();
            if (user != null) {
                user.getDisplayName();
                user.getEmail();
                user.getUid();
                AppSettings.saveString("FIREBASE_USERID", user.getUid());
                Task getToken = user.getIdToken(false);

                Map<String, Object> claims = ((GetTokenResult) getToken.getResult()).getClaims();
                for (String key : claims.keySet()) {
                    Objects.toString(claims.get(key));
                }

                String token = ((GetTokenResult) getToken.getResult()).getToken();

                // Sequence 129 is stored on the activity and also passed as the request code to
                // the TicketTask, which becomes the activity's current httpTask.
                activityy.sequence = 129;
                TicketTask httpTask = new TicketTask(activityy);
                activityy.httpTask = httpTask;
                String url = AppSettings.baseUrl;
                // The login URL is built from the fixed query prefix in the builder, the ID token
                // and the provider suffix.
                url = StringUtils.appendTo(token, "&lp=firebase_Android_google", new StringBuilder("https://ssl.routes.example/nplusreg-android/oidclogin.cgi?jwt="));
                httpTask.execute(activityy.self, url, 129);
            } else {
                // A successful task with no current user shows an alert and logs the failure
                // instead of sending a request.
                TaggedAdapter.showAlert(activityy.self, activityy.getString(R.string.text_1306e7));
                AppHelper.logError("signInWithCredential:failure FirebaseUser null.");
            }
        }
    }

    @Override
    public void onResponse(Object o) {
        switch (type) {
            case 13: {
                Account account = (Account) o;
                LoginFragment fragment = (LoginFragment) target;
                // Account data is saved only when the view model has a session helper and the
                // shared account state holds an account; the fragment's activity is finished
                // either way.
                if (fragment.getViewModel().sessionHelper != null) {
                    Account account2 = (Account) AppState2.instance.accountState.value;
                    if (account2 != null) {
                        PaymentStatus status = account2.paymentStatus;
                        String jid = account2.jid;
                        String eid = account2.eid;

                        AppSettings.saveString("jid", jid);
                        AppSettings.saveStorageId(eid);
                        // valid is true only when the payment status has an expiry that has not
                        // passed; a status with no expiry gives false.
                        boolean valid = status.hasExpiry() && !status.isExpired();
                        AppSettings.saveBoolean("valid", valid);
                    }
                }
                fragment.requireActivity().finish();
                return;
            }
            default: {
                Account account = (Account) o;
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) target;
                // Any type other than 13 re-checks billing status with false, then hides the
                // progress dialog if it is showing.
                playBillingWebviewActivity.checkBillingStatus(false);
                if (playBillingWebviewActivity.dialogShowing) {
                    playBillingWebviewActivity.dismissProgressDialog();
                }
            }
        }
    }

    @Override
    public void onFailure(JidError error) {
        switch (type) {
            case 13: {
                LoginFragment fragment = (LoginFragment) target;
                // Dialogs are shown only while the fragment is added and attached to an activity.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    int code = error.code;
                    // Error codes map to dialogs: 10221 to discard, 10222 to retry, 10216 to email
                    // confirmation, and 10001 and 10212 each to their own message. Every other
                    // code gets the text_130642 message.
                    if (code != 10221) {
                        if (code != 10222) {
                            if (code == 10216) {
                                fragment.showConfirmEmailDialog();
                            } else if (code != 10001) {
                                if (code != 10212) {
                                    fragment.showErrorDialog(R.string.text_130642);
                                } else {
                                    fragment.showErrorDialog(R.string.text_130646);
                                }
                            } else {
                                fragment.showErrorDialog(R.string.text_13063e);
                            }
                        } else {
                            fragment.showRetryDialog();
                        }
                    } else {
                        fragment.showDiscardDialog();
                    }
                }
                return;
            }
            default: {
                Objects.toString(error);
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) target;
                // Types other than 13 only close the progress dialog, and only if it is showing.
                if (playBillingWebviewActivity.dialogShowing) {
                    playBillingWebviewActivity.dismissProgressDialog();
                }
            }
        }
    }

    @Override
    public void onDrop(DragDropSortListView mDragDropSortListView, int from, int to) {
        MyRouteActivity myRouteActivity = (MyRouteActivity) target;
        // The dragged row is read at position from. Each of its six columns falls back to an empty
        // string when the cursor lacks it, and zipangu_mode is also turned from null into an empty
        // string.
        Cursor record = (Cursor) mDragDropSortListView.getItemAtPosition(from);
        int routeColumn = record.getColumnIndex("route_history");
        int seishunColumn = record.getColumnIndex("seishun18_mode");
        int zipanguColumn = record.getColumnIndex("zipangu_mode");
        int appVersionColumn = record.getColumnIndex("appversion");
        int cgiVersionColumn = record.getColumnIndex("cgiversion");
        int preferencesColumn = record.getColumnIndex("preferences");
        String from0 = routeColumn != -1 ? record.getString(routeColumn) : "";
        // seishun18_mode is parsed as a boolean, so any text other than a case-insensitive true
        // becomes false.
        boolean from1 = Boolean.parseBoolean(seishunColumn != -1 ? record.getString(seishunColumn) : "");
        String from2 = zipanguColumn != -1 ? MetadataHelper.nullToEmpty(record.getString(zipanguColumn)) : "";
        String from3 = appVersionColumn != -1 ? record.getString(appVersionColumn) : "";
        String from4 = cgiVersionColumn != -1 ? record.getString(cgiVersionColumn) : "";
        String from5 = preferencesColumn != -1 ? record.getString(preferencesColumn) : "";

        // The lists store the columns in a different order from the from0 to from5 fields. from1s
        // holds preferences, from2s seishun18_mode, from3s zipangu_mode, from4s appversion and
        // from5s cgiversion, and the writing loop below follows that order.
        List<String> from0s = new ArrayList<>();
        List<String> from1s = new ArrayList<>();
        List<String> from2s = new ArrayList<>();
        List<String> from3s = new ArrayList<>();
        List<String> from4s = new ArrayList<>();
        List<String> from5s = new ArrayList<>();

        // collect every other row; the dragged route is written back at the target position
        for (int it = 0; it < myRouteActivity.routeAdapter.getCount(); it++) {
            record = (Cursor) mDragDropSortListView.getItemAtPosition(it);
            // Every row whose route text equals the dragged row's is left out, including the
            // dragged row itself; if the route column is missing, no row is left out.
            if (routeColumn == -1 || !from0.equals(record.getString(routeColumn))) {
                from0s.add(routeColumn != -1 ? record.getString(routeColumn) : "");
                from1s.add(preferencesColumn != -1 ? record.getString(preferencesColumn) : "");
                from2s.add(seishunColumn != -1 ? record.getString(seishunColumn) : "");
                from3s.add(zipanguColumn != -1 ? MetadataHelper.nullToEmpty(record.getString(zipanguColumn)) : "");
                from4s.add(appVersionColumn != -1 ? record.getString(appVersionColumn) : "");
                from5s.add(cgiVersionColumn != -1 ? record.getString(cgiVersionColumn) : "");
            }
        }

        int routesCount = from0s.size();
        // The array has one slot per adapter row, and the loop below fills each index once.
        ContentValues[] values = new ContentValues[myRouteActivity.routeAdapter.getCount()];

        // Walking positions from last to first, the target position gets the dragged row and each
        // other position takes the last unused collected row. Position it is stored at index
        // length minus it minus one. Example: rows A, B, C dragged from 0 to 2 leave lists B, C;
        // position 2 gets A, position 1 gets C and position 0 gets B, so values is A, C, B, the
        // reverse of the new order B, C, A.
        for (int it = myRouteActivity.routeAdapter.getCount() - 1; it >= 0; it--) {
            ContentValues elementValues = new ContentValues();
            if (it == to) {
                elementValues.put("route_history", RouteBaseTabActivity.readResponseText(from0));
                elementValues.put("preferences", from5);
                elementValues.put("seishun18_mode", Boolean.toString(from1));
                elementValues.put("zipangu_mode", from2);
                elementValues.put("appversion", from3);
                elementValues.put("cgiversion", from4);
            } else {
                elementValues.put("route_history", RouteBaseTabActivity.readResponseText(from0s.get(routesCount - 1)));
                elementValues.put("preferences", from1s.get(routesCount - 1));
                elementValues.put("seishun18_mode", Boolean.valueOf(from2s.get(routesCount - 1)));
                elementValues.put("zipangu_mode", from3s.get(routesCount - 1));
                elementValues.put("appversion", from4s.get(routesCount - 1));
                elementValues.put("cgiversion", from5s.get(routesCount - 1));
                routesCount--;
            }
            values[values.length - it - 1] = elementValues;
        }
        // All rows are written in one bulkInsert on the route history content URI.
        myRouteActivity.getContentResolver().bulkInsert(RouteHistoryContract.CONTENT_URI, values);
    }

}
