/*
 * Picks its data by the adapter-wide viewType field. Types 0 to 2 read the static SeasonCatalog
 * lists regular, featured and events, and type 3 reads the TrainSummary held in source.
 * getItemCount, onCreateViewHolder and onBindViewHolder all switch on that field. Only for type 3
 * does getItemViewType split rows into headers and slots, whose codes then reach
 * onCreateViewHolder as its viewType parameter. Bound rows of types 0 to 2 get a
 * ClickActionListener2 carrying the adapter, the position and the type code.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * A single adapter serves four lists, and viewType selects the data and layouts. 0 is favourites,
 * 1 is routes, 2 is history, and 3 (or any other value) is the time slots of a TrainSummary.
 */
public final class MultiTypeAdapter3 extends RecyclerView.Adapter {
    /**
     * source holds the activity for types 0–2 and a TrainSummary for type 3. The no-argument
     * constructor leaves it null until it is assigned.
     */
    public Object source;
    /**
     * Set once at construction. Any value outside 0 to 2 takes the default branches, but
     * getItemViewType tests for exactly 3.
     */
    public final byte viewType;

    public MultiTypeAdapter3(BaseTabActivity source, byte viewType) {
        super();
        this.viewType = viewType;
        // getClass works as a null check, throwing NullPointerException before source is stored.
        source.getClass();
        this.source = source;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList;

        switch (viewType) {
            case 0:
                arrayList = SeasonCatalog.regular;
                break;
            case 1:
                arrayList = SeasonCatalog.featured;
                arrayList = SeasonCatalog.featured;
                break;
            case 2:
                arrayList = SeasonCatalog.featured;
                arrayList = SeasonCatalog.events;
                break;
            default:
                TrainSummary trainSearchResult = (TrainSummary) source;
                // A null source counts as zero rows, and the row count comes from
                // TrainSummary.count rather than a list size.
                return trainSearchResult != null ? trainSearchResult.count : 0;
        }
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int i) {
        if (this.viewType != 3) {
            return super.getItemViewType(i);
        }
        // A true header flag for the position gives 1 (header), and false gives 2 (time slot).
        if (((TrainSummary) source).headerFlags.get(i).booleanValue()) {
            return 1;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.viewType) {
            case 0:
                RouteItemViewHolder routeItemViewHolder = (RouteItemViewHolder) viewHolder;
                routeItemViewHolder.titleView.setText(SeasonCatalog.regular.get(i).title);
                ImageView imageView = routeItemViewHolder.iconView;
                // Each icon URL is the base from getImageBaseUrl(false) with the item's iconPath
                // appended; cases 1 and 2 build the same string with a StringBuilder.
                String baseUrl = ImageLoader.getImageBaseUrl(false);
                String iconPath = SeasonCatalog.regular.get(i).iconPath;
                ImageLoader.loadUrlInto(imageView, baseUrl + iconPath);
                routeItemViewHolder.container.setOnClickListener(new ClickActionListener2(this, i, (byte) 0));
                return;
            case 1:
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) viewHolder;
                recommendViewHolder.titleText.setText(SeasonCatalog.featured.get(i).title);
                String str = SeasonCatalog.featured.get(i).iconPath;
                ImageView recommendIcon = recommendViewHolder.iconImage;
                StringBuilder sb = new StringBuilder();
                sb.append(ImageLoader.getImageBaseUrl(false));
                sb.append(str);
                // Unlike cases 0 and 2, type 1 loads through loadInto with the extra arguments -1,
                // null and true.
                ImageLoader.loadInto(sb.toString(), -1, recommendIcon, null, true);
                recommendViewHolder.container.setOnClickListener(new ClickActionListener2(this, i, (byte) 1));
                return;
            case 2:
                IconTextViewHolder iconTextViewHolder = (IconTextViewHolder) viewHolder;
                iconTextViewHolder.titleText.setText(SeasonCatalog.events.get(i).title);
                ImageView historyIcon = iconTextViewHolder.iconView;
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(ImageLoader.getImageBaseUrl(false));
                urlBuilder.append(SeasonCatalog.events.get(i).iconPath);
                ImageLoader.loadUrlInto(historyIcon, urlBuilder.toString());
                iconTextViewHolder.container.setOnClickListener(new ClickActionListener2(this, i, (byte) 2));
                return;
            default:
                TimeSlotViewHolder timeSlotViewHolder = (TimeSlotViewHolder) viewHolder;
                TrainSummary trainSearchResult = (TrainSummary) source;
                // Binding type 3 needs source to be a non-null TrainSummary. Header rows get the
                // accent background and the hour as "%2d:00", so 7 shows as " 7:00". Other rows
                // show minutes zero-padded, so 5 shows as "05".
                if (trainSearchResult.headerFlags.get(i).booleanValue()) {
                    timeSlotViewHolder.background.setBackgroundColor(ThemeColors.getAccentColor());
                    timeSlotViewHolder.hourText.setText(String.format(Locale.getDefault(), "%2d:00", trainSearchResult.departureHours.get(i)));
                    return;
                }
                timeSlotViewHolder.minuteText.setText(String.format(Locale.getDefault(), "%02d", trainSearchResult.departureMinutes.get(i)));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimeSlotViewHolder timeSlotViewHolder;
        switch (this.viewType) {
            case 0:
                // parent.getClass() throws NullPointerException on a null parent before it is
                // used.
                parent.getClass();
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_departure_recommend_item, parent, false);
                return new RouteItemViewHolder(Objects.requireNonNull(view));
            case 1:
                parent.getClass();
                View routeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_departure_route_item, parent, false);
                return new RecommendViewHolder(Objects.requireNonNull(routeView));
            case 2:
                parent.getClass();
                View iconTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_departure_icontext_item, parent, false);
                return new IconTextViewHolder(Objects.requireNonNull(iconTextView));
            default:
                LayoutInflater from = LayoutInflater.from(parent.getContext());
                // viewType here is the method parameter from getItemViewType, not the field the
                // switch reads.
                if (viewType == 1) {
                    View headerView = from.inflate(R.layout.train_time_slot_header_item, parent, false);
                    timeSlotViewHolder = new TimeSlotViewHolder(headerView, true);
                } else {
                    View slotView = from.inflate(R.layout.train_time_slot_item, parent, false);
                    timeSlotViewHolder = new TimeSlotViewHolder(slotView, false);
                }
                return timeSlotViewHolder;
        }
    }

    /**
     * Builds a type-3 adapter with a null source. getItemCount reports zero until source is
     * assigned, so no row is bound before then.
     */
    public MultiTypeAdapter3() {
        super();
        this.viewType = 3;
    }
}
