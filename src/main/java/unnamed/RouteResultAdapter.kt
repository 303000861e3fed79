/*
 * Fills a RecyclerView that shows one searched route as a vertical timeline followed by a fare
 * summary. For a route of n sections the list has 2n+2 positions. Even positions are station rows,
 * odd positions are ticket rows for the section between the stations above and below, and the
 * final position is the summary. Every position uses the same inflated layout, and binding shows
 * exactly one of its three parts (route row, ticket row, summary) and hides the other two. The
 * mode field picks which of four pass periods the fares, counts and day figures are read for, so a
 * caller changes it and then rebinds. Summary rows are built by addRouteRow and addMoreRow into a
 * container that is cleared on each bind.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import jp.co.draralor.nrkj.routesearch.LineColorView

/**
 * Holds the route in result and the color entries and search setting in styles. Both are read on
 * each bind, so replacing result or changing mode only affects rows bound afterwards.
 */
class RouteResultAdapter(
    @JvmField val context: Context,
    val styles: RouteSearchResult2,
    @JvmField var result: RouteItem
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position of the summary row, the last one: for sectionCount 3 it is 3*2+1 = 7 out of 8
     * items. It is computed once in init from the result given to the constructor.
     */
    val summaryIndex: Int
    /**
     * Line color used when a section has no color entry or an entry with an empty first color, and
     * used for every kind-4 view drawn at a station point.
     */
    val defaultColor: Int = AppSettings.getColor2(R.color.line_color)
    /**
     * Pass-period slot, 0 to 3. It is the index into each ExRoute's prices and each section's
     * flagCounts, and it picks the matching price, pass-days field and strings. It starts at 2.
     */
    @JvmField
    var mode: Int = 2

    init {
        summaryIndex = result.sectionCount * 2 + 1
    }

    /**
     * One station row per section plus the final arrival station, one ticket row per section, and
     * the summary: sectionCount 3 gives 4 + 3 + 1 = 8.
     */
    override fun getItemCount(): Int =
        result.sectionCount * 2 + 2

    /**
     * Splits the position by parity. routeIndex = position / 2 is the station index for even
     * positions and the section index for odd ones, so position 5 binds the ticket row of section
     * 2 and position 6 the station row after it. The summary check comes first because the summary
     * position is odd and would otherwise be bound as a ticket row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ResultViewHolder
        val routeIndex = position / 2
        val routeView = vh.routeRow
        val ticketView = vh.ticketRow
        val summaryView = vh.summaryView
        // Backgrounds are set on every bind, so a reused row takes the colors ThemeColors returns
        // at bind time.
        val summaryBg = ThemeColors.getSurfaceColor()
        summaryView.setBackgroundColor(summaryBg)
        vh.dividerView.setBackgroundColor(ThemeColors.getDividerColor())

        // Summary row
        if (position == summaryIndex) {
            ticketView.visibility = View.GONE
            routeView.visibility = View.GONE
            summaryView.visibility = View.VISIBLE
            val item = vh.itemView
            var bgColor = ThemeColors.getSurfaceColor()
            var headerText = ""
            val container = item.findViewById<LinearLayout>(R.id.route_summary_distance)!!
            // Emptied first because a reused row may still hold the route rows from an earlier
            // bind.
            container.removeAllViews()

            if (result.exRouteCount > 0) {
                // The four branches differ only in which pass period (1, 3, 6, 12 months) they
                // compare: an extended route is listed when its fare equals this route's fare.
                // Any mode outside 0..2 reads slot 3.
                if (mode == 0) {
                    // Counts the extended routes actually given a row, while index i runs over all
                    // routes, matching or not.
                    var shown = 0
                    for (i in 0 until result.exRouteCount) {
                        val selectedType = (result.exRoutes[i] as ExRoute).prices[0]
                        if (result.oneMonthPrice == selectedType) {
                            // A separator goes above each matching route except the one at index
                            // 0. It is added before the cap check, so the sixth match still gets
                            // one above the more row.
                            if (i != 0) {
                                val sep = View(context)
                                sep.setBackgroundColor(Color.parseColor("#FFD3D3D3"))
                                container.addView(sep, LinearLayout.LayoutParams(-1, 1))
                            }
                            // Only the first five matches get a row. On the sixth match the more
                            // row is appended and the loop stops, so with seven matches the
                            // container holds five route rows and one more row, and the seventh is
                            // never looked at.
                            if (5 > shown) {
                                addRouteRow(result, i, container)
                                shown++
                            } else {
                                addMoreRow(container)
                                break
                            }
                        }
                    }
                    // When at least one route matched, the header shows the count string on the
                    // surface color. When none did, it shows the period-specific string on the
                    // filter color.
                    if (shown > 0) {
                        headerText = context.resources.getString(R.string.search_fare_count)
                    } else {
                        headerText = context.resources.getString(R.string.search_fare_point1)
                        bgColor = AppSettings.getColor2(R.color.filter_color)
                    }
                } else if (mode == 1) {
                    var shown = 0
                    for (i in 0 until result.exRouteCount) {
                        val selectedType = (result.exRoutes[i] as ExRoute).prices[1]
                        if (result.threeMonthPrice == selectedType) {
                            if (i != 0) {
                                val sep = View(context)
                                sep.setBackgroundColor(Color.parseColor("#FFD3D3D3"))
                                container.addView(sep, LinearLayout.LayoutParams(-1, 1))
                            }
                            if (5 > shown) {
                                addRouteRow(result, i, container)
                                shown++
                            } else {
                                addMoreRow(container)
                                break
                            }
                        }
                    }
                    if (shown > 0) {
                        headerText = context.resources.getString(R.string.search_fare_count)
                    } else {
                        headerText = context.resources.getString(R.string.search_fare_point3)
                        bgColor = AppSettings.getColor2(R.color.filter_color)
                    }
                } else if (mode == 2) {
                    var shown = 0
                    for (i in 0 until result.exRouteCount) {
                        val selectedType = (result.exRoutes[i] as ExRoute).prices[2]
                        if (result.sixMonthPrice == selectedType) {
                            if (i != 0) {
                                val sep = View(context)
                                sep.setBackgroundColor(Color.parseColor("#FFD3D3D3"))
                                container.addView(sep, LinearLayout.LayoutParams(-1, 1))
                            }
                            if (5 > shown) {
                                addRouteRow(result, i, container)
                                shown++
                            } else {
                                addMoreRow(container)
                                break
                            }
                        }
                    }
                    if (shown > 0) {
                        headerText = context.resources.getString(R.string.search_fare_count)
                    } else {
                        headerText = context.resources.getString(R.string.search_fare_point2)
                        bgColor = AppSettings.getColor2(R.color.filter_color)
                    }
                } else {
                    var shown = 0
                    for (i in 0 until result.exRouteCount) {
                        val selectedType = (result.exRoutes[i] as ExRoute).prices[3]
                        if (result.oneYearPrice == selectedType) {
                            if (i != 0) {
                                val sep = View(context)
                                sep.setBackgroundColor(Color.parseColor("#FFD3D3D3"))
                                container.addView(sep, LinearLayout.LayoutParams(-1, 1))
                            }
                            if (5 > shown) {
                                addRouteRow(result, i, container)
                                shown++
                            } else {
                                addMoreRow(container)
                                break
                            }
                        }
                    }
                    if (shown > 0) {
                        headerText = context.resources.getString(R.string.search_fare_count)
                    } else {
                        headerText = context.resources.getString(R.string.search_fare_point4)
                        bgColor = AppSettings.getColor2(R.color.filter_color)
                    }
                }
            }

            // Set header
            if (!TextUtils.isEmpty(headerText)) {
                val headerTv = item.findViewById<TextView>(R.id.route_filter_condition)!!
                headerTv.text = Html.fromHtml(headerText, Html.FROM_HTML_MODE_COMPACT)
                headerTv.setBackgroundColor(bgColor)
                headerTv.visibility = View.VISIBLE
            } else {
                // Reached when exRouteCount is 0, since headerText is only assigned inside the
                // extended-route branch.
                item.findViewById<TextView>(R.id.route_filter_condition)!!.visibility = View.GONE
            }

            // Set summary filter count
            val summaryTv = item.findViewById<TextView>(R.id.route_summary)!!
            // Stays 0 for any mode outside 0 to 3, which hides the summary line. Otherwise the
            // pass-days value for the current period fills the single argument of
            // search_fare_item_count; a value of 120 in mode 2 puts 120 into the string.
            var filterCount = 0
            when (mode) {
                0 -> filterCount = result.oneMonthPassDays
                1 -> filterCount = result.threeMonthPassDays
                2 -> filterCount = result.sixMonthPassDays
                3 -> filterCount = result.oneYearPassDays
            }
            if (filterCount > 0) {
                summaryTv.text = Html.fromHtml(
                    context.resources.getString(R.string.search_fare_item_count, filterCount),
                    Html.FROM_HTML_MODE_COMPACT
                )
                summaryTv.visibility = View.VISIBLE
            } else {
                summaryTv.visibility = View.GONE
            }
            // Returning here keeps the ticket-row branch below from also binding the summary
            // position.
            return
        }

        // Route row (even positions)
        val isEven = position % 2 == 0
        val section = styles
        val defaultColor = defaultColor
        // Even positions are station rows for routeIndex 0 to sectionCount. The last one,
        // routeIndex == sectionCount, has no current section and is the arrival station.
        if (isEven) {
            ticketView.visibility = View.GONE
            routeView.visibility = View.VISIBLE
            summaryView.visibility = View.GONE
            val item = vh.itemView
            val data = result
            val sectionCount = data.sectionCount
            val sections = data.sections
            // Both are guarded against the sections list size. routeIndex 0 has no previous
            // section, and routeIndex sectionCount has no current one when the list holds exactly
            // sectionCount sections.
            val prevData = if (routeIndex > 0 && routeIndex - 1 < sections.size) sections[routeIndex - 1] as RouteData else null
            val currentData = if (routeIndex >= 0 && routeIndex < sections.size) sections[routeIndex] as RouteData else null
            // The name comes from the first section's sourceLabel at the start and from the last
            // section's viaName at the end. In between it comes from the two sections that meet:
            // if the previous viaName is empty the next sourceLabel is used alone, otherwise
            // RouteFormatter.joinNames combines the two. If no case matches, the name stays empty.
            var stationName = ""
            when {
                routeIndex == 0 && currentData != null -> stationName = currentData.sourceLabel
                routeIndex >= sectionCount && prevData != null -> stationName = prevData.viaName
                prevData != null && prevData.viaName.length == 0 && currentData != null -> stationName = currentData.sourceLabel
                prevData != null && currentData != null -> stationName = RouteFormatter.joinNames(prevData.viaName, currentData.sourceLabel)
            }
            item.findViewById<TextView>(R.id.route_station_name)!!.text = MetadataHelper.formatStationName(stationName, true)
            val lineContainer = item.findViewById<FrameLayout>(R.id.route_section_line)!!
            // Cleared so the views added below don't pile on top of those from an earlier bind of
            // a reused row.
            lineContainer.removeAllViews()
            val density = AppSettings.getDensity()

            when {
                // Departure station: the colors come from the first section's durationMinutes
                // index. The first color fills the segment from 20 to 60 dp. The second color
                // covers the same span, or only 32 to 48 dp when the pattern is "1".
                routeIndex == 0 && currentData != null -> {
                    // durationMinutes is used as an index into styles.colorEntries, and -1 means no
                    // entry. An index past the end is caught, so the default colors stay.
                    val colorIdx = currentData.durationMinutes
                    var primaryColor = defaultColor
                    var secondaryColor = defaultColor
                    var isDouble = false
                    // Every color lookup here follows the same pattern. An empty or missing color1
                    // leaves both colors at the default, a missing color2 makes the second color
                    // equal the first, and the pattern string "1" sets isDouble. The entry strings
                    // get "#" prefixed before Color.parseColor, so they are stored without it.
                    if (colorIdx != -1 && section.colorEntries != null) {
                        try {
                            val colorEntry = section.colorEntries[colorIdx] as ColorEntry
                            if (colorEntry.color1 != null && colorEntry.color1.length > 0) {
                                primaryColor = Color.parseColor("#" + colorEntry.color1)
                                if (colorEntry.color2 != null && colorEntry.color2.length > 0) {
                                    secondaryColor = Color.parseColor("#" + colorEntry.color2)
                                } else {
                                    secondaryColor = primaryColor
                                }
                            }
                            isDouble = "1" == colorEntry.pattern
                        } catch (_: IndexOutOfBoundsException) {}
                    }
                    // Points are computed in pixels from dp through the density. The line runs at
                    // x = 44 dp, which is 88 px at a density of 2.0.
                    val x = (44.0f * density).toInt()
                    val topPoint = Point(x, (20.0f * density).toInt())
                    val bottomPoint = Point(x, (60.0f * density).toInt())
                    // Views added later sit above earlier ones in the FrameLayout, so the
                    // second-color view is drawn over the first.
                    lineContainer.addView(LineColorView(context, 1, topPoint, bottomPoint, primaryColor))
                    if (isDouble) {
                        lineContainer.addView(LineColorView(context, 2, Point(x, (32.0f * density).toInt()), Point(x, (48.0f * density).toInt()), secondaryColor))
                    } else {
                        lineContainer.addView(LineColorView(context, 2, topPoint, bottomPoint, secondaryColor))
                    }
                    // The kind-4 view is placed at 18 dp, just above the segment start at 20 dp,
                    // in the default color.
                    val pt = Point(x, (18.0f * density).toInt())
                    lineContainer.addView(LineColorView(context, 4, pt, null, defaultColor))
                }
                // Arrival station: only the top segment from 0 to 18 dp is drawn, in the colors of
                // the last section leading into it, and its point view sits at the segment's lower
                // end. Unlike the departure case, a pattern of "1" leaves out the second color
                // entirely instead of drawing it over a shorter span.
                routeIndex >= sectionCount && prevData != null -> {
                    val colorIdx = prevData.durationMinutes
                    var primaryColor = defaultColor
                    var secondaryColor = defaultColor
                    var isDouble = false
                    if (colorIdx != -1 && section.colorEntries != null) {
                        try {
                            val colorEntry = section.colorEntries[colorIdx] as ColorEntry
                            if (colorEntry.color1 != null && colorEntry.color1.length > 0) {
                                primaryColor = Color.parseColor("#" + colorEntry.color1)
                                if (colorEntry.color2 != null && colorEntry.color2.length > 0) {
                                    secondaryColor = Color.parseColor("#" + colorEntry.color2)
                                } else {
                                    secondaryColor = primaryColor
                                }
                            }
                            isDouble = "1" == colorEntry.pattern
                        } catch (_: IndexOutOfBoundsException) {}
                    }
                    val x = (44.0f * density).toInt()
                    val topPoint = Point(x, 0)
                    val bottomPoint = Point(x, (18.0f * density).toInt())
                    lineContainer.addView(LineColorView(context, 1, topPoint, bottomPoint, primaryColor))
                    if (!isDouble) {
                        lineContainer.addView(LineColorView(context, 2, topPoint, bottomPoint, secondaryColor))
                    }
                    lineContainer.addView(LineColorView(context, 4, bottomPoint, null, defaultColor))
                }
                // Station between two sections: the upper segment from 0 to 18 dp uses the
                // previous section's colors. A lower segment from 40 to 80 dp then uses the next
                // section's colors, with a point view at 18 dp and another at 40 dp.
                currentData != null && prevData != null -> {
                    val colorIdx = prevData.durationMinutes
                    var primaryColor = defaultColor
                    var secondaryColor = defaultColor
                    var isDouble = false
                    if (colorIdx != -1 && section.colorEntries != null) {
                        try {
                            val colorEntry = section.colorEntries[colorIdx] as ColorEntry
                            if (colorEntry.color1 != null && colorEntry.color1.length > 0) {
                                primaryColor = Color.parseColor("#" + colorEntry.color1)
                                if (colorEntry.color2 != null && colorEntry.color2.length > 0) {
                                    secondaryColor = Color.parseColor("#" + colorEntry.color2)
                                } else {
                                    secondaryColor = primaryColor
                                }
                            }
                            isDouble = "1" == colorEntry.pattern
                        } catch (_: IndexOutOfBoundsException) {}
                    }
                    val x = (44.0f * density).toInt()
                    val topPoint = Point(x, 0)
                    val bottomPoint = Point(x, (18.0f * density).toInt())
                    lineContainer.addView(LineColorView(context, 1, topPoint, bottomPoint, primaryColor))
                    if (!isDouble) {
                        lineContainer.addView(LineColorView(context, 2, topPoint, bottomPoint, secondaryColor))
                    }
                    lineContainer.addView(LineColorView(context, 4, bottomPoint, null, defaultColor))

                    // Second part of line; keeps the first part's colors when no entry is found
                    val colorIdx2 = currentData.durationMinutes
                    var primary2 = primaryColor
                    var secondary2 = secondaryColor
                    if (colorIdx2 != -1 && section.colorEntries != null) {
                        try {
                            val colorEntry = section.colorEntries[colorIdx2] as ColorEntry
                            if (colorEntry.color1 != null && colorEntry.color1.length != 0) {
                                primary2 = Color.parseColor("#" + colorEntry.color1)
                                if (colorEntry.color2 != null && colorEntry.color2.length != 0) {
                                    secondary2 = Color.parseColor("#" + colorEntry.color2)
                                } else {
                                    secondary2 = primary2
                                }
                            } else {
                                // Unlike the other lookups, an entry with an empty color1 here
                                // resets both colors to the default instead of keeping the first
                                // part's.
                                primary2 = defaultColor
                                secondary2 = defaultColor
                            }
                            // isDouble is only reassigned when an entry is found. With an index of
                            // -1 or one past the end, the upper segment's pattern also decides the
                            // lower one.
                            isDouble = "1" == colorEntry.pattern
                        } catch (_: IndexOutOfBoundsException) {}
                    }
                    val x2 = (44.0f * density).toInt()
                    val mid1 = Point(x2, (40.0f * density).toInt())
                    val mid2 = Point(x2, (80.0f * density).toInt())
                    lineContainer.addView(LineColorView(context, 1, mid1, mid2, primary2))
                    if (!isDouble) {
                        lineContainer.addView(LineColorView(context, 2, mid1, mid2, secondary2))
                    }
                    lineContainer.addView(LineColorView(context, 4, mid1, null, defaultColor))
                }
            }
        } else {
            // Ticket row (odd positions)
            vh.routeRow.visibility = View.GONE
            vh.ticketRow.visibility = View.VISIBLE
            vh.ticketRow.setBackgroundColor(ThemeColors.getSurfaceColor())
            vh.summaryView.visibility = View.GONE
            val item = vh.itemView
            val data = result
            val sections = data.sections
            // When this guard fails, the row gets only the visibility and background changes above
            // and keeps whatever content it had before.
            if (routeIndex < sections.size) {
                val currData = sections[routeIndex] as RouteData
                item.findViewById<ImageView>(R.id.depressed_fare_dir_icon)!!
                    .setImageResource(RouteFormatter.getRangeIcon(currData.rangeKind))
                // A null or empty label hides the text, while the icon is still set.
                val rangeLabel = RouteFormatter.getRangeLabel(currData.rangeKind)
                val tvRange = item.findViewById<TextView>(R.id.depressed_fare_dir_str)!!
                if (rangeLabel != null && rangeLabel.length > 0) {
                    tvRange.text = RouteFormatter.getRangeLabel(currData.rangeKind)
                    tvRange.visibility = View.VISIBLE
                } else {
                    tvRange.visibility = View.GONE
                }
                // Same color rules as the station rows, read from this section's own entry.
                val colorIdx = currData.durationMinutes
                var primaryColor = this.defaultColor
                var secondaryColor = this.defaultColor
                var isDouble = false
                if (colorIdx != -1 && section.colorEntries != null) {
                    try {
                        val colorEntry = section.colorEntries[colorIdx] as ColorEntry
                        if (colorEntry.color1 != null && colorEntry.color1.length != 0) {
                            primaryColor = Color.parseColor("#" + colorEntry.color1)
                            secondaryColor = if (colorEntry.color2 != null && colorEntry.color2.length != 0) {
                                Color.parseColor("#" + colorEntry.color2)
                            } else {
                                primaryColor
                            }
                        }
                        isDouble = "1" == colorEntry.pattern
                    } catch (_: IndexOutOfBoundsException) {}
                }
                val ticketLineContainer = item.findViewById<FrameLayout>(R.id.depressed_fare_line)!!
                ticketLineContainer.removeAllViews()
                val d = context.resources.displayMetrics.density
                val x = (44.0f * d).toInt()
                val pt1 = Point(x, 0)
                val pt2 = Point(x, (160.0f * d).toInt())
                // The line spans 0 to 160 dp. With a pattern of "1", the second color is drawn
                // only as two short pieces, at 8 to 24 dp and 48 to 64 dp, instead of along the
                // full length.
                ticketLineContainer.addView(LineColorView(context, 1, pt1, pt2, primaryColor))
                if (isDouble) {
                    val pt3 = Point(x, (8.0f * d).toInt())
                    val pt4 = Point(x, (24.0f * d).toInt())
                    ticketLineContainer.addView(LineColorView(context, 2, pt3, pt4, secondaryColor))
                    val pt5 = Point(x, (48.0f * d).toInt())
                    val pt6 = Point(x, (64.0f * d).toInt())
                    ticketLineContainer.addView(LineColorView(context, 2, pt5, pt6, secondaryColor))
                } else {
                    ticketLineContainer.addView(LineColorView(context, 2, pt1, pt2, secondaryColor))
                }
                item.findViewById<TextView>(R.id.station_name_ticket)!!.text = currData.nameText
                // Read from flagCounts at the mode index, so each pass period has its own count
                // per section.
                val ticketCount = (result.sections[routeIndex] as RouteData).flagCounts[mode]
                val tvTicketCount = item.findViewById<TextView>(R.id.station_name_count)!!
                // Cleared first so a message from an earlier bind of a reused row doesn't stay
                // when this section needs none.
                item.findViewById<TextView>(R.id.depressed_fare_err_msg)!!.text = ""
                if (ticketCount > 0) {
                    // A displayMode of 0 shows the formatted count. Any other displayMode shows
                    // the not-found string in its place. A count of 0 or less leaves the text
                    // empty.
                    if (data.displayMode == 0) {
                        tvTicketCount.text = RouteFormatter.formatCount(ticketCount)
                        // styles.searchSetting indexes the route_array resource. A non-numeric entry
                        // leaves yearNum at -1 and skips the check below.
                        val dataVersionStr = context.resources.getStringArray(R.array.route_array)[styles.searchSetting]
                        var yearNum = -1
                        try {
                            yearNum = dataVersionStr.toInt()
                        } catch (_: Exception) {}
                        if (yearNum == 53) {
                            // The message needs hasSunday to be false and the period's own flag to
                            // be false, and mode 3 depends on hasSunday alone. For example, mode 0
                            // with hasTimetable and hasSunday both false shows it, while hasSunday
                            // true suppresses it in every mode.
                            val noTicket = ((mode == 0 && !currData.hasTimetable) ||
                                    (mode == 1 && !currData.hasNight) ||
                                    (mode == 2 && !currData.hasHoliday) ||
                                    (mode == 3)) &&
                                    !currData.hasSunday
                            if (noTicket) {
                                item.findViewById<TextView>(R.id.depressed_fare_err_msg)!!.text =
                                    context.resources.getString(R.string.bus_no_depress_ticket)
                            }
                        }
                    } else {
                        tvTicketCount.text = context.resources.getString(R.string.route_detail_not_found)
                    }
                } else {
                    tvTicketCount.text = ""
                }
                // An empty startLngText hides the ticket image.
                if (currData.startLngText.isNotEmpty()) {
                    TicketFileManager.ticketSessions
                    val densityDpi = AppSettings.getDensityDpi()
                    // The image address is startLngText appended to a fixed host, plus a suffix
                    // picked by densityDpi. 240 or less gives "@300.png", up to 320 gives
                    // "@400.png", up to 480 gives "@600.png", and above that plain ".png", so a
                    // 320 dpi screen loads the "@400.png" file.
                    val url = "https://img.example" + currData.startLngText + when {
                        densityDpi <= 240 -> "@300.png"
                        densityDpi <= 320 -> "@400.png"
                        densityDpi <= 480 -> "@600.png"
                        else -> ".png"
                    }
                    ImageLoader.loadUrlInto(item.findViewById<ImageView>(R.id.teiki_ticket)!!, url)
                    // Logged on every bind of a row with a ticket image, so the event fires again
                    // each time the row is rebound.
                    MetadataHelper.logEventWithLabel("MobileTicket", "ShowTeiki")
                    item.findViewById<View>(R.id.teiki_ticket)!!.visibility = View.VISIBLE
                    // The click handler is given this adapter, the section shown and the code 4.
                    item.findViewById<View>(R.id.teiki_ticket)!!.setOnClickListener(ViewClickDispatcher(this, currData, 4))
                } else {
                    item.findViewById<View>(R.id.teiki_ticket)!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * All positions share one view type and one layout, so every holder has all three parts and
     * onBindViewHolder decides which one is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.route_result_item_new, parent, false)
        return ResultViewHolder(view)
    }

    /**
     * Adds one extended route to the summary container as a clickable text row. The start reads
     * fromStations[0]. When fromExNum is above 0, it becomes a highlighted "station(count unit)〜"
     * followed by the route's first sourceLabel. The end mirrors this with the last viaName, the
     * toStations entry at pathCount - 1 and toExNum. The two parts are joined with "〜" and parsed
     * as HTML so the font color applies.
     */
    fun addRouteRow(data: RouteItem, groupIndex: Int, container: LinearLayout) {
        // 12 dp rounded to whole pixels: a density of 2.0 gives 24.5, truncated to 24, and 1.5
        // gives 18.5, truncated to 18.
        val dp = (context.resources.displayMetrics.density * 12.0 + 0.5).toInt()
        val itemData = data.sections[0] as RouteData
        val startName = itemData.sourceLabel
        val endName = (data.sections[data.sectionCount - 1] as RouteData).viaName
        val fareGroup = data.exRoutes
        val names = ArrayList<String>()
        var startStr = (fareGroup[groupIndex] as ExRoute).fromStations[0] as String
        names.add(startStr)
        if ((fareGroup[groupIndex] as ExRoute).fromExNum > 0) {
            startStr = String.format(Locale.getDefault(),
                "<font color=#f76f49>%s(%d%s)〜</font>%s",
                startStr, (fareGroup[groupIndex] as ExRoute).fromExNum,
                context.resources.getString(R.string.route_filter_count),
                startName)
        }
        var endStr = (fareGroup[groupIndex] as ExRoute).toStations[(fareGroup[groupIndex] as ExRoute).pathCount - 1] as String
        names.add(endStr)
        if ((fareGroup[groupIndex] as ExRoute).toExNum > 0) {
            endStr = String.format(Locale.getDefault(),
                "%s<font color=#f76f49>〜%s(%d%s)</font>",
                endName, endStr, (fareGroup[groupIndex] as ExRoute).toExNum,
                context.resources.getString(R.string.route_filter_count))
        }
        val tv = TextView(context, null, android.R.attr.textAppearanceMedium)
        tv.text = Html.fromHtml(startStr + "〜" + endStr, Html.FROM_HTML_MODE_COMPACT)
        // The tag keeps the two station names as read from the lists, before any highlighting is
        // added.
        tv.tag = names
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setTextColor(AppSettings.getColor2(R.color.text_color_black))
        tv.setPadding(dp, dp, dp, dp)
        tv.isClickable = true
        tv.isFocusable = true
        tv.setBackgroundResource(R.drawable.button_filter)
        // Width matches the parent and height wraps the text.
        container.addView(tv, LinearLayout.LayoutParams(-1, -2))
    }

    /**
     * Adds the row shown after the fifth match. It uses the same padding and background as the
     * route rows but centered text, and its clicks go to ActionClickListener2 with the code 6 and
     * this adapter.
     */
    fun addMoreRow(container: LinearLayout) {
        val dp = (context.resources.displayMetrics.density * 12.0 + 0.5).toInt()
        val tv = TextView(context, null, android.R.attr.textAppearanceMedium)
        tv.text = context.resources.getString(R.string.load_more)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(AppSettings.getColor2(R.color.text_color_black))
        tv.setPadding(dp, dp, dp, dp)
        tv.isClickable = true
        tv.isFocusable = true
        tv.setBackgroundResource(R.drawable.button_filter)
        tv.setOnClickListener(ActionClickListener2(6, this))
        container.addView(tv, LinearLayout.LayoutParams(-1, -2))
    }
}
