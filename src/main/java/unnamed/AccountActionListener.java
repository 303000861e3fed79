/*
 * Handles taps on the account screen's controls, with the byte given at construction picking one
 * action per listener. Most actions build an account URL, either inline or through
 * AccountService.buildAccountUrl, and show it in a WalkNaviDialogFragment that gets the account's
 * eid as a cookie and a WebDialogListener with its own code. Other actions show confirm dialogs,
 * open the store's subscription page, copy a masked user ID or start LoginActivity. Branches read
 * the activity's view model when tapped, not when the listener is built.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import jp.co.draralor.jid.ui.AccountActivity;
import jp.co.draralor.jid.ui.LoginActivity;
import jp.co.draralor.nrkj.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

/**
 * Action values 0 to 11 each select a case in onClick; any other value runs the web dialog built
 * after the switch.
 */
public final class AccountActionListener implements View.OnClickListener {

    public final byte action;
    public final AccountActivity activity;

    public AccountActionListener(AccountActivity accountActivity, byte action) {
        this.action = action;
        this.activity = accountActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AccountActivity activity = this.activity;
                AccountService viewModel = activity.getViewModel();
                Account account = viewModel.accountStore.account;
                String accountUrl;
                // Without a signed-in account the URL stays empty and no cookie is set below, yet
                // the dialog is still shown.
                if (account == null) {
                    accountUrl = "";
                } else {
                    String eid = account.eid;
                    Uri.Builder builder = new Uri.Builder().scheme("https");
                    AccountService owner = viewModel;
                    // Environment ordinal 0 gets the production host and 1 to 3 share the staging
                    // host. Any other ordinal throws NoWhenBranchMatchedException, as in AccountService.
                    int environment = EnumSupport.ordinal(owner.serviceConfig.environment);
                    String host;
                    if (environment != 0) {
                        host = "login-stg.example";
                        if (environment != 1 && environment != 2 && environment != 3) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        host = "login.example";
                    }
                    Uri.Builder hostBuilder = builder.authority(host);
                    // The path splits the ordinals differently from the host: 0 and 1 get comif, 2
                    // and 3 get comif_test. So ordinal 0 opens login.example/comif, 1 opens
                    // login-stg.example/comif, and 2 or 3 open login-stg.example/comif_test.
                    int pathEnvironment = EnumSupport.ordinal(owner.serviceConfig.environment);
                    String path = "comif";
                    if (pathEnvironment != 0 && pathEnvironment != 1) {
                        path = "comif_test";
                        if (pathEnvironment != 2 && pathEnvironment != 3) {
                            throw new NoWhenBranchMatchedException();
                        }
                    }
                    Uri.Builder urlBuilder = hostBuilder.path(path);
                    urlBuilder.appendPath("unify.cgi");
                    // Uri.Builder encodes each query value, so a scheme x yields curl=x%3A%2F%2F;
                    // nexturl gets the same value and eeurl adds expired after the slashes.
                    urlBuilder.appendQueryParameter("curl", ServiceIds.scheme(owner.serviceConfig.serviceType).concat("://"));
                    urlBuilder.appendQueryParameter("eeurl", ServiceIds.scheme(owner.serviceConfig.serviceType).concat("://expired"));
                    urlBuilder.appendQueryParameter("serviceId", ServiceIds.serviceId(owner.serviceConfig.serviceType))
                            .appendQueryParameter("nexturl", ServiceIds.scheme(owner.serviceConfig.serviceType).concat("://"))
                            .appendQueryParameter("charcode", "utf8").appendQueryParameter("edata", eid);
                    // Only service type 4 gets the extra navi=1 parameter, appended after edata.
                    if (owner.serviceConfig.serviceType == 4) {
                        urlBuilder.appendQueryParameter("navi", "1");
                    }
                    accountUrl = urlBuilder.toString();
                }
                WalkNaviDialogFragment fragment = new WalkNaviDialogFragment();
                fragment.testMode = activity.getViewModel().serviceConfig.environment != 1;
                fragment.url = accountUrl;
                fragment.title = R.string.text_130659;
                Account current = activity.getViewModel().accountStore.account;
                if (current != null) {
                    fragment.putCookieValue(current.eid);
                }
                // Each web dialog gets its own WebDialogListener code: 3 here, and 0, 2 and 1 in
                // the other web cases.
                fragment.listener = new WebDialogListener(activity, fragment, (byte) 3);
                fragment.show(activity.getSupportFragmentManager(), "WebViewDialog");
                return;
            }
            case 1: {
	            AccountActivity activity = this.activity;
	            // Unlike case 0, the URL comes from buildAccountUrl(3), and account.eid is read
	            // directly, so this action requires a signed-in account.
	            String url = activity.getViewModel().buildAccountUrl(3);
	            WalkNaviDialogFragment fragment = new WalkNaviDialogFragment();
	            fragment.testMode = activity.getViewModel().serviceConfig.environment != 1;
	            fragment.url = url;
	            fragment.title = R.string.text_130625;
	            Account account = activity.getViewModel().accountStore.account;
	            fragment.putCookieValue(account.eid);
	            fragment.listener = new WebDialogListener(activity, fragment, (byte) 0);
	            fragment.show(activity.getSupportFragmentManager(), "WebViewDialog");
                }
                return;
            case 2: {
	            AccountActivity activity = this.activity;
	            // Same flow as case 1, with buildAccountUrl(5), its own title and listener code 2.
	            String url = activity.getViewModel().buildAccountUrl(5);
	            WalkNaviDialogFragment fragment = new WalkNaviDialogFragment();
	            fragment.testMode = activity.getViewModel().serviceConfig.environment != 1;
	            fragment.url = url;
	            fragment.title = R.string.text_130623;
	            Account account = activity.getViewModel().accountStore.account;
	            fragment.putCookieValue(account.eid);
	            fragment.listener = new WebDialogListener(activity, fragment, (byte) 2);
	            fragment.show(activity.getSupportFragmentManager(), "WebViewDialog");
		}
                                  return;
            case 3: {
	            AccountActivity activity = this.activity;
	            try {
	                // Any exception from startActivity, such as no app to handle the VIEW intent,
	                // is swallowed, so the tap then does nothing.
	                activity.startActivity(new Intent("android.intent.action.VIEW",
	                        Uri.parse("https://play.google.com/store/account/subscriptions")));
	            } catch (Exception e) {
	            }
                }
                return;
            case 4: {
	            AccountActivity activity = this.activity;
	            // Asks for confirmation first; only the positive button runs
	            // AccountConfirmListener code 1, while the negative button gets
	            // DismissClickListener code 0.
	            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
	            builder.setTitle(R.string.text_13061b);
	            builder.setMessage(R.string.text_130619);
	            builder.setPositiveButton(R.string.text_13061b, new AccountConfirmListener(activity, (byte) 1));
	            builder.setNegativeButton(R.string.text_130627, new DismissClickListener((byte) 0));
	            builder.show();
                }
                return;
            case 5: {
	            AccountActivity activity = this.activity;
	            // Same confirm pattern as case 4, with other strings and AccountConfirmListener
	            // code 2.
	            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
	            builder.setTitle(R.string.text_130618);
	            builder.setMessage(R.string.text_130609);
	            builder.setPositiveButton(R.string.text_130613, new AccountConfirmListener(activity, (byte) 2));
	            builder.setNegativeButton(R.string.text_130626, new DismissClickListener((byte) 0));
	            builder.show();
                }
                return;
            case 6: {
	            AccountActivity activity = this.activity;
	            AccountService viewModel = activity.getViewModel();
	            Account account = viewModel.accountStore.account;
	            String accountId;
	            // A signed-in user gets the account uuid up to its first "_" (the device id part). Otherwise the
	            // device user ID is used, and it is initialized first if still empty.
	            if (account != null) {
		        accountId = StringsKt.substringBefore(account.uuid, "_", account.uuid);
		    } else {
	                if (viewModel.getUserId().length() == 0) {
	                    viewModel.deviceIdStore.generate();
	                }
	                accountId = viewModel.getUserId();
	            }
	            // Copy a masked form of the ID to the clipboard
	            String temp = new StringBuilder(accountId.substring(0, 4)).append("****").append(accountId.substring(accountId.length() - 6)).toString();
	            ((ClipboardManager)activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("UID", temp));
	            Toast.makeText(activity, R.string.text_130639, Toast.LENGTH_SHORT).show();
                }
                return;
            case 7:
            case 10:
            case 11: {
	            TypedDelegate eventChannel = activity.getViewModel().eventHandler;
                }
                return;
            case 8:
            case 9: {
	            activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                return;
        }
        // Reached only for action values outside 0 to 11, since every case returns; it uses
        // buildAccountUrl(1) and listener code 1, and also requires a signed-in account.
        AccountActivity activity = this.activity;
        String url = activity.getViewModel().buildAccountUrl(1);
        WalkNaviDialogFragment fragment = new WalkNaviDialogFragment();
        fragment.testMode = activity.getViewModel().serviceConfig.environment != 1;
        fragment.url = url;
        fragment.title = R.string.text_130624;
        Account account = activity.getViewModel().accountStore.account;
        fragment.putCookieValue(account.eid);
        fragment.listener = new WebDialogListener(activity, fragment, (byte) 1);
        fragment.show(activity.getSupportFragmentManager(), "WebViewDialog");
    }
}
