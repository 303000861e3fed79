/*
 * Handles a button press in a dialog shown by the login fragment; the mode byte given at
 * construction picks the action. Modes 0 and 2 finish the hosting activity and then tell the view
 * model's session listener, if set, that the session closed. Mode 1 builds an HTTPS request to
 * resetDid.cgi from the account service's state and queues it on the request handler's Volley
 * queue, with a callback wrapping the fragment. Any other mode only finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.android.volley.toolbox.StringRequest;

import jp.co.draralor.jid.ui.LoginFragment;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener
{
    public final byte mode;
    public final LoginFragment fragment;

    public LoginDialogClickListener(LoginFragment fragment, byte b)
    {
        this.mode = b;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // The pressed-button argument is ignored; only the mode decides the action.
        switch (mode)
        {
            case 0:
            {
                fragment.getClass();
                fragment.requireActivity().finish();
                SessionListener sessionListener = fragment.getViewModel().sessionHelper;
                // The session listener is optional; when it is null, notification is skipped, but
                // the activity has already been told to finish either way.
                if (sessionListener != null)
                {
                    sessionListener.onSessionClosed();
                }
                break;
            }
            case 1:
            {
                fragment.getClass();
                AccountService accountService = fragment.getViewModel();
                MultiRoleWrapper callback = new MultiRoleWrapper((byte) 12, fragment);
                accountService.getClass();
                // The uuid input is the stored device id followed by a suffix derived from the app
                // version. When the stored value is empty, generate() supplies the id used
                // instead.
                String input = StringBuilderUtils.builderOf(
                        accountService.deviceIdStore.value.length() == 0 ?
                        accountService.deviceIdStore.generate() :
                        accountService.deviceIdStore.value
                        )
                        .append(ServiceIds.idSuffix(AccountService.appVersion)).toString();
                WebRequestHandler requestHandler = accountService.requestFactory;
                Account account = accountService.accountStore.account;
                // Host and region path both come from the configured environment, and resetDid.cgi
                // is appended under that path.
                Uri.Builder builder = new Uri.Builder().scheme("https");
                AccountService service = requestHandler.service;
                // With no account, edata is still sent, as an empty string.
                builder = builder.authority(ApiEndpoints.getHost(service.serviceConfig.environment)).path(ApiEndpoints.getRegionName(service.serviceConfig.environment)).appendPath("resetDid.cgi")
                        .appendQueryParameter("edata", account == null ? "" : account.eid)
                        .appendQueryParameter("uuid", RequestParams.uuid(requestHandler.application, input))
                        .appendQueryParameter("cipher", RequestParams.cipher(requestHandler.application));
                int type = service.serviceConfig.serviceType;
                // Service type 3 adds jtp=1 and type 4 adds navi=1; every other type adds neither.
                if (type == 3) {
                    builder.appendQueryParameter("jtp", "1");
                } else if (type == 4) {
                    builder.appendQueryParameter("navi", "1");
                }
                // Common parameters are applied to the same builder before build() turns it into
                // the request URL.
                requestHandler.httpClient.addCommonParameters(builder);
                // The request is only queued here; the answer (true on success) reaches callback.
                AccountResponseListener listener = new AccountResponseListener(AccountResponseListener.DONE, accountService, callback);
                // The one listener is passed as both the success and the error listener of the
                // StringRequest, so both outcomes reach it.
                requestHandler.queue.add(new StringRequest(builder.build().toString(), listener, listener));
                break;
            }
            case 2:
            {
                // Identical to mode 0.
                fragment.getClass();
                fragment.requireActivity().finish();
                SessionListener listener = fragment.getViewModel().sessionHelper;
                if (listener != null) {
                    listener.onSessionClosed();
                }
                break;
            }
            default:
            {
                // Unlike modes 0 and 2, the session listener is not notified here.
                fragment.getClass();
                fragment.requireActivity().finish();
                break;
            }
        }
    }
}
