/*
 * Asks the user to choose between using exits or a pin for a walking route, reports the choice
 * through Listener, and logs it to Firebase Analytics. onCreateDialog wires the two content rows,
 * keeps the built dialog in mDialog and logs a show event. Each row click, and each cancel, logs a
 * code under "select_exit_preference" and dismisses mDialog. setListener must be called before a
 * row can be clicked.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.draralor.wnavimodule.R;

public class ExitPreferenceDialog extends DialogFragment
{
    /**
     * Codes that are passed to the listener and logged as strings. CANCELLED is only logged and is
     * never passed to the listener.
     */
    private static final int USE_EXITS = 0;
    public static final int USE_PIN = 1;
    private static final int CANCELLED = -1;

    private Listener mListener;
    private AlertDialog mDialog;

    /**
     * Sends the code as the "value" parameter, for example "1" for the pin row.
     */
    private void logWalkRouteExitPreference(String exitPreferenceType)
    {
        Bundle params = new Bundle();
        params.putString("value", exitPreferenceType);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("select_exit_preference", params);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        // A back press or an outside touch records -1, which keeps cancels apart from the two
        // choices.
        logWalkRouteExitPreference(String.valueOf(CANCELLED));

        mDialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        @SuppressLint("InflateParams")
        View titleContent = View.inflate(getActivity(), R.layout.exit_preference_dialog_title, null);
        View listViewContent = View.inflate(getActivity(), R.layout.exit_preference_dialog_content, null);
        View walkRouteExit = listViewContent.findViewById(R.id.walk_route_use_exit);
        walkRouteExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is notified before the choice is logged and the dialog is
                // dismissed.
                mListener.onItemClicked(USE_EXITS);
                logWalkRouteExitPreference(String.valueOf(USE_EXITS));
                mDialog.dismiss();
            }
        });
        View walkRoutePin = listViewContent.findViewById(R.id.walk_route_use_pin);
        walkRoutePin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onItemClicked(USE_PIN);
                logWalkRouteExitPreference(String.valueOf(USE_PIN));
                mDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatActionDialog);
        builder.setCustomTitle(titleContent);

        mDialog = builder.setView(listViewContent).create();

        // Logged each time the dialog is built, including when the fragment is recreated.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("show_exit_preference_dialog", null);

        return mDialog;
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    public interface Listener
    {
        void onItemClicked(int position);
    }
}
