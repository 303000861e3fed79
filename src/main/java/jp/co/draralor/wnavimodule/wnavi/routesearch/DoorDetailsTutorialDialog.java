/*
 * Builds a fixed dialog from the tutorial title and content layouts with one OK button; because
 * the button has a null click listener, tapping it only closes the dialog.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;

public class DoorDetailsTutorialDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.door_details_tutorial_dialog_title, null);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.door_details_tutorial_dialog, null);

        // The cyan dialog theme sets this dialog's look apart from the door-details dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatAlertDialogCyan);
        builder.setCustomTitle(titleView);

        return builder.setView(contentView).setPositiveButton(R.string.cmn_ok, null).create();
    }
}
