/*
 * Handles a dialog button click that deletes one route-history record. It first sets a negative
 * button on the stored builder and trims the history, then deletes the record's row by id through
 * the fragment's content resolver, and finally reloads the fragment's list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import jp.co.draralor.nrkj.R;

public final class DeleteItemListener implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder builder;
    public final CursorListFragment fragment;
    public final long recordId;

    public DeleteItemListener(AlertDialog.Builder builder, CursorListFragment fragment, long recordId) {
        this.builder = builder;
        this.fragment = fragment;
        this.recordId = recordId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CursorListFragment fragment = this.fragment;
        String string = fragment.requireContext().getResources().getString(R.string.text_1302a9);
        // The byte code selects the behaviour of DialogClickListener6; only its value is fixed
        // here.
        DialogClickListener6 clickAction = new DialogClickListener6((byte) 16);
        this.builder.setNegativeButton(string, clickAction);
        // Trimming runs before the delete, so it acts on history that still contains this record.
        RouteHistoryContract.trimHistory(fragment.requireContext());
        // The row URI is the history content URI with recordId appended as its last path segment.
        Uri withAppendedId = ContentUris.withAppendedId(RouteHistoryContract.CONTENT_URI, this.recordId);
        // getClass() serves as a null check and throws NullPointerException if no URI was built.
        withAppendedId.getClass();
        ContentResolver contentResolver = fragment.resolver;
        // With no resolver the delete is skipped, but the list below is still reloaded.
        if (contentResolver != null) {
            contentResolver.delete(withAppendedId, null, null);
        }
        // Reloads the list so the removed record no longer shows.
        fragment.loadItems(true);
    }
}
