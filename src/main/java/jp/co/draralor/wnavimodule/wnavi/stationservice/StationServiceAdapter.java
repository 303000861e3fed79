/*
 * Feeds a RecyclerView with one row per station service, showing its icon, name and the count for
 * the currently selected area (inside or outside the station). The area is held in the adapter and
 * read on every bind, so a caller changes it with setAreaSetting and must then notify the adapter
 * for rows to redraw. Rows whose count is above zero open a dialog over the app's activity: a
 * details dialog when the area has exactly one item, otherwise a list dialog.
 */
package jp.co.draralor.wnavimodule.wnavi.stationservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.stationservices.ServiceItem;
import jp.co.draralor.wnavimodule.libs.stationservices.StationService;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

public class StationServiceAdapter extends RecyclerView.Adapter<StationServiceAdapter.ServiceViewHolder> {
    /**
     * Service rows in display order; the caller's list is kept as given, so later changes to it
     * show only after a notify.
     */
    private ArrayList<StationService> mData;
    /**
     * Area passed to each service's count and item lookups; 1 is inside the station and 0 outside,
     * per setAreaSetting.
     */
    private int areaSetting = 1;

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView facilityIconView;
        public TextView facilityNameText;
        public TextView facilityCountText;

        public ServiceViewHolder(View v) {
            super(v);
            facilityIconView = v.findViewById(R.id.facility_icon);
            facilityNameText = v.findViewById(R.id.facility_name);
            facilityCountText = v.findViewById(R.id.facility_count);
        }
    }

    // コンストラクタ
    StationServiceAdapter(ArrayList<StationService> myData) {
        mData = myData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * アイテムのエリア(構内、構外)を切り替える
     *
     * @param area int エリア設定 - 1 - 駅構内 - 0 - 駅構外 - 初期値:1
     */
    public void setAreaSetting(int area) {
        areaSetting = area;
    }

    @Override
    public void onBindViewHolder(final StationServiceAdapter.ServiceViewHolder holder, int position) {
        // Icon, name, count, state and listener are all set on every bind because holders are
        // reused for other positions.
        final StationService service = mData.get(position);
        int count = service.getCountByArea(areaSetting);

        // リソース取得
        int resId = ResourceFactory.getServiceIconFromName(service.getServiceId());

        // set service icon.
        holder.facilityIconView.setImageResource(resId);

        // set service name.
        holder.facilityNameText.setText(service.getServiceName());

        // set service count.
        holder.facilityCountText.setText(String.valueOf(service.getCountByArea(areaSetting)));

        // The item list is taken now and captured by the click listener, so a later area change
        // only takes effect once this row is bound again.
        final ArrayList<ServiceItem> items = service.getItemsByArea(areaSetting);
        if (count > 0) {
            // alpha value.
            holder.facilityIconView.setAlpha(1.0f);
            holder.facilityNameText.setEnabled(true);
            holder.facilityCountText.setEnabled(true);

            // set view click.
            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exactly one item goes straight to its details; any other size goes to the
                    // list dialog, e.g. an area with three items opens a list of three.
                    if (items.size() == 1) {
                        ServiceItemDetailsDialog newFragment = new ServiceItemDetailsDialog();
                        newFragment.setResult(items.get(0));
                        newFragment.show(AppCmm.getActivity().getSupportFragmentManager(), "ServiceItemDetailsDialog");
                    } else {
                        ServiceItemListDialog newFragment = new ServiceItemListDialog();
                        newFragment.setResult(items);
                        newFragment.show(AppCmm.getActivity().getSupportFragmentManager(), "ServiceItemListDialog");
                    }
                }
            });
        } else {
            // half alpha value.
            holder.facilityIconView.setAlpha(0.5f);
            holder.facilityNameText.setEnabled(false);
            holder.facilityCountText.setEnabled(false);

            // view click dispose.
            holder.itemView.setEnabled(false);
            // Clearing the listener matters because a recycled view may still hold the listener of
            // an enabled row bound earlier.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public StationServiceAdapter.ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = inflater.inflate(R.layout.station_services_item, viewGroup, false);
        return new StationServiceAdapter.ServiceViewHolder(view);
    }
}
