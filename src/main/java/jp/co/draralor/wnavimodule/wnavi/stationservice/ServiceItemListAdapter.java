/*
 * Binds a list of ServiceItems to rows showing an icon, name and location. Tapping a row opens a
 * ServiceItemDetailsDialog for that row's item through the activity from AppCmm. It then calls
 * DialogListener.onItemClicked, which ServiceItemListDialog uses to dismiss itself.
 */
package jp.co.draralor.wnavimodule.wnavi.stationservice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.stationservices.ServiceItem;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

public class ServiceItemListAdapter extends RecyclerView.Adapter<ServiceItemListAdapter.ServiceItemViewHolder> {

    private ArrayList<ServiceItem> mData;
    private DialogListener mListener;

    ServiceItemListAdapter(ArrayList<ServiceItem> data,DialogListener listener) {
        mData = data;
        mListener=listener;
    }
    /**
     * Called after the details dialog has been shown for a tapped row.
     */
    interface DialogListener {
        void onItemClicked();
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ServiceItemViewHolder holder, int position) {
        ServiceItem data = mData.get(position);
        // This calls resource provider to return corresponding drawable resource id to icon resource name string
        int drawableResourceId = ResourceFactory.getServiceIconFromName(data.getServiceId());
        holder.serviceItemIconView.setImageResource(drawableResourceId);
        holder.serviceItemNameText.setText(data.getName());
        holder.serviceItemLocationText.setText(data.getLocation());
        // The item is stored as the view's tag and read back in the click handler, so a recycled
        // row opens the item it was last bound to.
        holder.itemView.setTag(data);
        // 駅施設をクリックしたら詳細ダイアログを表示
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展開
                ServiceItemDetailsDialog mDialog = new ServiceItemDetailsDialog();
                mDialog.setResult((ServiceItem)v.getTag());
                mDialog.show(AppCmm.getActivity().getSupportFragmentManager(),"ServiceItemDetailsDialog");
                // The listener runs after show, so the details dialog is already on its way before
                // the owner reacts. A null listener here throws NullPointerException on the first
                // click.
                mListener.onItemClicked();
            }
        });
    }

    @Override
    public ServiceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.station_services_item_item, parent, false);
        return new ServiceItemViewHolder(itemRowView);
    }

    public class ServiceItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView serviceItemIconView;
        public TextView serviceItemNameText;
        public TextView serviceItemLocationText;

        public ServiceItemViewHolder(View v) {
            super(v);
            serviceItemIconView = (ImageView) v.findViewById(R.id.facility_icon);
            serviceItemNameText = (TextView) v.findViewById(R.id.facility_name);
            serviceItemLocationText = (TextView) v.findViewById(R.id.facility_count);
        }
    }
}
