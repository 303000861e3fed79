/*
 * Parses a route search JSON response into Route2 objects made of ListItemModel sections, builds
 * their display text, and filters them against selections held in the static ComparisonStrings
 * lists. reset sets searchType, which both parse and applyFilters consult, and creates routes,
 * which is null until then, so reset must run first. A normal parse appends routes and registers
 * each new origin, destination and line name in ComparisonStrings with selection TRUE. A full-mode
 * parse leaves those lists alone and replaces routes only when it yields at least one route.
 * applyFilters then copies the routes that pass every selected criterion into filteredRoutes.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteSearchResult {
    /**
     * Set by parse from fastest_time and lowest_fare, 0 when a key is missing, and shown by
     * summaryText.
     */
    public int fastestTime;
    public int lowestFare;
    /**
     * Routes from normal parses accumulate here; a full-mode parse swaps in refreshedRoutes when
     * that list is non-empty.
     */
    public ArrayList routes;
    /**
     * Routes from the latest full-mode parse; each parse call starts it as a new empty list.
     */
    public ArrayList refreshedRoutes;
    /**
     * Output of applyFilters, in the order of routes; reset sets it back to null.
     */
    public Route2[] filteredRoutes;
    /**
     * Stays -1 until reset. Type 1 reads air_line names and ticket offers. Type 2 reads bus plans,
     * shortens names and skips line filtering. Only types 0 and 1 build line name lists.
     */
    public int searchType = -1;

    /**
     * Starts a new search: it zeroes the totals, replaces both route lists with empty ones and
     * drops the filtered array, so applyFilters must run again before filteredRoutes is used.
     */
    public final void reset(int type) {
        this.fastestTime = 0;
        this.lowestFare = 0;
        this.routes = new ArrayList();
        this.refreshedRoutes = new ArrayList();
        this.searchType = type;
        this.filteredRoutes = null;
    }

    /**
     * Returns two lines: the lowest fare, then the fastest time, each formatted by RouteFormatter
     * and followed by a wave dash.
     */
    public final String summaryText() {
        String be = RouteFormatter.formatFare(this.lowestFare);
        StringBuilder sb = new StringBuilder(be.concat("～"));
        sb.append("\n");
        sb.append(RouteFormatter.formatDuration(this.fastestTime).concat("～"));
        return sb.toString();
    }

    /**
     * Keeps a route only if all four checks pass. A selected origin must equal its fromStation,
     * and a selected destination must equal its toStation. A selected line name must be among its
     * comma-separated lineNames, a check skipped for type 2. When onlineTravelOnly is set, some
     * section must have tickets or bus plans. Selections are read by index from the parallel
     * ComparisonStrings lists, so each fromSelected, toSelected and lineSelected entry must line
     * up with its name list. An empty station list rejects every route.
     */
    public final void applyFilters() {
        boolean fromMatches;
        boolean toMatches;
        boolean lineMatches;
        ArrayList newRoutes = new ArrayList();
        for (int i = 0; i < this.routes.size(); i++) {
            // Starts true when online-only filtering is off, so that check passes without looking
            // at sections.
            boolean onlineTravel = false;
            if (!ComparisonStrings.onlineTravelOnly) {
                onlineTravel = true;
            }
            // Linear scan for a selected origin equal to the route's fromStation; running off the
            // end of the list leaves fromMatches false.
            int i2 = 0;
            while (true) {
                if (i2 >= ComparisonStrings.fromStations.size()) {
                    fromMatches = false;
                    break;
                } else if (((Boolean) ComparisonStrings.fromSelected.get(i2)).booleanValue() && ((Route2) this.routes.get(i)).fromStation.equals(ComparisonStrings.fromStations.get(i2))) {
                    fromMatches = true;
                    break;
                } else {
                    i2++;
                }
            }
            // Same scan for the destination against toStations and toSelected.
            int i3 = 0;
            while (true) {
                if (i3 >= ComparisonStrings.toStations.size()) {
                    toMatches = false;
                    break;
                } else if (((Boolean) ComparisonStrings.toSelected.get(i3)).booleanValue() && ((Route2) this.routes.get(i)).toStation.equals(ComparisonStrings.toStations.get(i3))) {
                    toMatches = true;
                    break;
                } else {
                    i3++;
                }
            }
            // Type 2 results are not filtered by line
            if (this.searchType == 2) {
                lineMatches = true;
            } else {
                // For types other than 2, the route passes once any selected line name is found,
                // and it fails when none is selected or none appears in its lineNames.
                int i4 = 0;
                lineMatches = false;
                while (true) {
                    if (i4 >= ComparisonStrings.lineNames.size()) {
                        break;
                    }
                    if (((Boolean) ComparisonStrings.lineSelected.get(i4)).booleanValue()) {
                        // lineNames is split on commas and each part is compared exactly. With
                        // lineNames "A,B", a selected "B" matches but a selected "A,B" does not.
                        String[] split = ((Route2) this.routes.get(i)).lineNames.split(",");
                        int length = split.length;
                        int i5 = 0;
                        boolean found = false;
                        while (true) {
                            if (i5 < length) {
                                if (split[i5].equals(ComparisonStrings.lineNames.get(i4))) {
                                    found = true;
                                    break;
                                }
                                i5++;
                            } else {
                                break;
                            }
                        }
                        if (found) {
                            lineMatches = true;
                            break;
                        }
                    }
                    i4++;
                }
            }
            // One section with a non-empty tickets or busPlans list is enough to pass.
            if (ComparisonStrings.onlineTravelOnly) {
                int i6 = 0;
                while (true) {
                    if (i6 >= ((Route2) this.routes.get(i)).sections.size()) {
                        break;
                    }
                    ListItemModel section = (ListItemModel) ((Route2) this.routes.get(i)).sections.get(i6);
                    if (!section.tickets.isEmpty() || !section.busPlans.isEmpty()) {
                        onlineTravel = true;
                        break;
                    }
                    i6++;
                }
            }
            if (fromMatches && toMatches && lineMatches && onlineTravel) {
                newRoutes.add((Route2) this.routes.get(i));
            }
        }
        // Copied into a typed array, so filteredRoutes keeps the order of routes.
        Route2[] filtered = new Route2[newRoutes.size()];
        this.filteredRoutes = filtered;
        for (int i7 = 0; i7 < newRoutes.size(); i7++) {
            filtered[i7] = (Route2) newRoutes.get(i7);
        }
    }

    /**
     * With null JSON, only refreshedRoutes is cleared. In fullMode, routes go to refreshedRoutes
     * and ComparisonStrings is not touched. Otherwise, routes are appended to this.routes, which
     * reset must already have created.
     */
    public final void parse(JSONObject it, Context context, boolean fullMode) {
        this.refreshedRoutes = new ArrayList();
        if (it != null) {
            this.fastestTime = it.optInt("fastest_time");
            this.lowestFare = it.optInt("lowest_fare");
            JSONArray optJSONArray = it.optJSONArray("route");
            int i2 = 0;
            // A missing route or path array ends its loop at once; entries that are not objects
            // are skipped and add nothing.
            while (optJSONArray != null && i2 < optJSONArray.length()) {
                // Every field gets a default before parsing; seatCount -1 means no section
                // reported seats.
                Route2 route = new Route2();
                route.sections = new ArrayList();
                route.lineNames = "";
                route.toStation = "";
                route.fromStation = "";
                route.pathText = "";
                route.fareText = "";
                route.transferText = "";
                route.durationText = "";
                route.timeText = "";
                route.transferCount = 0;
                route.totalFare = 0;
                route.arrivalKey = 0L;
                route.departureKey = 0L;
                route.seatCount = -1;
                route.onlineTravel = false;
                route.departureTime = 0;
                JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                if (optJSONObject != null) {
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("path");
                    int i3 = 0;
                    while (optJSONArray2 != null && i3 < optJSONArray2.length()) {
                        JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i3);
                        if (optJSONObject2 != null) {
                            // Section defaults: seats -1 means unknown, and hasOnlineFare false
                            // lets the first online offer replace the fare later on.
                            ListItemModel section = new ListItemModel();
                            section.stationText = "";
                            section.timeText = "";
                            section.displayName = "";
                            section.lineType = "";
                            section.lineName = "";
                            section.airLine = "";
                            section.to = "";
                            section.from = "";
                            section.routeName = "";
                            section.times = new ArrayList();
                            section.companyIds = new ArrayList();
                            section.reservationIds = new ArrayList();
                            section.fare = 0;
                            section.duration = 0;
                            section.seats = -1;
                            section.tickets = new ArrayList();
                            section.busPlans = new ArrayList();
                            section.hasOnlineFare = false;
                            optJSONObject2.optString("corp_name");
                            section.routeName = optJSONObject2.optString("rosen");
                            section.colorSpec = optJSONObject2.optString("color");
                            section.lineTypeRgb = optJSONObject2.optString("line_type_rgb");
                            String[] colors = section.colorSpec.split(":");
                            // colorSpec is colon separated and its third field is the color, so
                            // "a:b:c" gives "c". Names containing string resource R.string.text_130089, or
                            // specs with fewer than three fields, use line_type_rgb instead.
                            section.color = section.routeName.contains(context.getString(R.string.text_130089)) || colors.length <= 2 ? section.lineTypeRgb : colors[2];
                            section.from = optJSONObject2.optString("from");
                            section.to = optJSONObject2.optString("to");
                            section.airLine = optJSONObject2.optString("air_line");
                            section.lineName = optJSONObject2.optString("line_name");
                            section.lineType = optJSONObject2.optString("line_type");
                            // Type 1 shows air_line. Other types show line_type when routeName
                            // contains the same resource string as the color rule, and routeName
                            // otherwise.
                            section.displayName = this.searchType == 1 ? section.airLine : section.routeName.contains(context.getString(R.string.text_130089)) ? section.lineType : section.routeName;
                            // Type 2 names longer than 8 characters keep their first 8 and gain an
                            // ellipsis, so a 10-character name becomes 9 characters.
                            if (this.searchType == 2 && section.displayName.length() > 8) {
                                Locale.getDefault();
                                section.displayName = section.displayName.substring(0, 8).concat("\u2026");
                            }
                            Locale.getDefault();
                            // Both station names go through MetadataHelper.formatStationName with
                            // true and are joined by an arrow.
                            section.stationText = CommonUtils.concat3(MetadataHelper.formatStationName(section.from, true), "\u2192", MetadataHelper.formatStationName(section.to, true));
                            // The path entry at index 0 gives the route origin. In normal mode it
                            // is added to fromStations with selection TRUE unless an equal name is
                            // already listed, which keeps the name and selection lists the same
                            // length.
                            if (i3 == 0) {
                                if (!fullMode) {
                                    int i7 = 0;
                                    while (true) {
                                        if (i7 >= ComparisonStrings.fromStations.size()) {
                                            ComparisonStrings.fromStations.add(section.from);
                                            ComparisonStrings.fromSelected.add(Boolean.TRUE);
                                            break;
                                        } else if (((String) ComparisonStrings.fromStations.get(i7)).equals(section.from)) {
                                            break;
                                        } else {
                                            i7++;
                                        }
                                    }
                                }
                                route.fromStation = section.from;
                            }
                            // The entry at the last index gives the destination, registered in
                            // toStations the same way; a one-entry path sets both origin and
                            // destination.
                            if (i3 == optJSONArray2.length() - 1) {
                                if (!fullMode) {
                                    int i8 = 0;
                                    while (true) {
                                        if (i8 >= ComparisonStrings.toStations.size()) {
                                            ComparisonStrings.toStations.add(section.to);
                                            ComparisonStrings.toSelected.add(Boolean.TRUE);
                                            break;
                                        } else if (((String) ComparisonStrings.toStations.get(i8)).equals(section.to)) {
                                            break;
                                        } else {
                                            i8++;
                                        }
                                    }
                                }
                                route.toStation = section.to;
                            }
                            int type = this.searchType;
                            // Only types 0 and 1 collect line names, so type 2 routes keep an
                            // empty lineNames, and applyFilters skips the line check for them.
                            if (type == 0 || type == 1) {
                                if (!fullMode) {
                                    int i10 = 0;
                                    while (true) {
                                        if (i10 >= ComparisonStrings.lineNames.size()) {
                                            ComparisonStrings.lineNames.add(section.displayName);
                                            ComparisonStrings.lineSelected.add(Boolean.TRUE);
                                            break;
                                        } else if (((String) ComparisonStrings.lineNames.get(i10)).equals(section.displayName)) {
                                            break;
                                        } else {
                                            i10++;
                                        }
                                    }
                                }
                                String item = section.displayName;
                                // For every path index except 0, the name passes through
                                // ListUtils.concat with a comma, building the comma list that
                                // applyFilters splits.
                                if (i3 != 0) {
                                    item = ListUtils.concat(",", item);
                                }
                                route.lineNames = route.lineNames.concat(item);
                            }
                            // Each jikoku object becomes a pair of its date string, stored as
                            // firstValue, and its time string, stored as secondValue.
                            JSONArray optJSONArray3 = optJSONObject2.optJSONArray("jikoku");
                            int i11 = 0;
                            while (optJSONArray3 != null && i11 < optJSONArray3.length()) {
                                JSONObject optJSONObject3 = optJSONArray3.optJSONObject(i11);
                                if (optJSONObject3 != null) {
                                    StringPair2 pair = new StringPair2();
                                    pair.secondValue = "";
                                    pair.firstValue = "";
                                    pair.firstValue = optJSONObject3.optString("date");
                                    pair.secondValue = optJSONObject3.optString("time");
                                    optJSONObject3.optString("actual_time");
                                    optJSONObject3.optInt("type");
                                    section.times.add(pair);
                                }
                                i11++;
                            }
                            // Needs at least one jikoku entry, since get(0) throws on an empty
                            // list. Dates must have at least 8 characters: characters 4–5 become
                            // an integer, which drops a leading zero, and 6–7 are kept as text,
                            // joined by a slash.
                            StringPair2 firstTime = (StringPair2) section.times.get(0);
                            String firstDate = String.format(Locale.getDefault(), "%d/%s", StringUtils2.substringToInt(4, 6, firstTime.firstValue), firstTime.firstValue.substring(6, 8));
                            StringPair2 lastTime = (StringPair2) CommonUtils.getFromEnd(1, section.times);
                            String lastDate = String.format(Locale.getDefault(), "%d/%s", StringUtils2.substringToInt(4, 6, lastTime.firstValue), lastTime.firstValue.substring(6, 8));
                            // Times need 4 characters, so "0905" shows as 9:05. The end date is
                            // inserted after the dash only when it differs from the start date;
                            // otherwise the text reads start date, start time, dash, end time.
                            section.timeText = String.format(Locale.getDefault(), "%s %d:%s -%s %d:%s", firstDate, StringUtils2.substringToInt(0, 2, firstTime.secondValue), firstTime.secondValue.substring(2, 4), firstDate.equals(lastDate) ? "" : " ".concat(lastDate), StringUtils2.substringToInt(0, 2, lastTime.secondValue), lastTime.secondValue.substring(2, 4));
                            // jikan is summed into the route duration, and ryokin is the base fare
                            // that online offers may override below.
                            section.duration = optJSONObject2.optInt("jikan");
                            section.fare = optJSONObject2.optInt("ryokin");
                            optJSONObject2.optInt("icon_cd");
                            section.index = optJSONObject2.optInt("index");
                            optJSONObject2.optInt("belsavik_flag");
                            optJSONObject2.optInt("payment_method_flag");
                            optJSONObject2.optInt("vehicle_num");
                            JSONArray optJSONArray4 = optJSONObject2.optJSONArray("company_id");
                            for (int i12 = 0; optJSONArray4 != null && i12 < optJSONArray4.length(); i12++) {
                                section.companyIds.add(optJSONArray4.optString(i12));
                            }
                            JSONArray optJSONArray5 = optJSONObject2.optJSONArray("reservation_id");
                            for (int i13 = 0; optJSONArray5 != null && i13 < optJSONArray5.length(); i13++) {
                                section.reservationIds.add(optJSONArray5.optString(i13));
                            }
                            optJSONObject2.optInt("barrier_free_flag");
                            optJSONObject2.optInt("payment_means_flag");
                            optJSONObject2.optInt("payment_timing_flag");
                            optJSONObject2.optInt("reservation_flag");
                            optJSONObject2.optString("all_line_number");
                            optJSONObject2.optString("service_note");
                            section.tickets = new ArrayList();
                            section.busPlans = new ArrayList();
                            JSONArray optJSONArray6 = optJSONObject2.optJSONArray("online_travel");
                            int i14 = 0;
                            while (optJSONArray6 != null && i14 < optJSONArray6.length()) {
                                JSONObject optJSONObject4 = optJSONArray6.optJSONObject(i14);
                                if (optJSONObject4 != null) {
                                    // Type 1 offers become DateItem tickets and type 2 offers
                                    // become BusPlans; other types add neither, so their sections
                                    // never pass the online-only filter.
                                    int travelType = this.searchType;
                                    if (travelType == 1) {
                                        DateItem ticket = new DateItem();
                                        ticket.label = "";
                                        ticket.siteLinkId = "";
                                        ticket.seatClassName = "";
                                        ticket.ticketTypeName = "";
                                        ticket.price = 0;
                                        ticket.seatNum = 0;
                                        optJSONObject4.optString("OTACode");
                                        optJSONObject4.optString("TicketType");
                                        ticket.ticketTypeName = optJSONObject4.optString("TicketTypeName");
                                        optJSONObject4.optString("SeatClassType");
                                        ticket.seatClassName = optJSONObject4.optString("SeatClassName");
                                        // A missing SeatNum gives -1, which the seat rule below
                                        // ignores; bus plans default to 0 instead, so a missing
                                        // count there counts as zero seats.
                                        ticket.seatNum = optJSONObject4.optInt("SeatNum", -1);
                                        optJSONObject4.optInt("AdultTicketPrice");
                                        ticket.price = optJSONObject4.optInt("AdultSellingPrice");
                                        optJSONObject4.optInt("Charge");
                                        optJSONObject4.optString("Fee_CreditCard");
                                        optJSONObject4.optString("Fee_Convenience");
                                        ticket.siteLinkId = optJSONObject4.optString("SiteLinkId");
                                        Locale.getDefault();
                                        // label joins the ticket type and seat class names around
                                        // a slash through ProtoFieldHelper.concatThree.
                                        ticket.label = ProtoFieldHelper.concatThree(ticket.ticketTypeName, "/", ticket.seatClassName);
                                        section.tickets.add(ticket);
                                        int seatNum = ticket.seatNum;
                                        // Section seats becomes the largest non-negative offer
                                        // seat count, and stays -1 while none is known.
                                        if (seatNum >= 0 && (section.seats == -1 || seatNum > section.seats)) {
                                            section.seats = seatNum;
                                        }
                                        // The first offer replaces the ryokin fare outright, even
                                        // if it is dearer, and later offers can only lower it. For
                                        // example, ryokin 5000 followed by offers of 5200 and 4800
                                        // leaves 4800.
                                        if (!section.hasOnlineFare || section.fare > ticket.price) {
                                            section.hasOnlineFare = true;
                                            section.fare = ticket.price;
                                        }
                                    } else if (travelType == 2) {
                                        BusPlan plan = new BusPlan();
                                        plan.courseName = "";
                                        plan.planCode = "";
                                        plan.seatNum = 0;
                                        plan.price = 0;
                                        plan.stops = new ArrayList();
                                        optJSONObject4.optString("DepPrefectures");
                                        optJSONObject4.optString("ArrPrefectures");
                                        plan.planCode = optJSONObject4.optString("PlanCode");
                                        plan.courseName = optJSONObject4.optString("CourseName");
                                        optJSONObject4.optString("BusName");
                                        plan.price = optJSONObject4.optInt("Price");
                                        optJSONObject4.optInt("DepType");
                                        optJSONObject4.optString("DepDate");
                                        optJSONObject4.optString("ArrDate");
                                        plan.seatNum = optJSONObject4.optInt("SeatNum");
                                        optJSONObject4.optInt("StaffNum");
                                        optJSONObject4.optInt("PlanType");
                                        optJSONObject4.optString("AgentName");
                                        optJSONObject4.optString("CompanyName");
                                        plan.stops = new ArrayList();
                                        JSONArray optJSONArray7 = optJSONObject4.optJSONArray("StationItem");
                                        for (int i17 = 0; optJSONArray7 != null && i17 < optJSONArray7.length(); i17++) {
                                            JSONObject optJSONObject5 = optJSONArray7.optJSONObject(i17);
                                            BusStop stop = new BusStop();
                                            stop.longitude = "";
                                            stop.latitude = "";
                                            // A null StationItem entry is skipped rather than
                                            // added as an empty stop.
                                            if (optJSONObject5 != null) {
                                                optJSONObject5.optString("LOMCode");
                                                optJSONObject5.optString("Name");
                                                optJSONObject5.optString("ShortName");
                                                optJSONObject5.optInt("Type");
                                                optJSONObject5.optString("Class");
                                                optJSONObject5.optString("Time");
                                                stop.latitude = optJSONObject5.optString("Lat");
                                                stop.longitude = optJSONObject5.optString("Lng");
                                                plan.stops.add(stop);
                                            }
                                        }
                                        section.busPlans.add(plan);
                                        int seatNum = plan.seatNum;
                                        // Same largest-seat and lowest-fare rules as for tickets.
                                        if (seatNum >= 0 && (section.seats == -1 || seatNum > section.seats)) {
                                            section.seats = seatNum;
                                        }
                                        if (!section.hasOnlineFare || section.fare > plan.price) {
                                            section.hasOnlineFare = true;
                                            section.fare = plan.price;
                                        }
                                    }
                                }
                                i14++;
                            }
                            route.sections.add(section);
                        }
                        i3++;
                    }
                    // Requires at least one parsed section. The key is the first date without its
                    // first two characters followed by the time, so an 8-character date and a
                    // 4-character time give a 10-digit number.
                    route.departureKey = Long.parseLong(new StringBuilder(String.valueOf(((StringPair2) ((ListItemModel) route.sections.get(0)).times.get(0)).firstValue.substring(2))).append(((StringPair2) ((ListItemModel) route.sections.get(0)).times.get(0)).secondValue).toString());
                    // Built the same way from the final time of the section that
                    // CommonUtils.getFromEnd(1, ...) returns.
                    route.arrivalKey = Long.parseLong(new StringBuilder(String.valueOf(((StringPair2) ((ListItemModel) CommonUtils.getFromEnd(1, route.sections)).times.get(((ListItemModel) CommonUtils.getFromEnd(1, route.sections)).times.size() - 1)).firstValue.substring(2))).append(((StringPair2) ((ListItemModel) CommonUtils.getFromEnd(1, route.sections)).times.get(((ListItemModel) CommonUtils.getFromEnd(1, route.sections)).times.size() - 1)).secondValue).toString());
                    String documentRoute = "";
                    int totalDuration = 0;
                    int totalFare = 0;
                    int sectionIndex = 0;
                    while (sectionIndex < route.sections.size()) {
                        // Route seatCount is the smallest non-negative section seat count, so
                        // sections with 3, -1 and 5 give 3; -1 remains when no section reports
                        // seats.
                        if (((ListItemModel) route.sections.get(sectionIndex)).seats >= 0 && (route.seatCount == -1 || route.seatCount > ((ListItemModel) route.sections.get(sectionIndex)).seats)) {
                            route.seatCount = ((ListItemModel) route.sections.get(sectionIndex)).seats;
                        }
                        totalDuration += ((ListItemModel) route.sections.get(sectionIndex)).duration;
                        totalFare += ((ListItemModel) route.sections.get(sectionIndex)).fare;
                        // pathText chains contiguous sections with arrows and starts a new piece
                        // after a slash wherever a section does not begin where the previous one
                        // ended: A→B, B→C, D→E give A→B→C/D→E.
                        if (sectionIndex == 0) {
                            Locale.getDefault();
                            documentRoute = CommonUtils.concat3(MetadataHelper.formatStationName(((ListItemModel) route.sections.get(sectionIndex)).from, true), "\u2192", MetadataHelper.formatStationName(((ListItemModel) route.sections.get(sectionIndex)).to, true));
                        } else if (((ListItemModel) route.sections.get(sectionIndex - 1)).to.equals(((ListItemModel) route.sections.get(sectionIndex)).from)) {
                            Locale.getDefault();
                            documentRoute = CommonUtils.concat3(documentRoute, "\u2192", MetadataHelper.formatStationName(((ListItemModel) route.sections.get(sectionIndex)).to, true));
                        } else {
                            Locale.getDefault();
                            documentRoute = CommonUtils.concat5(documentRoute, "/", MetadataHelper.formatStationName(((ListItemModel) route.sections.get(sectionIndex)).from, true), "\u2192", MetadataHelper.formatStationName(((ListItemModel) route.sections.get(sectionIndex)).to, true));
                        }
                        sectionIndex++;
                    }
                    // The online travel flag follows the first section only.
                    route.onlineTravel = ((ListItemModel) route.sections.get(0)).hasOnlineFare;
                    route.totalFare = totalFare;
                    // One fewer transfer than sections, so three sections give 2.
                    route.transferCount = route.sections.size() - 1;
                    // The first time string as an integer, so "0905" gives 905.
                    route.departureTime = Integer.parseInt(((StringPair2) ((ListItemModel) route.sections.get(0)).times.get(0)).secondValue);
                    StringPair2 firstTime2 = (StringPair2) ((ListItemModel) route.sections.get(0)).times.get(0);
                    String firstDate2 = String.format(Locale.getDefault(), "%d/%s", StringUtils2.substringToInt(4, 6, firstTime2.firstValue), firstTime2.firstValue.substring(6, 8));
                    StringPair2 lastTime2 = (StringPair2) ((ListItemModel) CommonUtils.getFromEnd(1, route.sections)).times.get(((ListItemModel) CommonUtils.getFromEnd(1, route.sections)).times.size() - 1);
                    String lastDate2 = String.format(Locale.getDefault(), "%d/%s", StringUtils2.substringToInt(4, 6, lastTime2.firstValue), lastTime2.firstValue.substring(6, 8));
                    // Same date and time layout as each section's timeText, spanning the route's
                    // first and last times.
                    String startStationForDocument = String.format(Locale.getDefault(), "%s %d:%s -%s %d:%s", firstDate2, StringUtils2.substringToInt(0, 2, firstTime2.secondValue), firstTime2.secondValue.substring(2, 4), firstDate2.equals(lastDate2) ? "" : " ".concat(lastDate2), StringUtils2.substringToInt(0, 2, lastTime2.secondValue), lastTime2.secondValue.substring(2, 4));
                    route.timeText = startStationForDocument;
                    route.durationText = RouteFormatter.formatDuration(totalDuration);
                    // The transfer count is placed between two string resources.
                    route.transferText = String.format(Locale.getDefault(), "%s%d%s", context.getString(R.string.text_130974), Integer.valueOf(route.sections.size() - 1), context.getString(R.string.text_130975));
                    Locale.getDefault();
                    // Total fare is formatted by RouteFormatter and followed by a string resource
                    // suffix.
                    route.fareText = ListUtils.concat(RouteFormatter.formatFare(totalFare), context.getString(R.string.text_13114c));
                    route.pathText = documentRoute;
                    // fullMode output is held aside until every route is parsed.
                    if (fullMode) {
                        this.refreshedRoutes.add(route);
                    } else {
                        this.routes.add(route);
                    }
                }
                i2++;
            }
        }
        // An empty full-mode result leaves the earlier routes in place.
        if (fullMode && !this.refreshedRoutes.isEmpty()) {
            this.routes = this.refreshedRoutes;
        }
    }
}
