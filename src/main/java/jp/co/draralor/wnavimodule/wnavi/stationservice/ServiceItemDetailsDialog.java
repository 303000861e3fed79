/*
 * Shows the details of one ServiceItem in an AlertDialog whose view is a RecyclerView, backed by
 * ServiceItemDetailsAdapter and drawn with dividers. setResult must be called before the dialog is
 * created, because the adapter counts rows from the item's details list. The item is kept only in
 * a field, so it is not saved for recreation.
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

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.stationservices.ServiceItem;
import jp.co.draralor.wnavimodule.wnavi.ui.DividerItemDecoration;

public class ServiceItemDetailsDialog extends DialogFragment {

    private RecyclerView mRecyclerView;
    private ServiceItemDetailsAdapter mAdapter;
    private ServiceItem result;
    private AppCompatDialog mDialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View facilitiesView = getActivity().getLayoutInflater().inflate(R.layout.station_services_item_dialog, null);

        mRecyclerView = (RecyclerView) facilitiesView.findViewById(R.id.station_facilities_recycler_view);
        // The adapter gets the item as it was at creation time; a later setResult does not reach
        // it.
        mAdapter = new ServiceItemDetailsAdapter(getActivity(), result);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog).setView(facilitiesView).create();

        return mDialog;
    }

    public void setResult(ServiceItem result) {
        this.result = result;
    }
}
