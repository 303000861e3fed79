/*
 * Shows a dialog with alighting-door details for one stop of a transit route. newInstance takes a
 * point name and route, path and split indexes from a RouteBlock and stores them as fragment
 * arguments. onCreate reads them back, and onCreateDialog starts a background lookup through
 * Search and builds the title and content views. When the lookup finishes,
 * consumeAlightingDoorResult turns the AlightingDoor flags into up to three lines of text
 * (direction, position, door type), or an error message, and replaces the progress bar with that
 * text. Dismissing the dialog cancels the lookup.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.AlightingDoor;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;

public class DoorDetailsDialog extends DialogFragment
{
    /**
     * Runs Search.getAlightingDoorDetails off the main thread with the three indexes captured at
     * construction, then reports back on the main thread.
     */
    private static class GetAlightingDoorDetailsTask extends AsyncTask<Void, Void, Integer>
    {
        private int mRouteIndex;
        private int mPathIndex;
        private int mSplitIndex;
        private Listener mListener;

        GetAlightingDoorDetailsTask(int routeIndex, int pathIndex, int splitIndex, Listener listener)
        {
            mRouteIndex = routeIndex;
            mPathIndex = pathIndex;
            mSplitIndex = splitIndex;
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... voids)
        {
            // The returned int is a status code, and onPostExecute treats 0 as success.
            return Search.getAlightingDoorDetails(mRouteIndex, mPathIndex, mSplitIndex);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // On success the details are fetched separately from Search.getAlightingDoorResult(),
            // so that call depends on state left by the background call. Any non-zero status
            // reports null, which the dialog shows as an error.
            if (result == 0)
            {
                mListener.onCompleted(Search.getAlightingDoorResult());
            }
            else
            {
                mListener.onCompleted(null);
            }
        }

        /**
         * Called once on the main thread with the door details, or with null on failure.
         */
        public interface Listener
        {
            void onCompleted(AlightingDoor result);
        }
    }

    /**
     * Bundle keys for the values that newInstance stores and onCreate reads back.
     */
    private static final String POINT_NAME = "POINT_NAME";
    private static final String ROUTE_INDEX = "ROUTE_INDEX";
    private static final String PATH_INDEX = "PATH_INDEX";
    private static final String SPLIT_INDEX = "SPLIT_INDEX";
    private String mPointName;
    private int mRouteIndex;
    private int mPathIndex;
    private int mSplitIndex;

    private TextView detailsText;
    private LinearLayout textFrame;
    private ProgressBar progressBar;

    private GetAlightingDoorDetailsTask mGetAlightingDoorDetailsTask;

    /**
     * Values of 10 and above first have 10 subtracted, so 12 becomes 2 and yields alighting_left.
     * Flags 1, 2 and 3 give right, left and both; any other value gives an empty string, which
     * createDoorDetails skips.
     */
    private String createDirectionDetail(int flag)
    {
        String result = "";

        if (flag >= 10) flag = flag - 10;

        switch(flag)
        {
            case 1:
                result = getString(R.string.alighting_right);
                break;
            case 2:
                result = getString(R.string.alighting_left);
                break;
            case 3:
                result = getString(R.string.alighting_both);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Joins the non-empty direction, position and door-type texts with newlines in that order, so
     * no blank lines appear. When all three texts are empty, the result is an empty string.
     */
    private String createDoorDetails(AlightingDoor alightingDoor)
    {
        String direction = createDirectionDetail(alightingDoor.getDirectionFlag());
        String alightingPosition = createPositionDetail(alightingDoor.getPositionFlag(), alightingDoor.getAlightingPosition());
        String doorType = createDoorTypeDetail(alightingDoor.getDoorTypeFlag());

        String result = "";

        if (!direction.isEmpty()) result += direction;

        if (!alightingPosition.isEmpty())
        {
            if (!result.isEmpty()) result += "\n";
            result += alightingPosition;
        }

        if (!doorType.isEmpty())
        {
            if (!result.isEmpty()) result += "\n";
            result += doorType;
        }

        return result;
    }

    /**
     * Flag 1 gives the manual-door text, and flag 2 puts the partial text in front of it. Any
     * other flag is empty.
     */
    private String createDoorTypeDetail(int flag)
    {
        String result = "";

        switch (flag)
        {
            case 1:
                result = getString(R.string.alighting_manual_door);
                break;
            case 2:
                result = getString(R.string.alighting_partial_manual_door) + getString(R.string.alighting_manual_door);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * For flag 1, "-" is replaced by the partial-car text, and text without "号車" gets "の车両"
     * appended, so "3" becomes "3の車両" before it is formatted into alighting_position. Flag 2
     * ignores detail and returns the partial-door text. Other flags give an empty string. detail
     * must be non-null for flag 1.
     */
    private String createPositionDetail(int flag, String detail)
    {
        String result = "";

        switch (flag)
        {
            case 1:
                if (detail.equals("-"))
                    detail = getString(R.string.alighting_position_partial_car);
                else if (!detail.contains("号車"))
                    detail += "の車両";

                detail = getString(R.string.alighting_position, detail);
                result = detail;
                break;
            case 2:
                result = getString(R.string.alighting_position_partial_door);
                break;
            default:
                break;
        }

        return result;
    }

    public static DoorDetailsDialog newInstance(RouteBlock block)
    {
        // Uses the previous point's name when the block has one, otherwise the block's own point
        // name.
        String pointName = block.getPreviousPointInfo() != null ? block.getPreviousPointInfo().getName() : block.getPointInfo().getName();
        int routeIndex = block.getRouteIndex();
        // A block with no next block uses its own path and split indexes. Otherwise the previous
        // block's indexes are used, so such a block must have a previous block.
        int pathIndex = block.getNextBlock() == null ? block.getPathIndex() : block.getPreviousBlock().getPathIndex();
        int splitIndex = block.getNextBlock() == null ? block.getSplitIndex() : block.getPreviousBlock().getSplitIndex();

        Bundle args = new Bundle();
        args.putString(POINT_NAME, pointName);
        args.putInt(ROUTE_INDEX, routeIndex);
        args.putInt(PATH_INDEX, pathIndex);
        args.putInt(SPLIT_INDEX, splitIndex);
        DoorDetailsDialog fragment = new DoorDetailsDialog();
        // Storing the values as arguments lets onCreate rebuild them when the fragment is
        // recreated.
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called on the main thread from onPostExecute. It relies on onCreateDialog having already
     * assigned the three views.
     */
    private void consumeAlightingDoorResult(AlightingDoor result)
    {
        if (result == null)
        {
            detailsText.setText(R.string.alighting_error_door_details_failed);
        }
        else
        {
            String details = createDoorDetails(result);
            detailsText.setText(details);
        }

        progressBar.setVisibility(View.GONE);
        textFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, the indexes stay 0 and the point name stays null.
        if (args != null)
        {
            mPointName = args.getString(POINT_NAME);
            mRouteIndex = args.getInt(ROUTE_INDEX);
            mPathIndex = args.getInt(PATH_INDEX);
            mSplitIndex = args.getInt(SPLIT_INDEX);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The task starts before the views are looked up. This works because onPostExecute is
        // posted to the main thread and cannot run until this method has returned and the view
        // fields are set.
        mGetAlightingDoorDetailsTask = new GetAlightingDoorDetailsTask(mRouteIndex, mPathIndex, mSplitIndex, new GetAlightingDoorDetailsTask.Listener()
        {
            @Override
            public void onCompleted(AlightingDoor result)
            {
                consumeAlightingDoorResult(result);
            }
        });
        mGetAlightingDoorDetailsTask.execute();

        View titleView = getActivity().getLayoutInflater().inflate(R.layout.door_details_dialog_title, null);

        TextView pointName = titleView.findViewById(R.id.door_details_point_text);
        pointName.setText(mPointName);

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.door_details_dialog_content, null);

        progressBar = contentView.findViewById(R.id.door_details_progress_bar);
        textFrame = contentView.findViewById(R.id.door_details_text_frame);
        detailsText = contentView.findViewById(R.id.door_details_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);
        builder.setCustomTitle(titleView);

        return builder.setView(contentView).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the listener
        // never touches views after dismissal. Passing true also interrupts the background thread.
        mGetAlightingDoorDetailsTask.cancel(true);
    }
}
