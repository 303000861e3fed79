package unnamed;

import android.os.AsyncTask;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Sends the tickets activated while offline (PF_MAAS_ACTIVATE_TICKETS2) to the ticket server,
 * as request 128 does, and keeps only the codes the server did not take. The tab screens' sync
 * flag is cleared when done.
 */
public final class ActivateTicketsTask extends AsyncTask<String, Void, String> {
    private final BaseTabActivity activity;

    public ActivateTicketsTask(BaseTabActivity activity) {
        this.activity = activity;
    }

    /** params: the pending ticket codes and the storage id (eid). */
    @Override
    protected String doInBackground(String... params) {
        return new ServerRequest(activity.getApplicationContext()).syncTicketCodes(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String remainingCodes) {
        AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", remainingCodes);
        BaseTabActivity.ticketSyncing = false;
    }
}
