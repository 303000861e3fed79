/*
 * Presents a station's service items in an AlertDialog hosting a RecyclerView with
 * ServiceItemListAdapter and dividers. The dialog dismisses itself when a row is tapped, after
 * that row's details dialog has been shown.
 */
package jp.co.draralor.wnavimodule.wnavi.stationservice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.stationservices.ServiceItem;
import jp.co.draralor.wnavimodule.wnavi.ui.DividerItemDecoration;

/**
 * Lists a station's service items. setResult must be called before the dialog is shown; a dialog
 * restored without it (after recreation) lists nothing.
 */
public class ServiceItemListDialog extends DialogFragment {

    private RecyclerView mRecyclerView;
    private ServiceItemListAdapter mAdapter;
    private ArrayList<ServiceItem> result;


    private AppCompatDialog mDialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View facilitiesView = getActivity().getLayoutInflater().inflate(R.layout.station_services_item_dialog, null);
        mRecyclerView = (RecyclerView) facilitiesView.findViewById(R.id.station_facilities_recycler_view);
        // mDialog is read only on a row click, and by then the assignment below has run.
        ServiceItemListAdapter.DialogListener mListener=new ServiceItemListAdapter.DialogListener() {
            @Override
            public void onItemClicked() {
                // 明示的なdismissCall
                mDialog.dismiss();
            }
        };
        // A null list is replaced with an empty one, so the adapter's size call has a list to
        // count.
        if (result == null) {
            result = new ArrayList<ServiceItem>();
        }
        mAdapter = new ServiceItemListAdapter(result,mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        mDialog=new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog).setView(facilitiesView).create();

        return mDialog;
    }


    /**
     * The caller's list itself is kept, and the adapter later receives that same reference.
     */
    public void setResult(ArrayList<ServiceItem> result) {
        this.result = result;
    }

}
