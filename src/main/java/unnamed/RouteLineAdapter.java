/*
 * Feeds an expandable list with three groups of route rows, built from the RouteSearchResult3 that
 * routeMode selects. Each child row is rebuilt from that shared result and from static fields of
 * FromToLineActivity. Rendering rows in Japanese also writes delay state back into those statics.
 * Views are recycled through holder objects stored as the view's tag. Line rows get the group
 * number as their view id, so they are reused only in the group that made them. Groups with no
 * entries show one title-only placeholder row instead.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;

/**
 * Three fixed groups: 0 lists before-routes, 1 the current route, 2 after-routes. Data is read
 * again on every call from forwardResult when routeMode is 0, otherwise reverseResult.
 */
public final class RouteLineAdapter extends BaseExpandableListAdapter {
    /**
     * Context for inflating rows and loading strings; line rows fill their text only when it is
     * non-null.
     */
    public FromToLineActivity activity;
    /**
     * 0 selects AppState.forwardResult and any other value reverseResult; it is read again on
     * every adapter call, not cached.
     */
    public int routeMode;
    /**
     * Picks between two string resources for every group header and placeholder title.
     */
    public boolean showAlternate;
    /**
     * Passed through as the last argument of buildText for each line row.
     */
    public boolean showDetails;

    /**
     * Group 1 always yields route.current, whatever childPosition is. Groups 0 and 2 index into
     * before or after, and give null when the array is missing or childPosition is past its end.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
		RouteSearchResult3 route = this.routeMode == 0 ? AppState.forwardResult : AppState.reverseResult;
		switch (groupPosition) {
			case 0:
				if (route != null) {
					RouteEntry3[] beforeRoutes = route.before;
					if (beforeRoutes != null) {
						if (beforeRoutes.length > childPosition) {
							return beforeRoutes[childPosition];
						}
						return null;
					}
				}
				return null;
			case 1:
				return route != null ? route.current : null;
			case 2:
				if (route != null) {
					RouteEntry3[] afterRoutes = route.after;
					if (afterRoutes != null) {
						if (afterRoutes.length > childPosition) {
							return afterRoutes[childPosition];
						}
						return null;
					}
				}
				return null;
			default:
				return null;
		}
	}

    /**
     * Ids are unique only within a group; BaseExpandableListAdapter combines them with the group
     * id, so the child position alone is enough here.
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    /**
     * Groups 0 and 2 render either a line row (layout_0c0102, with delay text and detail text) or,
     * when no entry exists at childPosition, a title-only placeholder (layout_0c023e); group 1
     * always renders a line row. Detail text is appended in a fixed order: buildText output,
     * vehicle badge, service note, then line numbers. The span offsets rely on that order.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		boolean showAlt = this.showAlternate;
		boolean showDetail = this.showDetails;
		FromToLineActivity act = this.activity;
		RouteSearchResult3 route = this.routeMode == 0 ? AppState.forwardResult : AppState.reverseResult;
		View inflate;
		LineViewHolder lineViewHolder;
		SpannableStringBuilder spannableStringBuilder;
		SpannableStringBuilder stringBuilder;
		SpannableStringBuilder message;
		HeaderViewHolder headerViewHolder;
		switch (groupPosition) {
			case 0:
				if (route != null) {
					RouteEntry3[] beforeRoutes = route.before;
					if (beforeRoutes != null) {
						if (beforeRoutes.length > childPosition) {
							// Reuses only a line row this group inflated; a placeholder or a row
							// from another group is inflated anew.
							if (convertView != null && convertView.getId() == groupPosition && convertView.getTag() instanceof LineViewHolder) {
								lineViewHolder = (LineViewHolder) convertView.getTag();
								inflate = convertView;
							} else {
								inflate = View.inflate(act, R.layout.layout_0c0102, null);
								lineViewHolder = new LineViewHolder();
								lineViewHolder.delayView = (TextView) inflate.findViewById(R.id.id_090e24);
								lineViewHolder.detailView = (TextView) inflate.findViewById(R.id.id_0906c4);
								inflate.setTag(lineViewHolder);
								inflate.setId(groupPosition);
							}
							if (!(lineViewHolder == null || act == null)) {
								spannableStringBuilder = new SpannableStringBuilder();
								// When checkValidStatus is false, getChildrenCount gives group 0 a
								// single row, and that row shows the last before-route: with three
								// before-routes, child 0 renders index 2.
								if (TransitUtils.checkValidStatus()) {
									message = route.buildDisplay(act, groupPosition, childPosition);
									stringBuilder = route.buildText(act, groupPosition, childPosition, showDetail);
								} else {
									message = route.buildDisplay(act, groupPosition, route.before.length - 1);
									stringBuilder = route.buildText(act, groupPosition, route.before.length - 1, showDetail);
								}
								spannableStringBuilder.append(stringBuilder);
								RouteEntry3 entry;
								if (TransitUtils.checkValidStatus()) {
									entry = route.before[childPosition];
								} else {
									entry = route.before[route.before.length - 1];
								}
								// Vehicle badge: one format string for a count above one, another
								// for exactly one; zero or less adds nothing.
								if (entry.vehicleNum > 0) {
									spannableStringBuilder.append("  ").append((CharSequence) (entry.vehicleNum > 1 ? AppSettings.getFormattedString(R.string.text_131230, Integer.valueOf(entry.vehicleNum)) : AppSettings.getFormattedString(R.string.text_13122f, Integer.valueOf(entry.vehicleNum)))).append(" ");
									// The span starts at stringBuilder.length() + 1, skipping the
									// first of the two appended spaces: with 10 characters of
									// route text, the badge colours run from index 11 to the end.
									spannableStringBuilder.setSpan(new BackgroundColorSpan(AppSettings.getColor2(R.color.color_060420)), stringBuilder.length() + 1, spannableStringBuilder.toString().length(), 0);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.color_060425)), stringBuilder.length() + 1, spannableStringBuilder.toString().length(), 0);
								}
								if (!TextUtils.isEmpty(entry.serviceNote)) {
									// length is taken before the newline, so the foreground colour
									// covers the newline and the label while the note after them
									// stays unstyled; 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
									int length = spannableStringBuilder.length();
									spannableStringBuilder.append("\n");
									spannableStringBuilder.append(AppSettings.getStringRes(R.string.text_1302c6), new BackgroundColorSpan(AppSettings.getColor2(R.color.color_060419)), 33);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.color_06043d)), length, spannableStringBuilder.length(), 33);
									spannableStringBuilder.append(" " + entry.serviceNote);
								}
								// Line numbers are wrapped between two string resources and shown
								// only when the line_number custom setting is on and the entry has
								// some.
								if (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(entry.allLineNumbers)) {
									spannableStringBuilder.append(" ").append(act.getString(R.string.text_130679)).append(entry.allLineNumbers).append(act.getString(R.string.text_130678));
								}
								// Delay text and the shared delay statics are touched only for
								// Japanese; other languages show the buildDisplay output alone.
								if (LanguageUtils.isJapanese()) {
									message.append(RouteSearchResult3.delayText(entry.odptDelay));
									// Sets the shared odptDelayUnknown flag once any rendered
									// entry has delay -2; nothing here clears it again.
									if (!(FromToLineActivity.odptDelayUnknown || entry.odptDelay != -2 || FromToLineActivity.odptDelayUnknown)) {
										FromToLineActivity.odptDelayUnknown = true;
									}
									// Only the first rendered entry with a date fills
									// odptDelayDate, since later rows find it non-empty; which
									// entry wins depends on the order rows are drawn.
									if (AppSettings.isCustomEnabled("delaytime") && TextUtils.isEmpty(FromToLineActivity.odptDelayDate) && !TextUtils.isEmpty(entry.odptDcDate)) {
										FromToLineActivity.odptDelayDate = AppHelper.formatIsoTime(entry.odptDcDate);
									}
								}
								lineViewHolder.delayView.setText(message);
								lineViewHolder.detailView.setText(spannableStringBuilder);
							}
							return inflate;
						}
					}
				}
				// Placeholder row for a missing or empty before-route list; reuse checks only the
				// holder type, so a placeholder made by group 2 can be reused here.
				if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
					inflate = View.inflate(act, R.layout.layout_0c023e, null);
					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.titleView = (TextView) inflate.findViewById(R.id.id_090c67);
					if (act != null) {
						headerViewHolder.titleView.setTextColor(AppSettings.getColor2(R.color.color_060435));
					}
					inflate.setTag(headerViewHolder);
					inflate.setId(groupPosition);
				} else {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
					inflate = convertView;
				}
				if (showAlt) {
					headerViewHolder.titleView.setText(act.getString(R.string.text_130954));
					return inflate;
				}
				headerViewHolder.titleView.setText(act.getString(R.string.text_130955));
				return inflate;
			case 1:
				// Reuses any view whose id is 1, which only this group's line rows carry.
				if (convertView == null || convertView.getId() != groupPosition) {
					inflate = View.inflate(act, R.layout.layout_0c0102, null);
					lineViewHolder = new LineViewHolder();
					lineViewHolder.delayView = (TextView) inflate.findViewById(R.id.id_090e24);
					lineViewHolder.detailView = (TextView) inflate.findViewById(R.id.id_0906c4);
					inflate.setTag(lineViewHolder);
					inflate.setId(groupPosition);
				} else {
					lineViewHolder = (LineViewHolder) convertView.getTag();
					inflate = convertView;
				}
				if (lineViewHolder == null || act == null) {
					return inflate;
				}
				spannableStringBuilder = new SpannableStringBuilder();
				if (route != null) {
					// Copies the activity's static delay into route.current before building text,
					// so buildDisplay sees the latest value; this changes the shared result
					// object.
					route.current.odptDelay = FromToLineActivity.odptDelay;
					message = route.buildDisplay(act, groupPosition, childPosition);
					stringBuilder = route.buildText(act, groupPosition, childPosition, showDetail);
					spannableStringBuilder.append(stringBuilder);
					// Unlike groups 0 and 2, the vehicle count, service note and line numbers come
					// from static fields on FromToLineActivity, not from route.current.
					if (FromToLineActivity.currentVehicleNum > 0) {
						spannableStringBuilder.append("  ").append((CharSequence) (FromToLineActivity.currentVehicleNum > 1 ? AppSettings.getFormattedString(R.string.text_131230, Integer.valueOf(FromToLineActivity.currentVehicleNum)) : AppSettings.getFormattedString(R.string.text_13122f, Integer.valueOf(FromToLineActivity.currentVehicleNum)))).append(" ");
						spannableStringBuilder.setSpan(new BackgroundColorSpan(AppSettings.getColor2(R.color.color_060420)), stringBuilder.length() + 1, spannableStringBuilder.toString().length(), 0);
						spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.color_060425)), stringBuilder.length() + 1, spannableStringBuilder.toString().length(), 0);
					}
					if (!TextUtils.isEmpty(FromToLineActivity.serviceNote)) {
						int length = spannableStringBuilder.length();
						spannableStringBuilder.append("\n");
						spannableStringBuilder.append(AppSettings.getStringRes(R.string.text_1302c6), new BackgroundColorSpan(AppSettings.getColor2(R.color.color_060419)), 33);
						spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.color_06043d)), length, spannableStringBuilder.length(), 33);
						spannableStringBuilder.append(" " + FromToLineActivity.serviceNote);
					}
					if (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(FromToLineActivity.allLineNumber)) {
						spannableStringBuilder.append(" ").append(act.getString(R.string.text_130679)).append(FromToLineActivity.allLineNumber).append(act.getString(R.string.text_130678));
					}
					// Here the delay text is appended whatever the language.
					message.append(RouteSearchResult3.delayText(FromToLineActivity.odptDelay));
					lineViewHolder.delayView.setText(message);
					lineViewHolder.detailView.setText(spannableStringBuilder);
					return inflate;
				}
				// With no result the row remains, but both texts are cleared so a recycled view
				// shows nothing stale.
				lineViewHolder.delayView.setText("");
				lineViewHolder.detailView.setText("");
				return inflate;
			case 2:
				if (route != null) {
					RouteEntry3[] afterRoutes = route.after;
					if (afterRoutes != null) {
						if (afterRoutes.length > childPosition) {
							if (convertView != null && convertView.getId() == groupPosition && convertView.getTag() instanceof LineViewHolder) {
								lineViewHolder = (LineViewHolder) convertView.getTag();
								inflate = convertView;
							} else {
								inflate = View.inflate(act, R.layout.layout_0c0102, null);
								lineViewHolder = new LineViewHolder();
								lineViewHolder.delayView = (TextView) inflate.findViewById(R.id.id_090e24);
								lineViewHolder.detailView = (TextView) inflate.findViewById(R.id.id_0906c4);
								inflate.setTag(lineViewHolder);
								inflate.setId(groupPosition);
							}
							if (!(lineViewHolder == null || act == null)) {
								spannableStringBuilder = new SpannableStringBuilder();
								// With checkValidStatus false, group 2 shows a single row built
								// from the first after-route, index 0.
								if (TransitUtils.checkValidStatus()) {
									message = route.buildDisplay(act, groupPosition, childPosition);
									stringBuilder = route.buildText(act, groupPosition, childPosition, showDetail);
								} else {
									message = route.buildDisplay(act, groupPosition, 0);
									stringBuilder = route.buildText(act, groupPosition, 0, showDetail);
								}
								spannableStringBuilder.append(stringBuilder);
								RouteEntry3 entry;
								if (TransitUtils.checkValidStatus()) {
									entry = route.after[childPosition];
								} else {
									entry = route.after[0];
								}
								if (entry.vehicleNum > 0) {
									spannableStringBuilder.append("  ").append((CharSequence) (entry.vehicleNum > 1 ? AppSettings.getFormattedString(R.string.text_131230, Integer.valueOf(entry.vehicleNum)) : AppSettings.getFormattedString(R.string.text_13122f, Integer.valueOf(entry.vehicleNum)))).append(" ");
									spannableStringBuilder.setSpan(new BackgroundColorSpan(AppSettings.getColor2(R.color.color_060420)), stringBuilder.length() + 1, spannableStringBuilder.toString().length(), 0);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.color_060425)), stringBuilder.length() + 1, spannableStringBuilder.toString().length(), 0);
								}
								if (!TextUtils.isEmpty(entry.serviceNote)) {
									int length = spannableStringBuilder.length();
									spannableStringBuilder.append("\n");
									spannableStringBuilder.append(AppSettings.getStringRes(R.string.text_1302c6), new BackgroundColorSpan(AppSettings.getColor2(R.color.color_060419)), 33);
									spannableStringBuilder.setSpan(new ForegroundColorSpan(AppSettings.getColor2(R.color.color_06043d)), length, spannableStringBuilder.length(), 33);
									spannableStringBuilder.append(" " + entry.serviceNote);
								}
								if (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(entry.allLineNumbers)) {
									spannableStringBuilder.append(" ").append(act.getString(R.string.text_130679)).append(entry.allLineNumbers).append(act.getString(R.string.text_130678));
								}
								if (LanguageUtils.isJapanese()) {
									message.append(RouteSearchResult3.delayText(entry.odptDelay));
									if (!(FromToLineActivity.odptDelayUnknown || entry.odptDelay != -2 || FromToLineActivity.odptDelayUnknown)) {
										FromToLineActivity.odptDelayUnknown = true;
									}
									if (AppSettings.isCustomEnabled("delaytime") && TextUtils.isEmpty(FromToLineActivity.odptDelayDate) && !TextUtils.isEmpty(entry.odptDcDate)) {
										FromToLineActivity.odptDelayDate = AppHelper.formatIsoTime(entry.odptDcDate);
									}
								}
								lineViewHolder.delayView.setText(message);
								lineViewHolder.detailView.setText(spannableStringBuilder);
							}
							return inflate;
						}
					}
				}
				// Placeholder row for a missing or empty after-route list, titled by showAlternate
				// as in group 0 but with its own strings.
				if (convertView != null && convertView.getTag() instanceof HeaderViewHolder) {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
					inflate = convertView;
				} else {
					inflate = View.inflate(act, R.layout.layout_0c023e, null);
					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.titleView = (TextView) inflate.findViewById(R.id.id_090c67);
					if (act != null) {
						headerViewHolder.titleView.setTextColor(AppSettings.getColor2(R.color.color_060435));
					}
					inflate.setTag(headerViewHolder);
					inflate.setId(groupPosition);
				}
				if (showAlt) {
					headerViewHolder.titleView.setText(act.getString(R.string.text_13094f));
					return inflate;
				}
				headerViewHolder.titleView.setText(act.getString(R.string.text_130950));
				return inflate;
			default:
				// Unknown groups hand back convertView unchanged, which may be null.
				return convertView;
		}
	}

    /**
     * Groups 0 and 2 always report at least one row: the placeholder when the list is null or
     * empty, or a single collapsed row when checkValidStatus is false. For example, five
     * after-routes with an invalid status count as 1. Group 1 always has one row.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
		RouteSearchResult3 route = this.routeMode == 0 ? AppState.forwardResult : AppState.reverseResult;
		switch (groupPosition) {
			case 0:
				if (!(route != null && route.before != null && route.before.length > 0 && TransitUtils.checkValidStatus())) {
					return 1;
				}
				return route.before.length;
			case 1:
				return 1;
			case 2:
				if (!(route != null && route.after != null && route.after.length > 0 && TransitUtils.checkValidStatus())) {
					return 1;
				}
				return route.after.length;
			default:
				return 0;
		}
	}

    @Override
    public final Object getGroup(int groups) {
        // Returns forwardResult for every group, whatever routeMode is.
        return AppState.forwardResult;
    }

    @Override
    public final int getGroupCount() {
        return 3;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * Group headers use layout_0c0103, and the theme background is applied only when a view is
     * inflated. Any recycled convertView is assumed to carry a HeaderViewHolder tag. Each of the
     * three groups gets a title chosen by showAlternate, and any other position gets an empty
     * title.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View inflate;
		HeaderViewHolder headerViewHolder;
		boolean showAlt = this.showAlternate;
		Context act = this.activity;
		if (convertView == null) {
			inflate = View.inflate(act, R.layout.layout_0c0103, null);
			headerViewHolder = new HeaderViewHolder();
			headerViewHolder.titleView = (TextView) inflate.findViewById(R.id.id_0903db);
			headerViewHolder.titleView.setBackgroundColor(ThemeColors.getThemeColor());
			inflate.setTag(headerViewHolder);
		} else {
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
			inflate = convertView;
		}
		switch (groupPosition) {
			case 0:
				if (showAlt) {
					headerViewHolder.titleView.setText(act.getString(R.string.text_130210));
					break;
				}
				headerViewHolder.titleView.setText(act.getString(R.string.text_130211));
				break;
			case 1:
				if (showAlt) {
					headerViewHolder.titleView.setText(act.getString(R.string.text_13035c));
					break;
				}
				headerViewHolder.titleView.setText(act.getString(R.string.text_13035d));
				break;
			case 2:
				if (showAlt) {
					headerViewHolder.titleView.setText(act.getString(R.string.text_130107));
					break;
				}
				headerViewHolder.titleView.setText(act.getString(R.string.text_130108));
				break;
			default:
				headerViewHolder.titleView.setText("");
				break;
		}
		return inflate;
	}

    /**
     * Ids are positions, so they stay stable only while the route arrays keep their order.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    /**
     * Every row, placeholders included, reports itself selectable.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
