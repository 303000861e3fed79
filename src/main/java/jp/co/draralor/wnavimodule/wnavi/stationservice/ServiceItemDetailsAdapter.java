/*
 * Lays out one ServiceItem as a RecyclerView list: a header row with the service icon, name and
 * location, then one row per key in the item's details list. Each key chooses a label string and
 * the matching ServiceItem getter, some formatted through TextFactory. getItemViewType derives the
 * row type from position, with the final position using a separate last-updated layout.
 * onCreateViewHolder inflates by that type, and onBindViewHolder fills the same name and detail
 * TextViews in every layout.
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
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

public class ServiceItemDetailsAdapter extends RecyclerView.Adapter<ServiceItemDetailsAdapter.ServiceItemDetailsViewHolder> {

    /**
     * Row types depend only on position: 0 for the header, 2 for the last position, and 1 for
     * every position in between.
     */
    private final int TITLE_ROW_VIEW = 0;
    private final int DETAIL_ROW_VIEW = 1;
    private final int LAST_UPDATED_ROW_VIEW = 2;

    private Context mContext;
    private ServiceItem mData;

    ServiceItemDetailsAdapter(Context context, ServiceItem data) {
        mContext = context;
        mData = data;
    }

    /**
     * Example: details [charge, floor, editdt] give 4 rows. Position 0 is the header, 1 is charge,
     * 2 is floor, and 3 is editdt in the last-updated layout.
     */
    @Override
    public int getItemCount() {
        // ServiceItem モデルのデータフィールドのほか、header Text Viewが一つあるので+1
        return mData.getDetailsList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so an empty details list (a count of 1) still shows the
        // header rather than the last-updated layout.
        if(position == 0) {
            return TITLE_ROW_VIEW;
        }
        // Because the type depends only on position, whichever key is last in the list is bound
        // into the last-updated layout.
        if(position == getItemCount() - 1) {
            return LAST_UPDATED_ROW_VIEW;
        }
        return DETAIL_ROW_VIEW;
    }

    @Override
    public void onBindViewHolder(ServiceItemDetailsViewHolder holder, int position) {

        String facilityNameString;
        String facilityDetailString;
        // Only the header sets the icon. Detail rows never touch serviceItemIconView, so their
        // layouts do not need a facility_icon view.
        if(position == 0){
            // ポジション０はヘッダなのでサービス項目用のデータを持つ
            int drawableResourceId = ResourceFactory.getServiceIconFromName(mData.getServiceId());
            holder.serviceItemIconView.setImageResource(drawableResourceId);
            facilityNameString = mData.getName();
            facilityDetailString = mData.getLocation();
        }
        else{
        // ポジション１以降は駅施設の項目
            ArrayList<String> details = mData.getDetailsList();
            // Position p reads details[p-1], because the header takes position 0.
            String dataRow = details.get(position - 1);
            // Keys must match exactly; an unknown key gives a row with an empty label and an empty
            // value rather than an error.
            switch (dataRow) {
                case "charge":
                    facilityNameString = mContext.getString(R.string.station_services_charge);
                    facilityDetailString = TextFactory.createCharge(mContext, mData.getCharge());
                    break;
                case "access":
                    facilityNameString = mContext.getString(R.string.station_services_access);
                    facilityDetailString = mData.getAccess();
                    break;
                case "locker":
                    facilityNameString = mContext.getString(R.string.station_services_locker_count);
                    facilityDetailString = TextFactory.createLockerCount(mContext, mData.getLockerCount());
                    break;
                case "toilet":
                    facilityNameString = mContext.getString(R.string.station_services_toilet_count);
                    facilityDetailString = TextFactory.createToiletCount(mContext, mData.getToiletCount());
                    break;
                case "floor":
                    facilityNameString = mContext.getString(R.string.station_services_floor);
                    facilityDetailString = mData.getFloor();
                    break;
                case "tmnote":
                    facilityNameString = mContext.getString(R.string.station_services_business_hours);
                    facilityDetailString = TextFactory.createBusinessHours(mContext, mData.getBusinessHours());
                    break;
                case "service":
                    facilityNameString = mContext.getString(R.string.station_services_detail);
                    facilityDetailString = mData.getToiletDetails();
                    break;
                case "editdt":
                    facilityNameString = mContext.getString(R.string.station_services_last_updated);
                    facilityDetailString = mData.getLastUpdated();
                    break;
                default:
                    facilityNameString = "";
                    facilityDetailString = "";
                    break;
            }
        }
        // Both texts are set on every bind, so a recycled holder never keeps text from an earlier
        // position.
        holder.serviceItemNameText.setText(facilityNameString);
        holder.serviceItemLocationText.setText(facilityDetailString);
    }

    @Override
    public ServiceItemDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemRowView;
        if (viewType == TITLE_ROW_VIEW) {  // ヘッダ行
            itemRowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.station_services_item_detail_title_row, parent, false);
        }else if (viewType == DETAIL_ROW_VIEW) {// 駅施設詳細情報行
            itemRowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.station_services_item_detail_detail_row, parent, false);
        }
        else{
            // 最終更新日時行
            itemRowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.station_services_item_detail_last_updated_row, parent, false);
        }
        return new ServiceItemDetailsAdapter.ServiceItemDetailsViewHolder(itemRowView);

    }


    public class ServiceItemDetailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView serviceItemIconView;
        public TextView serviceItemNameText;
        public TextView serviceItemLocationText;

        /**
         * The same three ids are looked up whichever of the three layouts was inflated. A layout
         * without one of these ids leaves that field null.
         */
        public ServiceItemDetailsViewHolder(View v) {
            super(v);
            serviceItemIconView = v.findViewById(R.id.facility_icon);
            serviceItemNameText = v.findViewById(R.id.facility_name);
            serviceItemLocationText = v.findViewById(R.id.facility_count);
        }
    }
}
