/*
 * Shows a fixed taxi tutorial as an AlertDialog with a custom title view, a custom body and one OK
 * button, all taken from layouts and resources.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;

public class TaxiTutorialDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View titleLayout = getActivity().getLayoutInflater().inflate(R.layout.taxi_tutorial_dialog_title, null);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.taxi_tutorial_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatAlertDialogCyan);
        alertDialogBuilder.setCustomTitle(titleLayout);
        alertDialogBuilder.setView(dialogLayout);
        // With a null listener the button still closes the dialog, because AlertDialog buttons
        // dismiss on tap.
        alertDialogBuilder.setPositiveButton(R.string.cmn_ok, null);

        return alertDialogBuilder.create();
    }
}
