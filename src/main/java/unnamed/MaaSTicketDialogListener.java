/*
 * Handles button clicks for the ticket screen's dialogs, and the id byte given at construction
 * chooses the action. Most actions finish the activity, reload tickets, open another screen, or
 * start a TicketTask. Each TicketTask is stored on the activity as httpTask and run with the
 * application context, a URL and a request code. Case 16 builds a follow-up dialog whose buttons
 * reuse this class with other ids.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

public final class MaaSTicketDialogListener implements DialogInterface.OnClickListener {
    public final byte id;
    public final MaaSTicketActivity activity;

    public MaaSTicketDialogListener(MaaSTicketActivity maaSTicketActivity, byte b) {
        this.id = b;
        this.activity = maaSTicketActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MaaSTicketActivity activity = this.activity;
        switch (this.id) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Session state is reset before the sign-in activity starts, and this screen is
                // then finished so that going back does not return to it.
                SessionState.resetSession();
                activity.startActivity(new Intent(activity, FirebaseAuthActivity.class));
                activity.finish();
                return;
            case 2:
                // Runs only when the stored maas_login flag is true; a missing flag counts as
                // false, so in that case the click does nothing.
                if (AppSettings.getBoolean2("maas_login", false)) {
                    (activity.httpTask = new TicketTask(activity))
                            .execute(activity.getApplicationContext(), TicketFileManager.getApiUrl(10).concat(TicketFileManager.getEidParam()), Integer.valueOf(164));
                }
                return;
            case 3: {
                // Same kind of request as case 10, but to the URL getApiUrl gives for 9, with
                // chg_did=true added after the eid parameter and request code 162.
                TicketTask task = activity.httpTask = new TicketTask(activity);
                Object[] params = new Object[3];
                params[0] = activity.getApplicationContext();
                String url = TicketFileManager.getApiUrl(9);
                params[1] = new StringBuilder(url).append(TicketFileManager.getEidParam()).append("&chg_did=true").toString();
                params[2] = 162;
                task.execute(params);
                return;
            }
            case 4:
                activity.finish();
                return;
            case 5:
                activity.finish();
                return;
            case 6:
                // Logs out with a fixed reason text, passing the activity's self reference and the
                // previousActivity field of BaseTabActivity.
                activity.logoutWithReason(activity.self, BaseTabActivity.previousActivity, "EID_EXPIRED logout");
                return;
            // Ids 7, 8, 9, 11, 12 and 17 run the same reload call, and ids 0, 4 and 5 run the same
            // finish.
            case 7:
                activity.loadTicketsIfLoggedIn(false);
                return;
            case 8:
                activity.loadTicketsIfLoggedIn(false);
                return;
            case 9:
                activity.loadTicketsIfLoggedIn(false);
                return;
            // Same URL as case 2, but with request code 163 and without the maas_login check.
            case 10:
                (activity.httpTask = new TicketTask(activity))
                        .execute(activity.getApplicationContext(), TicketFileManager.getApiUrl(10).concat(TicketFileManager.getEidParam()), Integer.valueOf(163));
                return;
            case 11:
                activity.loadTicketsIfLoggedIn(false);
                return;
            case 12:
                activity.loadTicketsIfLoggedIn(false);
                return;
            case 13:
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
                return;
            case 14:
                // Passes the same label twice, an icon, and a pair of one-entry string arrays
                // naming the ticket activity class. This case then dismisses the dialog itself.
                AppState.trainDiagram(activity.getApplicationContext(), Main.class.getName(), activity.getResources().getString(R.string.text_130870),
                        activity.getResources().getString(R.string.text_130870), 335544320, R.drawable.image_080091, null, false,
                        new String[]{"shortcuttype"}, new String[]{"jp.co.draralor.nrkj.maas.MaaSTicketActivity"},
                        "MaaSTicket");
                dialog.dismiss();
                return;
            case 15:
                // Open the store app first, falling back to the web store page
                try {
                    Uri uri = Uri.parse("market://details?id=jp.co.draralor.nrkj");
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) {
                    // If the first view intent fails, the web page is tried; a second failure is
                    // swallowed, so the click then does nothing.
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.draralor.nrkj");
                        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    } catch (Exception e1) {}
                }
                return;
            case 16: {
                BaseTabActivity self = activity.self;
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setTitle(R.string.text_130742);
                builder.setMessage(R.string.text_130749);
                // The positive button runs case 10, and the negative button runs case 11, which
                // reloads tickets.
                builder.setPositiveButton(R.string.text_13126b, new MaaSTicketDialogListener(activity, (byte) 10));
                builder.setNegativeButton(R.string.text_13094d, new MaaSTicketDialogListener(activity, (byte) 11));
                // The dialog is shown only while the activity is not finishing, so a click that
                // arrives during teardown shows nothing.
                if (!activity.isFinishing()) {
                    builder.show();
                }
                return;
            }
            case 17:
                activity.loadTicketsIfLoggedIn(false);
                return;
            case 18: {
                BaseTabActivity self = activity.self;
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                // The debug delete: the stored ticket folder is emptied. The message tells whether
                // that worked, and the same flag goes to the button listener (reload on success).
                boolean cleared = TicketFileManager.createCacheDir();
                builder.setMessage(activity.getString(cleared ? R.string.text_13039c : R.string.text_13039b));
                builder.setPositiveButton(R.string.text_130a02, new DialogClickHandler2(activity, cleared, (byte) 1));
                if (!activity.isFinishing()) {
                    builder.show();
                }
                return;
            }
            case 19:
                (activity.httpTask = new TicketTask(activity)).execute(activity.getApplicationContext(), "", Integer.valueOf(149));
                return;
            default: {
                // Any id not matched above, such as 20 or a negative byte, opens the system app
                // details screen for the app's own package.
                Uri uri = Uri.fromParts("package", "jp.co.draralor.nrkj", null);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                intent.addFlags(268435456);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
