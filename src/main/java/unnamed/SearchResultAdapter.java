/*
 * Backs a list with the extended routes of one RouteItem that pass the price filter. getCount
 * scans every route to count the matches. getView maps a list position to the matching route with
 * that rank, then renders that route's from-station and to-station around the route's section
 * names as HTML in one TextView. Both methods rescan exRoutes on every call and read dataSource,
 * filterMode, layoutRes and inflater, so those fields must be set before the adapter is shown.
 */
package unnamed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

/**
 * Lists the extended routes whose fare for the period filterMode (1, 3, 6, 12 months) equals the
 * route's own fare for it. Modes outside 0 to 3 match nothing.
 */
public final class SearchResultAdapter extends BaseAdapter {
   public RouteItem dataSource;
   public int filterMode;
   public int layoutRes;
   public LayoutInflater inflater;

   @Override
   public final int getCount() {
      int index = 0;

      int count;
      // The loop runs over exRouteCount entries, so exRoutes must hold at least that many items.
      // Each item is checked only against the price slot that filterMode selects, and filterMode
      // is read again for every item.
      for (count = 0; index < this.dataSource.exRouteCount; index++) {
         int mode = this.filterMode;
         RouteItem source = this.dataSource;
         ArrayList items = source.exRoutes;
         if (mode == 0) {
            if (source.oneMonthPrice == ((ExRoute) items.get(index)).prices[0]) {
               count++;
            }
         } else if (mode == 1) {
            if (source.threeMonthPrice == ((ExRoute) items.get(index)).prices[1]) {
               count++;
            }
         } else if (mode == 2) {
            if (source.sixMonthPrice == ((ExRoute) items.get(index)).prices[2]) {
               count++;
            }
         } else if (mode == 3) {
            if (source.oneYearPrice == ((ExRoute) items.get(index)).prices[3]) {
               count++;
            }
         }
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      // The position itself, boxed as an Integer, is returned as the item, so callers get no
      // ExRoute from here.
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return (long) position;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      RouteItem source = this.dataSource;
      // A recycled row view is reused, and a new one is inflated only when none is passed in.
      if (view == null) {
         view = this.inflater.inflate(this.layoutRes, parent, false);
      }

      int mode = this.filterMode;
      int skip = position;
      // the matching item whose rank among matches equals the position; falls back to the first item
      search: {
         if (mode == 0) {
            for (position = 0; position < source.exRouteCount; position++) {
               // Because && short-circuits, skip only counts down on price matches. For example,
               // with matches at indexes 1, 4 and 7 and position 2, skip reaches 0 at index 7, so
               // route 7 is shown.
               if (source.oneMonthPrice == ((ExRoute) source.exRoutes.get(position)).prices[0] && skip-- == 0) {
                  break search;
               }
            }
         } else if (mode == 1) {
            for (position = 0; position < source.exRouteCount; position++) {
               if (source.threeMonthPrice == ((ExRoute) source.exRoutes.get(position)).prices[1] && skip-- == 0) {
                  break search;
               }
            }
         } else if (mode == 2) {
            for (position = 0; position < source.exRouteCount; position++) {
               if (source.sixMonthPrice == ((ExRoute) source.exRoutes.get(position)).prices[2] && skip-- == 0) {
                  break search;
               }
            }
         } else if (mode == 3) {
            for (position = 0; position < source.exRouteCount; position++) {
               if (source.oneYearPrice == ((ExRoute) source.exRoutes.get(position)).prices[3] && skip-- == 0) {
                  break search;
               }
            }
         }

         // Reached when no more than position items match, or when the mode is outside 0 to
         // 3.
         position = 0;
      }

      // The source label comes from the first section and viaName from the section at sectionCount
      // - 1. So sections must not be empty, and sectionCount must lie between 1 and its size.
      ArrayList routes = source.sections;
      ArrayList items = source.exRoutes;
      String sourceLabel = ((RouteData) routes.get(0)).sourceLabel;
      String viaName = source.sections.get(source.sectionCount - 1).viaName;
      // Each item needs at least one from-station.
      String first = (String) ((ExRoute) items.get(position)).fromStations.get(0);
      // With a positive fromExNum, the first from-station is highlighted together with its count
      // before the source label.
      String head = ((ExRoute) items.get(position)).fromExNum > 0
         ? String.format(
            Locale.JAPAN,
            "<font color=#f76f49>%s(%d%s)〜</font>%s",
            first,
            ((ExRoute) items.get(position)).fromExNum,
            AppSettings.getStringRes(R.string.text_130fa1),
            sourceLabel
         )
         : first;
      // pathCount must lie between 1 and the size of toStations.
      String last = (String) ((ExRoute) items.get(position)).toStations.get(((ExRoute) items.get(position)).pathCount - 1);
      // With a positive toExNum, viaName comes first and the last to-station follows in the
      // highlighted part with its count. Otherwise the tail is only that station. The label then
      // joins head, a string resource and tail, and is parsed as HTML so the font tags take
      // effect.
      String tail = ((ExRoute) items.get(position)).toExNum > 0
         ? String.format(
            Locale.JAPAN,
            "%s<font color=#f76f49>〜%s(%d%s)</font>",
            viaName,
            last,
            ((ExRoute) items.get(position)).toExNum,
            AppSettings.getStringRes(R.string.text_130fa1)
         )
         : last;
      ((TextView) view.findViewById(R.id.id_09054c))
         .setText(Html.fromHtml(StringBuilderUtils.create(head).append(AppSettings.getStringRes(R.string.text_13114c)).append(tail).toString(), 63));
      return view;
   }
}
