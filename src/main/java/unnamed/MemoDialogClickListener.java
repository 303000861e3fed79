/*
 * One dialog click listener for the memo activity; its action byte decides what a click does. 0
 * uploads all tickets in one built query URL. 1 deletes the selected tickets and refreshes the
 * screen. 2 requests a download. 3 opens the cloud page. Any other value opens a mail composer
 * whose body is that page's address. Upload and download set pendingResult to 0 or 1 and start a
 * fresh TicketTask in httpTask. Each branch logs an analytics event labelled "Memo".
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.memo.MemoActivity;

public final class MemoDialogClickListener implements DialogInterface.OnClickListener {
    public final MemoActivity activity;
    public final byte action;

    public MemoDialogClickListener(MemoActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte action = this.action;
        MemoActivity memoActivity = this.activity;
        switch (action) {

            case 0:
                boolean selecting = MemoActivity.selectMode;
                memoActivity.pendingResult = 0;
                // Fixed parameters are added once; the loop below appends the per-ticket
                // parameters.
                String url = AppSettings.buildSearchUrl(true, true).concat("&c=140&p=60");
                // A null ticket list for a tab counts as empty. Each ticket appends f, t, d, rmm,
                // o, sum and tm in that order, so each key appears once per ticket. Station names
                // go through appendEncoded and the comment through urlEncode; date, round, cost
                // and time are appended as they are.
                for (int tab = 0; tab < 3; tab++) {
                    ArrayList list = MemoActivity.ticketLists[tab];
                    int size = list != null ? list.size() : 0;
                    for (int ticket = 0; ticket < size; ticket++) {
                        StringBuilder fromBuilder = StringUtils2.builderOf(url, "&f=");
                        StringBuilder toBuilder = StringUtils2.builderOf(CommonUtils.appendEncoded(((MemoEntry) list.get(ticket)).fromStation, fromBuilder), "&t=");
                        url = StringUtils2.builderOf(StringUtils2.builderOf(StringUtils2.builderOf(StringUtils2.builderOf(StringUtils2.builderOf(CommonUtils.appendEncoded(((MemoEntry) list.get(ticket)).toStation, toBuilder), "&d=")
                                .append(((MemoEntry) list.get(ticket)).date).toString(), "&rmm=")
                                .append(MediaUtils.urlEncode(((MemoEntry) list.get(ticket)).getComment())).toString(), "&o=")
                                .append(((MemoEntry) list.get(ticket)).round).toString(), "&sum=").append(((MemoEntry) list.get(ticket)).cost)
                                .toString(), "&tm=").append(((MemoEntry) list.get(ticket)).time).toString();
                    }
                }
                // The new task replaces whatever httpTask held. The upload uses request code 80;
                // the download branch uses 81.
                memoActivity.httpTask = new TicketTask(memoActivity);
                memoActivity.httpTask.execute(memoActivity, url, 80);
                MetadataHelper.logEventWithLabel("Memo", "Upload");
                return;

            case 1:
                ArrayList selected = MemoActivity.getSelectedTickets();
                int count = selected.size();
                String idList = "";
                // IDs are joined with commas. For example, IDs 3, 7 and 9 give "3,7,9" and the
                // clause "_id IN (3,7,9)".
                for (int i = 0; i < count; i++) {
                    idList = new StringBuilder(idList).append(i > 0 ? "," : "").append(((MemoEntry) selected.get(i)).id).toString();
                }
                // With nothing selected the list is empty and no delete runs, but the toast and
                // the screen reset below still happen.
                if (!TextUtils.isEmpty(idList)) {
                    memoActivity.getContentResolver().delete(MemoContract.CONTENT_URI, CommonUtils.concat3("_id IN (", idList, ")"), (String[]) null);
                }
                Toast.makeText(memoActivity.self, R.string.ja_delete_selected, Toast.LENGTH_LONG).show();
                Toolbar toolbar = memoActivity.mToolbar;
                // The toolbar may be null, so its title is cleared only when present; the activity
                // title is cleared in either case.
                if (toolbar != null) {
                    toolbar.setTitle("");
                }
                memoActivity.setTitle("");
                // selectMode is cleared before the menu is prepared and before selectionBar
                // visibility is computed, so the bar is set to GONE.
                MemoActivity.selectMode = false;
                memoActivity.onPrepareOptionsMenu(memoActivity.optionsMenu);
                // Selection is cleared on all three tabs before the tickets, summaries and total
                // are reloaded.
                for (int tabIndex = 0; tabIndex < 3; tabIndex++) {
                    memoActivity.clearSelection(tabIndex);
                }
                memoActivity.loadTickets();
                memoActivity.updateSummaries();
                memoActivity.updateTotalAmount();
                memoActivity.selectionBar.setVisibility(MemoActivity.selectMode ? View.VISIBLE : View.GONE);
                // Only the delete branch cancels the dialog itself.
                dialog.cancel();
                return;

            case 2:
                boolean download = MemoActivity.selectMode;
                memoActivity.pendingResult = 1;
                String downloadUrl = AppSettings.buildSearchUrl(true, true).concat("&c=140");
                memoActivity.httpTask = new TicketTask(memoActivity);
                memoActivity.httpTask.execute(memoActivity, downloadUrl, 81);
                MetadataHelper.logEventWithLabel("Memo", "Download");
                return;

            case 3:
                boolean web = MemoActivity.selectMode;
                memoActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(memoActivity.getString(R.string.ja_memo_cloud_url))));
                MetadataHelper.logEventWithLabel("Memo", "CloudWeb");
                return;

            default:
                boolean email = MemoActivity.selectMode;
                Locale locale = Locale.JAPAN;
                // The body is the cloud page address with spaces encoded by encodeUrlSpaces; the
                // subject stays empty.
                String intent = "" + memoActivity.getString(R.string.ja_memo_cloud_url);
                try {
                    String mailUri = "mailto:?subject=&body=" + MetadataHelper.encodeUrlSpaces(intent);
                    Intent mailIntent = new Intent("android.intent.action.SENDTO", Uri.parse(mailUri));
                    memoActivity.startActivity(mailIntent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles mailto, an information dialog is shown unless the
                    // activity is finishing. The event is logged after either outcome.
                    AlertDialog.Builder builder = new AlertDialog.Builder(memoActivity.self);
                    builder.setTitle(R.string.ja_dialog_title_information);
                    builder.setMessage(R.string.ja_dialog_mail_information_error);
                    builder.setNeutralButton(memoActivity.getString(R.string.ja_ok), new CancelClickListener((byte) 17));
                    if (!memoActivity.isFinishing()) {
                        builder.show();
                    }
                }
                MetadataHelper.logEventWithLabel("Memo", "CloudMail");
        }
    }
}
