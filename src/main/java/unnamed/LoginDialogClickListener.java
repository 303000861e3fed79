package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import java.text.SimpleDateFormat;

import jp.co.draralor.jid.ui.LoginFragment;

/**
 * Dialog button handler chosen by mode. Modes 0 and 2 finish the host activity and close the
 * session. Mode 1 sends a device-id reset request. Any other value only finishes the activity.
 */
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
        switch (mode)
        {
            case 0:
            {
                // getClass() on the fragment throws NullPointerException here if it is null,
                // before any other work starts.
                fragment.getClass();
                fragment.requireActivity().finish();
                // sessionHelper may be null. The session listener is notified only when it exists,
                // and only after finish() has been requested.
                AppState2 appState2 = fragment.getViewModel().sessionHelper;
                if (appState2 != null)
                {
                    ((SessionListener) appState2.second).onSessionClosed();
                }
                break;
            }
            case 1:
            {
                fragment.getClass();
                AccountService accountService = fragment.getViewModel();
                MultiRoleWrapper callback = new MultiRoleWrapper((byte) 12, fragment);
                accountService.getClass();
                // Input is the stored device id, or a newly generated one when the stored id is
                // empty, followed by the formatted app version.
                String input = StringBuilderUtils.builderOf(
                        accountService.deviceIdStore.value.length() == 0 ?
                        accountService.deviceIdStore.generate() :
                        accountService.deviceIdStore.value
                        )
                        .append(StringUtils.format(AccountService.appVersion)).toString();
                WebRequestHandler requestHandler = accountService.requestFactory;
                BooleanCallback booleanCallback = new BooleanCallback((byte) 7, accountService, input, callback, false);
                requestHandler.getClass();
                Uri.Builder builder = new Uri.Builder().scheme("https");
                SimpleDateFormat dateFormat = WebRequestHandler.dateFormat;
                AccountService service = requestHandler.accountService;
                builder = builder.authority(MetadataHelper.getHost(service.serviceConfig.server)).path(MetadataHelper.getRegionName(service.serviceConfig.server)).appendPath("resetDid.cgi")
                        .appendQueryParameter("edata", requestHandler.encryptedData)
                        .appendQueryParameter("uuid", RouteFormatter.buildUuid(requestHandler.application, input))
                        .appendQueryParameter("cipher", RouteFormatter.buildCipher(requestHandler.application));
                // App type 3 adds jtp=1 and type 4 adds navi=1. Every other type adds neither
                // flag.
                int type = service.serviceConfig.appType;
                if (type == 3) {
                    builder.appendQueryParameter("jtp", "1");
                } else if (type == 4) {
                    builder.appendQueryParameter("navi", "1");
                }
                // Shared parameters are appended after the fixed ones and before the URI is built.
                requestHandler.paramWriter.appendParams(builder);
                // The same input string goes to both the task handler and the boolean callback.
                // The request is only queued here.
                requestHandler.requestQueue.add(new WebRequest(builder.build().toString(), new TaggedTaskHandler(requestHandler, booleanCallback, input, (byte) 15), new TaggedCallbackDispatcher((byte) 20, booleanCallback)));
                break;
            }
            case 2:
            {
                fragment.getClass();
                fragment.requireActivity().finish();
                AppState2 state = fragment.getViewModel().sessionHelper;
                if (state != null) {
                    ((SessionListener) state.second).onSessionClosed();
                }
                break;
            }
            default:
            {
                fragment.getClass();
                fragment.requireActivity().finish();
                break;
            }
        }
    }
}
