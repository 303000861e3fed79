/*
 * Feeds a ListView with one route's itinerary, alternating station rows and line rows in a single
 * route_row layout. For n path segments there are 2n+1 rows: even rows are stations, and odd rows
 * are the segment between two stations. Station rows show the arrival time from the previous
 * segment, the departure time, the station name, the transfer time, the fare and the seat charge,
 * all formatted through KeiroDisp. Line rows paint the line colours from the Untin's
 * lineColorArray and show the train name. The KeiroDisp formatters used here need KeiroDisp.init
 * to have run first.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.draralor.nrkj.NrkjUtil;
import jp.co.draralor.nrkj.R;

public class KeiroListViewAdapter extends BaseAdapter {
    /**
     * Source of the line colours, looked up by each segment's rosenColor index.
     */
    private Untin mUntin;
    /**
     * The path list that every row reads when it is bound; setKeio replaces it.
     */
    private Keiro mKeiro;

    protected final Context mContext;
    protected final LayoutInflater mInflater;

    /**
     * Fallback colour used when a segment has no colour index or its entry has no lineColor1.
     */
    private int mDefaultLineColor;

    public KeiroListViewAdapter(Context context, Untin untin, Keiro keiro) {
        mContext = context;
        mUntin = untin;
        mKeiro = keiro;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDefaultLineColor = context.getResources().getColor(R.color.line_color_default);
    }

    /**
     * Rows read mKeiro when they are built, so later getCount and getView calls follow the new
     * route.
     */
    public void setKeio(Keiro keiro) {
        mKeiro = keiro;
    }

    public int getCount() {
        // For example, totalPath 2 gives 5 rows: station, segment 0, station, segment 1, station.
        int size = mKeiro.totalPath * 2 + 1;
        return size;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when none is recycled. Both row kinds share this layout, so
            // displayView must reset the visibility on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.route_row, parent, false);
        }
        displayView(convertView, position);
        return convertView;
    }

    /**
     * 駅リスト表示情報設定
     */
    public void displayView(View view, int position) {
        // For odd rows, position/2 is the segment index: row 3 is segment 1.
        int keiro_n = position / 2;
        LinearLayout resha_layout = (LinearLayout) view.findViewById(R.id.resha_layout);
        LinearLayout station_layout = (LinearLayout) view.findViewById(R.id.station_layout);
        if (position % 2 == 0) {
            //駅リスト表示
            resha_layout.setVisibility(View.GONE);
            station_layout.setVisibility(View.VISIBLE);
            displayStation(view, position, mKeiro);
        } else {
            //路線情報表示
            station_layout.setVisibility(View.GONE);
            resha_layout.setVisibility(View.VISIBLE);
            displayLineInformation(view, position, mKeiro, keiro_n);
        }
    }

    /**
     * 路線情報設定
     */
    private void displayLineInformation(View view, 
            int position, Keiro keiro, int keiro_n) {
        KeiroInformation current_keiro_info = keiro.untinInformation.get(keiro_n);

        int colorIndex = current_keiro_info.rosenColor;
        int lineColor1 = mDefaultLineColor;
        int lineColor2 = mDefaultLineColor;
        int orientation = LinearLayout.HORIZONTAL;
        // With a colour index, lineColor1 and lineColor2 are hex strings given a "#" prefix. A
        // missing lineColor2 repeats lineColor1, and pattern "1" stacks the colour bands
        // vertically instead of side by side.
        if (colorIndex != KeiroDisp.ROSEN_kNOCOLOR) {
            try {
                LineColor lc = mUntin.lineColorArray.get(colorIndex);
                if (lc.lineColor1 != null) {
                    lineColor1 = Color.parseColor("#"+lc.lineColor1);
                    if (lc.lineColor2 == null) {
                        lineColor2 = lineColor1;
                    } else {
                        lineColor2 = Color.parseColor("#"+lc.lineColor2);
                    }
                }
                if ("1".equals(lc.lineColorPattern)) {
                    orientation = LinearLayout.VERTICAL;
                }
            } catch (ArrayIndexOutOfBoundsException e) {}
        }

        ((TextView) view.findViewById(R.id.resha_color1)).setBackgroundColor(lineColor1);
        ((TextView) view.findViewById(R.id.resha_color2)).setBackgroundColor(lineColor2);
        ((TextView) view.findViewById(R.id.resha_color3)).setBackgroundColor(lineColor1);
        ((LinearLayout) view.findViewById(R.id.resha_color_layout)).setOrientation(orientation);
        ((TextView) view.findViewById(R.id.resha_name)).setText(current_keiro_info.reshaName);
    }

    /**
     * 駅リスト設定
     */
    private void displayStation(View view, 
            int row, Keiro keiro) {
        // Row r is station r/2: before is the segment ending here (keiro_n-1) and current is the
        // segment starting here (keiro_n). On the first row before stays null and on the last row
        // current stays null, because the failed lookups are swallowed. Each later use is guarded
        // by keiro_n > 0 or keiro_n < currentPath.
        int keiro_n = row / 2;
        int currentPath = keiro.totalPath;

        boolean direct = false;

        KeiroInformation before_keiro_info = null;
        KeiroInformation current_keiro_info = null;
        try {
            before_keiro_info = keiro.untinInformation.get(keiro_n - 1);
        } catch (IndexOutOfBoundsException e){}
        try {
            current_keiro_info = keiro.untinInformation.get(keiro_n);
        } catch (IndexOutOfBoundsException e){}
        // The row is direct-through when the previous segment's message contains the chokutuu
        // text; keiro_n > 0 is checked first so that before is never null here. Direct-through
        // rows use the direct_time and direct_station colours.
        if (keiro_n > 0 && before_keiro_info.norikaeMessage.indexOf(mContext.getString(R.string.chokutuu)) >= 0) {
            direct = true;
        }

        // 1.着時刻
        String arriveTime;
        // The first row shows the departure date (month/day) in the arrival slot, since nothing
        // arrives there.
        if (keiro_n > 0) {
            arriveTime = KeiroDisp.timeString(before_keiro_info.toFlag, before_keiro_info.toTime);
        } else {
            arriveTime = KeiroDisp.dateString(current_keiro_info.fromDate, false);
        }

        if (!direct) {                                                    // 直通以外
            ((TextView) view.findViewById(R.id.arriveTime)).setText(arriveTime);
            ((TextView) view.findViewById(R.id.arriveTime)).setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {                                                          // 直通
            ((TextView) view.findViewById(R.id.arriveTime)).setText(arriveTime);
            ((TextView) view.findViewById(R.id.arriveTime)).setTextColor(mContext.getResources().getColor(R.color.direct_time));
        }

        // 2.発時刻
        String departTime;
        // The last row has no departure.
        if (keiro_n < currentPath) {
            departTime = KeiroDisp.timeString(current_keiro_info.fromFlag, current_keiro_info.fromTime);
        } else {
            departTime = "";
        }

        if (!direct) {
            ((TextView) view.findViewById(R.id.departTime)).setText(departTime);
            ((TextView) view.findViewById(R.id.departTime)).setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {                                                          // 直通
            ((TextView) view.findViewById(R.id.departTime)).setText(departTime);
            ((TextView) view.findViewById(R.id.departTime)).setTextColor(mContext.getResources().getColor(R.color.direct_time));
        }

        // 3.駅名組み立て
        String station;
        // The first row shows the departure station and the last row the arrival station. In
        // between, ekiString merges the arrival and departure names, or the departure name alone
        // is used when the arrival name is empty. Brackets are removed afterwards.
        if (keiro_n == 0) {
            station = current_keiro_info.fromStation;
        } else if (keiro_n >= currentPath) {
            station = before_keiro_info.toStation;
        } else {
            if (before_keiro_info.toStation.length() == 0) {
                station = current_keiro_info.fromStation;
            } else {
                station = KeiroDisp.ekiString(before_keiro_info.toStation, current_keiro_info.fromStation);
            }
        }
        station = NrkjUtil.removeKakko(mContext, station);

        if (!direct) {
            ((TextView) view.findViewById(R.id.station_name)).setText(station);
            ((TextView) view.findViewById(R.id.station_name)).setTextColor(Color.BLACK);
        } else {                                                          // 直通
            ((TextView) view.findViewById(R.id.station_name)).setText(station);
            ((TextView) view.findViewById(R.id.station_name)).setTextColor(mContext.getResources().getColor(R.color.direct_station));
        }

        // 4.乗り換え所要時間
        String norikaejikan = "";
        // Transfer time appears only at interior stations. It is left out when either adjoining
        // segment is walking or when the departure flag is 2 or -2; otherwise it comes from the
        // previous segment's message and minutes.
        if (keiro_n != 0 && keiro_n < currentPath) {                    // 両端以外
            if (KeiroDisp.ROSEN_kTYPE_TOHO.equals(before_keiro_info.rosenType) || KeiroDisp.ROSEN_kTYPE_TOHO.equals(current_keiro_info.rosenType)) {
                norikaejikan = "";
            } else {
                //前の電車で乗り換えに要した時間。乗り入れ、接続・・・接続っぽいは表示しない。
                if (current_keiro_info.fromFlag == 2 || current_keiro_info.fromFlag == -2) {
                    norikaejikan = "";
                } else {
                    norikaejikan = KeiroDisp.norikaeString(before_keiro_info.norikaeMessage, before_keiro_info.norikaeTime);
                }
            }
        }
        ((TextView) view.findViewById(R.id.norikae_jikan)).setText(norikaejikan);

        // 5.運賃
        String untinTitle = "";
        String untin = "";
        if (keiro_n < currentPath) {
            // beginPath is 0, so the first segment always starts a fare group. Later segments in
            // the same group return 0 and show no fare.
            int untinCost = KeiroDisp.getPathCost(keiro, 0, keiro_n);
            if (untinCost > 0) {
                untinTitle = mContext.getString(R.string.untin);
                untin = KeiroDisp.costString(untinCost);
            }
        }
        if (untin.length() > 0) {
            ((TextView) view.findViewById(R.id.untin_title)).setText(untinTitle+" "+untin);
        } else {
            ((TextView) view.findViewById(R.id.untin_title)).setText(null);
        }

        // 6.料金
        String ryoukinTitle = "";
        if (keiro_n < currentPath) {
            // The seat name is shown even when there is no charge; with a charge it is followed by
            // the formatted amount. seat must be non-null.
            if (current_keiro_info.seat.length() != 0) {
                ryoukinTitle = current_keiro_info.seat;
            }
        }
        String ryoukin = "";
        if (keiro_n < currentPath) {
            if (current_keiro_info.seatRyoukin != 0) {
                ryoukin = KeiroDisp.costString(current_keiro_info.seatRyoukin);
            }
        }
        if (ryoukin.length() > 0) {
            ((TextView) view.findViewById(R.id.seatRyoukin)).setText(ryoukinTitle+" "+ryoukin);
        } else {
            ((TextView) view.findViewById(R.id.seatRyoukin)).setText(ryoukinTitle);
        }
    }
}
