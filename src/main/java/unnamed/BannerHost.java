package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * The list of one route on the result screen's fare page (RouteFareFragment): a station row and a
 * line row per section, in travel order, then the arrival station; even rows are stations, odd
 * rows lines, as the page's item click reads them. It also holds what the route's banner and
 * link listeners read: the result screen, the search response, the route and the area / route
 * promotions found for it (EventUtil).
 * The code does not show the original rows' layout: each row here is a plain text row (station
 * with its time, or the line's name). After the arrival row come the sections' action rows
 * (RouteActionClickListener), in section order, one row a kind whose data the section holds; the code
 * shows no condition for placing them, so each is a guess from what its kind reads: 24 (the live
 * reports of the line) on a train section (RouteFormatter.isTrainType), 11 (the bicycle map of the
 * ride's two points) on a bike-share section (bikeShareType 1, as the result's line tap reads it),
 * 26 (bus locations) on a bus section ("B") with its company (tagSub), 25 (the bus boarding guide)
 * on a bus section with a boarding method (altLabelIndex 0 or more; -3: none). One banner row
 * follows them (firstIndex): the route comparison, whose tap is RouteResultClickListener2 kind 1;
 * the others stay -1.
 */
public final class BannerHost extends BaseAdapter {
    public final RouteSearchResultActivity activity;
    public final Context context;
    public final RouteSearchResponse response;
    public RouteItem item;
    /** Set by RouteFareFragment: the result screen the page belongs to. */
    public RouteSearchResultActivity hostActivity;
    /** The search mode is one of the special lists (AppSettings.isInSpecialList). */
    public final boolean special;
    public JSONObject locationPromo;
    public JSONObject routePromo;
    /**
     * The result screen's ad view and its display count, handed over when the page's list is
     * refreshed (RouteSearchUiTask kind 0); the plain rows here place no ad row.
     */
    public DraralorAdView adView;
    public int adDisplayCount;
    /**
     * The on-train (TrainConnect) state RouteStateConsumer hands over, null while stopped, and the
     * sections it covers: the first section whose stations list the highlighted one (matchIndex)
     * and the last loaded section after it (currentIndex); -1: none. Rows of those sections are
     * drawn bold.
     */
    public RouteSearchState trainInfo;
    public int matchIndex = -1;
    public int currentIndex = -1;
    /** Row the page's list scrolls to (RouteSearchResultActivity.smoothScrollCurrentList); 0: the top. */
    public int position;
    /** Rows of the ad and the three banners; -1: not in the list. */
    public int homeIndex = -1;
    public int firstIndex = -1;
    public int secondIndex = -1;
    public int thirdIndex = -1;
    /** The action rows after the arrival row: section index and RouteActionClickListener kind. */
    private final ArrayList<int[]> actions = new ArrayList<>();

    public BannerHost(Activity activity, RouteSearchResponse response, RouteItem item, boolean special) {
        this.activity = activity instanceof RouteSearchResultActivity ? (RouteSearchResultActivity) activity : null;
        this.context = activity;
        this.response = response;
        this.special = special;
        setItem(item);
    }

    /** Shows another route and finds its promotions again. */
    public final void setItem(RouteItem item) {
        this.item = item;
        this.locationPromo = EventUtil.findLocationPromotion(item);
        this.routePromo = EventUtil.findRouteBanner(item);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int sections = item == null ? 0 : item.sections.size();
        actions.clear();
        for (int i = 0; i < sections; i++) {
            RouteData section = item.sections.get(i);
            boolean bus = "F".equals(section.rangeKind);
            if (RouteFormatter.isTrainType(section.rangeKind)) {
                actions.add(new int[]{i, 24});
            }
            if (section.bikeShareType == 1) {
                actions.add(new int[]{i, 11});
            }
            if (bus && !TextUtils.isEmpty(section.tagSub)) {
                actions.add(new int[]{i, 26});
            }
            if (bus && section.altLabelIndex >= 0) {
                actions.add(new int[]{i, 25});
            }
        }
        firstIndex = sections == 0 ? -1 : sections * 2 + 1 + actions.size();
        return sections == 0 ? 0 : sections * 2 + 2 + actions.size();
    }

    /** The section of the row: the one starting at a station row or ridden on a line row; the last section for the arrival row; an action row's section. */
    @Override
    public final Object getItem(int position) {
        int action = position - item.sections.size() * 2 - 1;
        if (action >= 0 && action < actions.size()) {
            return item.sections.get(actions.get(action)[0]);
        }
        int index = Math.min(position / 2, item.sections.size() - 1);
        return item.sections.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean reuse = convertView instanceof TextView && !convertView.hasOnClickListeners() && position != firstIndex;
        TextView row = reuse ? (TextView) convertView : new TextView(context);
        RouteData section = (RouteData) getItem(position);
        String text;
        int action = position - item.sections.size() * 2 - 1;
        if (position == firstIndex) {
            text = context.getString(jp.co.draralor.nrkj.R.string.route_comparison);
            row.setOnClickListener(new RouteResultClickListener2(this, (byte) 1));
        } else if (action >= 0 && action < actions.size()) {
            int kind = actions.get(action)[1];
            text = context.getString(kind == 24 ? jp.co.draralor.nrkj.R.string.lf_title_live : kind == 11 ? jp.co.draralor.nrkj.R.string.str_title_bicycle_map
                    : kind == 26 ? jp.co.draralor.nrkj.R.string.title_Bus_Search : jp.co.draralor.nrkj.R.string.route_bus_guide_h2r) + "  " + section.nameText;
            row.setOnClickListener(new RouteActionClickListener(this, section, (byte) kind));
        } else if (position % 2 == 1) {
            text = section.nameText;
        } else if (position / 2 < item.sections.size()) {
            text = join(section.departTime, section.sourceLabel);
        } else {
            text = join(section.arriveTime, section.viaName);
        }
        row.setText(text == null ? "" : text);
        int sectionIndex = Math.min(position / 2, item.sections.size() - 1);
        boolean onTrain = trainInfo != null && matchIndex >= 0 && sectionIndex >= matchIndex && sectionIndex <= Math.max(matchIndex, currentIndex);
        row.setTypeface(null, onTrain ? Typeface.BOLD : Typeface.NORMAL);
        row.setTextColor(ThemeColors.getTextColor());
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / (position % 2 == 1 ? 2 : 1), padding, padding / (position % 2 == 1 ? 2 : 1));
        return row;
    }

    private static String join(String time, String name) {
        if (TextUtils.isEmpty(time)) {
            return name;
        }
        return time + "  " + (name == null ? "" : name);
    }
}
