/*
 * Lets the user pick a new start point and end point for the taxi stretch, and reports them to a
 * RouteChangedListener. The caller must call setPoints, setPositions and setOnRouteChangeListener
 * before showing the dialog. Positions arrive as route block indexes, are halved here to point
 * indexes, and are doubled again on OK. The button for each end opens a single-choice list of
 * point names that leaves out the name shown for the other end. A pick only updates the fields;
 * nothing is reported until OK, and Cancel reports nothing.
 */
package jp.co.draralor.wnavimodule.wnavi.taxi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;

public class TaxiRouteSelectorDialog extends DialogFragment
{
    private static final int NO_ITEM_SELECTED = -1;
    private AlertDialog mDialog;

    private TextView mDepartText;
    private TextView mArriveText;

    /**
     * Point indexes into mPoints, each half of the matching block index.
     */
    private int mStartingPosition;
    private int mEndingPosition;

    private ArrayList<String> mPoints;

    private RouteChangedListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatActionDialog).create();
        mDialog.setTitle(R.string.taxi_selector_title);

        ViewGroup cp = mDialog.findViewById(R.id.contentPanel);
        View v = View.inflate(getActivity(), R.layout.taxi_route_selector_dialog, cp);

        View departButton = v.findViewById(R.id.taxi_selector_depart_button);
        View arriveButton = v.findViewById(R.id.taxi_selector_arrive_button);
        mDepartText = v.findViewById(R.id.taxi_selector_depart_text);
        mArriveText = v.findViewById(R.id.taxi_selector_arrive_text);

        departButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Leaves out the point shown as arrival, so start and end can't share a name; e.g.
                // points [A, B, C] with arrival C list [A, B].
                ArrayList<String> entries = new ArrayList<>();
                for(String p: mPoints)
                {
                    if(!p.equals(mArriveText.getText().toString()))
                    {
                        entries.add(p);
                    }
                }
                String[] items = entries.toArray(new String[entries.size()]);
                // Index in the filtered list; it is -1 when the current start isn't in it, and
                // then no item is checked.
                int selected = entries.indexOf(mDepartText.getText().toString());

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.ThemeAppCompatAlertDialogCyan);

                builder.setTitle(R.string.taxi_selector_depart_text);
                builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Maps the picked name back to its index in the full list, so with
                        // duplicate names indexOf gives the first one. In the example above,
                        // picking B sets 1.
                        mStartingPosition = mPoints.indexOf(entries.get(i));
                        dialogInterface.dismiss();
                        mDepartText.setText(entries.get(i));
                    }
                });

                builder.show();
            }
        });

        arriveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Same filter for the arrival list, this time leaving out the current start.
                ArrayList<String> entries = new ArrayList<>();
                for(String p: mPoints)
                {
                    if(!p.equals(mDepartText.getText().toString()))
                    {
                        entries.add(p);
                    }
                }
                String[] items = entries.toArray(new String[entries.size()]);
                int selected = entries.indexOf(mArriveText.getText().toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.ThemeAppCompatAlertDialogCyan);

                builder.setTitle(R.string.taxi_selector_arrive_text);
                builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        mEndingPosition = mPoints.indexOf(entries.get(i));
                        dialogInterface.dismiss();
                        mArriveText.setText(entries.get(i));
                    }
                });

                builder.show();
            }
        });

        // Both positions must lie within mPoints, or get throws.
        mDepartText.setText(mPoints.get(mStartingPosition));
        mArriveText.setText(mPoints.get(mEndingPosition));

        mDialog.setView(v);

        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.cmn_ok),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Doubles the point indexes back to block indexes; e.g. start 1 and end 2
                        // report 2 and 4. The listener must already be set. AlertDialog closes
                        // itself after either button is pressed.
                        mListener.onRouteChanged(mStartingPosition*2, mEndingPosition*2);
                    }
                });
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.cmn_cancel),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                });

        return mDialog;
    }

    public void setOnRouteChangeListener(RouteChangedListener listener)
    {
        mListener = listener;
    }

    public void setPoints(ArrayList<String> points)
    {
        mPoints = points;
    }

    /**
     * Integer halving maps block indexes to point indexes: 4 and 6 give 2 and 3, and an odd 5 also
     * gives 2.
     */
    public void setPositions(int a, int b)
    {
        mStartingPosition = a/2;
        mEndingPosition = b/2;
    }

    /**
     * Receives the chosen start and end as block indexes, which are twice the point indexes.
     */
    public interface RouteChangedListener
    {
        void onRouteChanged(int a, int b);
    }
}
