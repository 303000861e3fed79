/*
 * Shows one route's blocks in a RecyclerView, followed by fixed extra rows: a bus banner row, a
 * departure/arrival overview row and, only when no block has line type "F", a commuter pass row.
 * Data positions take their view type from RouteBlock.getType() (1 to 5). Positions past the data
 * get negative types computed from their offset, and onCreateViewHolder and onBindViewHolder
 * decode them the same way. Listeners and the paid-user flag reach the view holders when those
 * holders are created, so their setters must run before the adapter is attached; the
 * past-departure flag is read on every bind.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;

/**
 * ルート要素リストを表示するためのAdapterです。
 */

public class RouteBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Extra rows use negative view types so they cannot collide with block types 1 to 5; for n
     * blocks, position n gives -1, n+1 gives -2 and n+2 gives -3.
     */
    private static final int BUS_BANNER_ROW = -1;
    private static final int OVERVIEW_ROW = -2;
    private static final int COMMUTER_TICKET_ROW = -3;

    /**
     * 乗車促進を表示するパスの位置<br>
     * 最初に該当したパスでのみ表示します。
     */
    private int boardingPromotionPosition = -1;
    private Context mContext;

    private ArrayList<RouteBlock> mData;

    private PathListener mPathListener;
    private SpotListener mSpotListener;
    private BusBannerListener mBusBannerListener;
    private CommuterPassListener mCommuterPassListener;

    /**
     * 出発時間を過ぎたか否か
     */
    private boolean mPastDepartTime = false;

    /**
     * 有料会員か否か
     */
    private boolean mValidPaidUser;

    private boolean mShowBusBanner;
    /**
     * Set once in the constructor; when true the commuter pass row is left out of the item count.
     */
    private boolean mHasBusPath;

    RouteBlockAdapter(Context context, final ArrayList<RouteBlock> data, boolean showBusBanner) {
        mContext = context;
        mData = data;
        // Stops at the first block with line type "F"; a block whose line type is null would throw
        // here.
        for (RouteBlock block : data) {
            if (block.getLineType().equals("F")) {
                mHasBusPath = true;
                break;
            }
        }
        mShowBusBanner = showBusBanner;
    }

    /**
     * With 4 blocks and no "F" block the count is 4 + 2 + 1 = 7; with a bus block it is 6, so type
     * -3 is never produced.
     */
    @Override
    public int getItemCount() {
        // バスバナー行、概略行の分を加算し、バスのパスがなければ定期券行も加算
        return mData.size() +2 + (mHasBusPath ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            return mData.get(position).getType();
        } else {
            return mData.size() - position - 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int dataSize = mData.size();
        if (position < dataSize) {
            RouteBlock block = mData.get(position);
            switch (block.getType()) {
                case 1:
                    ((PointViewHolder) holder).bind(block);
                    break;
                case 2:
                    ((DirectPointViewHolder) holder).bind(block);
                    break;
                case 3:
                    ((InterchangeViewHolder) holder).bind(block);
                    break;
                case 4:
                    // The promotion position is fixed by the first path row bound whose line type
                    // is one of A, B, C, D, I, J or K. Later binds compare against it by adapter
                    // position, so only that row shows the promotion.
                    if (boardingPromotionPosition == -1) {
                        if (block.getLineType().matches("[ABCDIJK]")) {
                            boardingPromotionPosition = holder.getAdapterPosition();
                        }
                    }
                    boolean isBoardingPromotionPath = boardingPromotionPosition == holder.getAdapterPosition();
                    ((PathViewHolder) holder).bind(block, mPastDepartTime, isBoardingPromotionPath);
                    break;
                case 5:
                    ((StopsBetweenViewHolder) holder).bind(block);
                default:
                    break;
            }
        } else {
            // Uses the same offset mapping as getItemViewType; the commuter pass row needs no
            // binding because its state was given at creation.
            switch (dataSize - position -1) {
                case BUS_BANNER_ROW:
                    ((BusBannerViewHolder) holder).bind(mShowBusBanner);
                    break;
                case OVERVIEW_ROW:
                    ((OverviewViewHolder) holder).bind(mData.get(0).getRouteIndex());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the listeners held at this moment; a listener set later does not reach
        // holders already created.
        switch (viewType) {
            case 1:
                // 地点
                return PointViewHolder.create(mContext, parent, mSpotListener);
            case 2:
                // 直接入力した地点
                return DirectPointViewHolder.create(mContext, parent, mSpotListener);
            case 3:
                // 乗換
                return InterchangeViewHolder.create(mContext, parent, mSpotListener);
            case 4:
                // パス
                return PathViewHolder.create(mContext, parent, mPathListener);
            case 5:
                // 停車駅・経過
                return StopsBetweenViewHolder.create(mContext, parent, mSpotListener, mPathListener);
            case BUS_BANNER_ROW:
                // バスバナー
                return BusBannerViewHolder.create(mContext, parent, mBusBannerListener);
            case OVERVIEW_ROW:
                // 出発到着時間概略
                return OverviewViewHolder.create(mContext, parent);
            case COMMUTER_TICKET_ROW:
                // 定期券
                return CommuterPassViewHolder.create(mContext, parent, mValidPaidUser, mCommuterPassListener);
            default:
                return null;
        }
    }

    void setBusBannerListener(BusBannerListener busBannerListener) {
        mBusBannerListener = busBannerListener;
    }

    void setCommuterTicketListener(CommuterPassListener commuterPassListener) {
        mCommuterPassListener = commuterPassListener;
    }

    /**
     * Read on each bind of a path row, so a change shows only once the rows are rebound.
     */
    void setPastDepartTime(boolean pastDepartTime) {
        mPastDepartTime = pastDepartTime;
    }

    void setPathListener(PathListener pathListener) {
        mPathListener = pathListener;
    }

    void setSpotListener(SpotListener spotListener) {
        mSpotListener = spotListener;
    }

    /**
     * Read only when the commuter pass holder is created, not on bind.
     */
    void setValidPaidUser(boolean validPaidUser) {
        mValidPaidUser = validPaidUser;
    }

    interface BusBannerListener {
        void onBusBannerClicked();
    }

    interface CommuterPassListener {
        void onCommuterPassClicked();
    }

    interface PathListener {
        void onBusLocationClicked(int blockIndex, boolean isClosed);
        void onBusLocationPromotionClicked();
        void onBoardingPromotionClicked();
        void onReservationClicked(int blockIndex, String lineName);
        void onStopsBetweenClicked(int blockIndex);
        void onWalkRouteClicked(int blockIndex);
    }

    interface SpotListener {
        void onSpotMenuClicked(int blockIndex, int spotIndex, boolean isPrevClicked);
    }
}
