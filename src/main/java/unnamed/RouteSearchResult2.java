/*
 * Turns a route search into a list of routes, each with its stations, per-path fares, line colors
 * and extra routes. The data comes either from a JSON response or from a comma-separated text
 * cache. parseJson takes a response whose results is an array, parseSingleRoute one whose results
 * is a single route object, and readCache consumes the cache line by line in a fixed order:
 * header, node line, color block, alert lines, then one block per route. All three replace routes
 * and colorEntries with new lists. Each path's RouteData.durationMinutes holds an index into
 * colorEntries, so the two lists only make sense together.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

// Route search result, read from a JSON response or from the cached text format.
public final class RouteSearchResult2 {

    /**
     * Number of routes: the length of the JSON results array, -1 when that array is absent, 1 for
     * a single-route response, or the first header column of the cache. In readCache it also
     * bounds the route loop.
     */
    public int resultCount;
    public String label;
    /**
     * Origin name, taken from the f node, the cache header or the cache node line. readCache also
     * fills it from the first path's from station when it is still null.
     */
    public String fromStation;
    /**
     * Up to four via stations, from nodes k1 to k4. The six-column cache header fills only
     * viaStation1.
     */
    public String viaStation1;
    public String viaStation2;
    public String viaStation3;
    public String viaStation4;
    /**
     * Destination name. When the t node or cache gives none, the to station of a route's last path
     * fills it.
     */
    public String toStation;
    /**
     * Alert title and message come from the bus_alert_msg object or from the cache alert line.
     * When no alert is present, these keep their previous values.
     */
    public String alertTitle;
    public String alertMessage;
    /**
     * Search date string. It is empty when the JSON key is missing, because optString returns an
     * empty string by default.
     */
    public String searchDate;
    /**
     * Search setting. During JSON parsing it is copied from AppSettings; from the cache it is
     * parsed from the last header column, and it becomes 0 when the header fails.
     */
    public int searchSetting;
    /**
     * One entry per path, shared by all routes; RouteData.durationMinutes points into this list.
     */
    public ArrayList colorEntries;
    /**
     * One RouteItem per route, in response or cache order. Each parse call builds a new list.
     */
    public ArrayList routes;

    /**
     * Sets no fields, so routes and colorEntries stay null until one of the parse methods runs.
     */
    public RouteSearchResult2() {
    }

    /**
     * Fills the result from a full search response: the header fields and nodes first, then one
     * RouteItem per results entry with its paths and extra routes. Missing keys read by optInt and
     * optString give 0 or an empty string. The nodes object, each route's price and paths, each
     * path's color with its rgb array, and each extra route's ex_paths and price are expected to
     * be present.
     */
    public final void parseJson(JSONObject json) {
        // Route search results

        JSONArray resultsArray = json.optJSONArray("results");
        // A response without a results array gives -1 here. The route loop below then runs zero
        // times and routes stays empty.
        int resultCount = resultsArray != null ? resultsArray.length() : -1;
        this.resultCount = resultCount;
        // The count is also written to the shared AppState, where every later call to parseJson or
        // parseSingleRoute overwrites it. readCache does not touch it.
        AppState.routeCount = resultCount;

        // Node data (Nodes)

        JSONObject nodesObj = json.optJSONObject("nodes");

        // Node keys: f is the origin, t the destination and k1 to k4 the via points, as the
        // assignments below show.
        JSONObject f = nodesObj.optJSONObject("f");
        JSONObject t = nodesObj.optJSONObject("t");
        JSONObject k1 = nodesObj.optJSONObject("k1");
        JSONObject k2 = nodesObj.optJSONObject("k2");
        JSONObject k3 = nodesObj.optJSONObject("k3");
        JSONObject k4 = nodesObj.optJSONObject("k4");

        // Station names of the search nodes
        this.fromStation = MetadataHelper.getNodeName(f, false);
        // If this leaves toStation null, the last path of the first route fills it in further
        // down.
        this.toStation = MetadataHelper.getNodeName(t, false);
        this.viaStation1 = MetadataHelper.getNodeName(k1, false);
        this.viaStation2 = MetadataHelper.getNodeName(k2, false);
        this.viaStation3 = MetadataHelper.getNodeName(k3, false);
        this.viaStation4 = MetadataHelper.getNodeName(k4, false);

        this.searchDate = json.optString("search_date");
        // The setting is taken from the current AppSettings value, not from the response.
        this.searchSetting = AppSettings.searchSetting;

        // Route search alert

        JSONObject alertObj = json.optJSONObject("bus_alert_msg");
        if (alertObj != null) {
            this.alertTitle = alertObj.optString("title");
            this.alertMessage = alertObj.optString("message");
        }

        int hroute_stat = json.optInt("hroute_stat");
        int hpoint_stat = json.optInt("hpoint_stat");

        // Create lists for route results
        this.routes = new ArrayList();
        // Both lists are rebuilt on every call, so parsing a second response discards the earlier
        // routes and color entries.
        this.colorEntries = new ArrayList();

        // Each route
        for (int i = 0; i < resultCount; i++) {
            // The code below adds to routeItem.stations, sections and exRoutes without creating
            // them, so RouteItem must provide these lists.
            RouteItem routeItem = new RouteItem();

            JSONObject routeObj = resultsArray.optJSONObject(i);
            JSONArray pathsArray = routeObj.optJSONArray("paths");

            routeItem.routeNo = routeObj.optInt("route_no");
            // sectionCount is the number of path objects and bounds the path loop. A path that
            // throws IndexOutOfBoundsException is not added, so sections can end up shorter than
            // sectionCount.
            routeItem.sectionCount = pathsArray.length();
            routeItem.busAlertFlag = routeObj.optInt("bus_alert_flag");

            // Route fare

            JSONObject priceObj = routeObj.optJSONObject("price");

            // Fares by pass period
            routeItem.oneMonthPrice = priceObj.optInt("one_month");
            // Route fares for three, six and twelve months follow the one-month fare. Missing keys
            // give 0.
            routeItem.threeMonthPrice = priceObj.optInt("three_month");
            routeItem.sixMonthPrice = priceObj.optInt("six_month");
            routeItem.oneYearPrice = priceObj.optInt("one_year");

            // Another Ticket fare

            JSONObject anotherPriceObj = routeObj.optJSONObject("another_price");
            if (anotherPriceObj != null) {
                anotherPriceObj.optInt("one_month");
                anotherPriceObj.optInt("three_month");
                anotherPriceObj.optInt("six_month");
                anotherPriceObj.optInt("one_year");
            }

            // Pass count

            JSONObject passCountObj = routeObj.optJSONObject("pass_count");
            // When pass_count is absent, the RouteItem pass count fields are left untouched. The
            // pass days and peak count blocks below follow the same rule.
            if (passCountObj != null) {
                routeItem.oneMonthPassCount = passCountObj.optInt("one_month");
                routeItem.threeMonthPassCount = passCountObj.optInt("three_month");
                routeItem.sixMonthPassCount = passCountObj.optInt("six_month");
                routeItem.oneYearPassCount = passCountObj.optInt("one_year");
            }

            // Pass days

            JSONObject passDaysObj = routeObj.optJSONObject("pass_days");
            if (passDaysObj != null) {
                routeItem.oneMonthPassDays = passDaysObj.optInt("one_month");
                routeItem.threeMonthPassDays = passDaysObj.optInt("three_month");
                routeItem.sixMonthPassDays = passDaysObj.optInt("six_month");
                routeItem.oneYearPassDays = passDaysObj.optInt("one_year");
            }

            // Peak time usage count

            JSONObject onpeakUsageObj = routeObj.optJSONObject("onpeak_using_count");
            if (onpeakUsageObj != null) {
                routeItem.oneMonthOnpeakCount = onpeakUsageObj.optInt("one_month");
                routeItem.threeMonthOnpeakCount = onpeakUsageObj.optInt("three_month");
                routeItem.sixMonthOnpeakCount = onpeakUsageObj.optInt("six_month");
                routeItem.oneYearOnpeakCount = onpeakUsageObj.optInt("one_year");
            }

            // Off-peak flags of the route (read but not used)

            JSONObject offpeakObj = routeObj.optJSONObject("offpeak");
            if (offpeakObj != null) {
                offpeakObj.optInt("one_month");
                offpeakObj.optInt("three_month");
                offpeakObj.optInt("six_month");
                offpeakObj.optInt("one_year");
            }

            // Path data

            for (int j = 0; j < routeItem.sectionCount; j++) {
                // The path's fares for one, three, six and twelve months go into flagCounts slots
                // 0 to 3, so that array needs at least four slots.
                RouteData routeData = new RouteData();
                int[] flags = routeData.flagCounts;

                JSONObject pathObj = pathsArray.optJSONObject(j);

                try {
                    // timeMinutes receives the path number, path_no, not a time.
                    routeData.timeMinutes = pathObj.optInt("path_no");
                    String from = pathObj.optString("from");
                    routeData.sourceLabel = from;

                    ArrayList stations = routeItem.stations;

                    // Only the first path adds its from station, and every path then adds its to
                    // station. For paths A→B and B→C, stations becomes [A, B, C].
                    if (j == 0) {
                        stations.add(from);
                    }

                    routeData.viaName = pathObj.optString("to");

                    // An empty to, which is also what a missing key gives, adds nothing to the
                    // station list.
                    if (!routeData.viaName.equals("")) {
                        stations.add(routeData.viaName);
                    }

                    // The destination is filled from the last path only when the t node gave no
                    // name. Once it is set, later routes leave it as it is.
                    if (j == routeItem.sectionCount - 1 && this.toStation == null) {
                        this.toStation = routeData.viaName;
                    }

                    // Station kind, not used
                    pathObj.optString("k_kubun");

                    // Route type from its code
                    int rosenKubunIdx = pathObj.optInt("rosen_kubun");
                    // rosen_kubun indexes the kubunCodes table directly, and a missing key gives
                    // index 0. An index outside the table throws ArrayIndexOutOfBoundsException,
                    // which the handler below catches. The path is then dropped, although its
                    // stations were already added above.
                    routeData.rangeKind = RouteSearchResponse.kubunCodes[rosenKubunIdx];

                    // Rosen name
                    String rosen = pathObj.optString("rosen");
                    routeData.nameText = rosen;

                    // Operator name (company)
                    pathObj.optString("company");

                    // Symbol color
                    pathObj.optString("symbol_color");

                    // Rosen symbol
                    String rosenSymbol = pathObj.optString("rosen_symbol");
                    routeData.rosenSymbol = rosenSymbol;

                    // Every path gets its own color entry, even when several paths share a rosen
                    // name. colorEntries therefore grows by one per path across all routes.
                    JSONObject colorObj = pathObj.optJSONObject("color");

                    JSONArray colorRgbArray = colorObj.optJSONArray("rgb");

                    ColorEntry colorEntry = new ColorEntry();
                    colorEntry.rosenName = rosen;
                    colorEntry.pattern = Integer.toString(colorObj.optInt("pattern"));
                    Integer.toString(colorRgbArray.length());
                    // Only the first two rgb strings are kept. optString returns an empty string
                    // when the array is shorter.
                    colorEntry.color1 = colorRgbArray.optString(0);
                    colorEntry.color2 = colorRgbArray.optString(1);
                    colorRgbArray.optString(2);
                    colorRgbArray.optString(3);
                    this.colorEntries.add(colorEntry);

                    // Store index of color scheme for this path
                    routeData.durationMinutes = this.colorEntries.size() - 1;

                    JSONObject pathPriceObj = pathObj.optJSONObject("price");
                    if (pathPriceObj != null) {
                        // Per-path fares for one, three, six and twelve months go into slots 0 to
                        // 3.
                        flags[0] = pathPriceObj.optInt("one_month");
                        flags[1] = pathPriceObj.optInt("three_month");
                        flags[2] = pathPriceObj.optInt("six_month");
                        flags[3] = pathPriceObj.optInt("one_year");

                        // A positive fare in any path marks that period as available for the whole
                        // route. These Boolean flags are only ever set to TRUE in this class,
                        // never cleared.
                        if (flags[0] > 0) {
                            routeItem.hasOneMonthPrice = Boolean.TRUE;
                        }
                        if (flags[1] > 0) {
                            routeItem.hasThreeMonthPrice = Boolean.TRUE;
                        }
                        if (flags[2] > 0) {
                            routeItem.hasSixMonthPrice = Boolean.TRUE;
                        }
                        if (flags[3] > 0) {
                            routeItem.hasOneYearPrice = Boolean.TRUE;
                        }
                    }

                    JSONObject pathOffpeakObj = pathObj.optJSONObject("offpeak");
                    if (pathOffpeakObj != null) {
                        // Off-peak flags per period
                        routeData.oneMonthOffpeak = (pathOffpeakObj.optInt("one_month") == 1);
                        routeData.threeMonthOffpeak = (pathOffpeakObj.optInt("three_month") == 1);
                        routeData.sixMonthOffpeak = (pathOffpeakObj.optInt("six_month") == 1);
                        routeData.oneYearOffpeak = (pathOffpeakObj.optInt("one_year") == 1);
                    }

                    // Ticket banner
                    JSONObject adObj = pathObj.optJSONObject("ticket_banner");
                    if (adObj != null) {
                        // The banner url is stored in startLatText and the banner image in
                        // startLngText.
                        routeData.startLatText = adObj.optString("url");
                        routeData.startLngText = adObj.optString("banner_img");
                    }

                    // Add path details to route
                    routeItem.sections.add(routeData);
                }
                catch (IndexOutOfBoundsException ibe) {
                    // Only IndexOutOfBoundsException is caught: the failing path is logged and
                    // skipped, and the loop goes on with the next path. Any other exception leaves
                    // the method.
                    AppHelper.logException(ibe);
                }
            }

            // Extra routes
            JSONArray exRouteArray = routeObj.optJSONArray("ex_route");
            // A missing ex_route array means zero extra routes, not -1.
            int exRouteCount = exRouteArray != null ? exRouteArray.length() : 0;
            routeItem.exRouteCount = exRouteCount;

            for (int j = 0; j < exRouteCount; j++) {
                ExRoute exRoute = new ExRoute();

                JSONObject exObj = exRouteArray.optJSONObject(j);

                JSONArray exPathsArray = exObj.optJSONArray("ex_paths");
                // Every extra route must carry an ex_paths array; its length sets how many paths
                // are read.
                exRoute.pathCount = exPathsArray.length();

                exObj.optInt("route_no");
                exRoute.fromExNum = exObj.optInt("from_ex_num");
                exRoute.toExNum = exObj.optInt("to_ex_num");

                JSONObject pricePathObj = exObj.optJSONObject("price");

                // The extra route's fares fill prices slots 0 to 3, in the same period order as
                // the path fares.
                int fare1 = pricePathObj.optInt("one_month");
                int[] fares = exRoute.prices;
                fares[0] = fare1;

                int fare3 = pricePathObj.optInt("three_month");
                fares[1] = fare3;

                int fare6 = pricePathObj.optInt("six_month");
                fares[2] = fare6;

                int fare12 = pricePathObj.optInt("one_year");
                fares[3] = fare12;

                // These four parallel lists are indexed the same way: entry k of each describes
                // the k-th path of this extra route.
                exRoute.pathNos = new ArrayList();
                exRoute.rosenNames = new ArrayList();
                exRoute.fromStations = new ArrayList();
                exRoute.toStations = new ArrayList();

                // Paths of the extra route
                for (int j2 = 0; j2 < exRoute.pathCount; j2++) {
                    JSONObject exPathObj = exPathsArray.optJSONObject(j2);

                    // path_no is boxed, so pathNos holds Integer values; a missing key gives 0.
                    exRoute.pathNos.add(Integer.valueOf(exPathObj.optInt("path_no")));
                    exRoute.rosenNames.add(exPathObj.optString("rosen"));
                    exRoute.fromStations.add(exPathObj.optString("from"));
                    exRoute.toStations.add(exPathObj.optString("to"));
                }

                // Extra routes are added in array order, and exRouteCount equals the array length.
                routeItem.exRoutes.add(exRoute);
            }

            // The route is added after all its paths and extra routes, even when some paths were
            // skipped.
            this.routes.add(routeItem);
        }
    }

    /**
     * Parses a response whose results is one route object, with the same per-path steps as
     * parseJson. It reads no nodes, date, alert, pass data, off-peak flags, banners or extra
     * routes, so those fields keep whatever they held before. It differs from parseJson in two
     * ways: it falls back to the first kubun code when the rosen_kubun lookup fails, and it
     * expects a price object on every path.
     */
    public final void parseSingleRoute(JSONObject json) {
        // Local reference to the shared table of route type codes, indexed by rosen_kubun.
        String[] kubunCodes = RouteSearchResponse.kubunCodes;

        // Here "results" is a single route object, not an array, so both resultCount and
        // routeCount receive one.
        JSONObject resultObj = json.optJSONObject("results");

        // Route search results

        int resultCount = 1;
        this.resultCount = resultCount;
        AppState.routeCount = resultCount;

        int hroute_stat = json.optInt("hroute_stat");
        int hpoint_stat = json.optInt("hpoint_stat");

        this.routes = new ArrayList();
        this.colorEntries = new ArrayList();

        // This single RouteItem becomes the only element of routes. RouteItem must supply its
        // stations and sections lists.
        RouteItem routeItem = new RouteItem();

        routeItem.routeNo = resultObj.optInt("route_no");

        JSONArray pathsArray = resultObj.optJSONArray("paths");
        // The paths array is required here; its length bounds the path loop.
        int pathCount = pathsArray.length();
        routeItem.sectionCount = pathCount;

        // Route fare

        JSONObject priceObj = resultObj.optJSONObject("price");

        // Fares by pass period
        routeItem.oneMonthPrice = priceObj.optInt("one_month");
        routeItem.threeMonthPrice = priceObj.optInt("three_month");
        routeItem.sixMonthPrice = priceObj.optInt("six_month");
        routeItem.oneYearPrice = priceObj.optInt("one_year");

        // Path data

        for (int j = 0; j < pathCount; j++) {
            RouteData routeData = new RouteData();
            int[] flags = routeData.flagCounts;

            JSONObject pathObj = pathsArray.optJSONObject(j);

            try {
                // timeMinutes holds the path number, as in parseJson.
                routeData.timeMinutes = pathObj.optInt("path_no");
                String from = pathObj.optString("from");
                routeData.sourceLabel = from;

                ArrayList stations = routeItem.stations;

                // Same station rule as parseJson: the first from, then every non-empty to.
                if (j == 0) {
                    stations.add(from);
                }

                routeData.viaName = pathObj.optString("to");

                if (!routeData.viaName.equals("")) {
                    stations.add(routeData.viaName);
                }

                // This method does not reset toStation, so the last path fills it only while it is
                // still null from construction or an earlier call.
                if (j == pathCount - 1 && this.toStation == null) {
                    this.toStation = routeData.viaName;
                }

                // Station kind, not used
                pathObj.optString("k_kubun");

                // Route type from its code, the first code when the lookup fails
                try {
                    int rosenKubunIdx = pathObj.optInt("rosen_kubun");
                    routeData.rangeKind = kubunCodes[rosenKubunIdx];
                }
                catch (Exception ex) {
                    // Any exception from the lookup, including an index outside the table, keeps
                    // the path and assigns kubunCodes[0]. In parseJson the same case drops the
                    // path.
                    routeData.rangeKind = kubunCodes[0];
                }

                // Rosen name
                String rosen = pathObj.optString("rosen");
                routeData.nameText = rosen;

                // Operator name (company)
                pathObj.optString("company");

                // Symbol color
                pathObj.optString("symbol_color");

                // Rosen symbol
                String rosenSymbol = pathObj.optString("rosen_symbol");
                routeData.rosenSymbol = rosenSymbol;

                JSONObject colorObj = pathObj.optJSONObject("color");

                JSONArray colorRgbArray = colorObj.optJSONArray("rgb");

                // One color entry per path, as in parseJson, holding the rosen name, the pattern
                // and the first two rgb strings.
                ColorEntry colorEntry = new ColorEntry();
                colorEntry.rosenName = rosen;
                colorEntry.pattern = Integer.toString(colorObj.optInt("pattern"));
                Integer.toString(colorRgbArray.length());
                colorEntry.color1 = colorRgbArray.optString(0);
                colorEntry.color2 = colorRgbArray.optString(1);
                colorRgbArray.optString(2);
                colorRgbArray.optString(3);
                this.colorEntries.add(colorEntry);

                // Store index of color scheme for this path
                routeData.durationMinutes = this.colorEntries.size() - 1;

                // This method reads price without checking for null first. A path without it
                // raises an exception that the IndexOutOfBoundsException handler below does not
                // catch.
                JSONObject pathPriceObj = pathObj.optJSONObject("price");
                flags[0] = pathPriceObj.optInt("one_month");
                flags[1] = pathPriceObj.optInt("three_month");
                flags[2] = pathPriceObj.optInt("six_month");
                flags[3] = pathPriceObj.optInt("one_year");

                // A positive fare on any path marks that period as available for the route.
                if (flags[0] > 0) {
                    routeItem.hasOneMonthPrice = Boolean.TRUE;
                }
                if (flags[1] > 0) {
                    routeItem.hasThreeMonthPrice = Boolean.TRUE;
                }
                if (flags[2] > 0) {
                    routeItem.hasSixMonthPrice = Boolean.TRUE;
                }
                if (flags[3] > 0) {
                    routeItem.hasOneYearPrice = Boolean.TRUE;
                }

                // Add path details to route
                routeItem.sections.add(routeData);
            }
            catch (IndexOutOfBoundsException ibe) {
                // An IndexOutOfBoundsException drops only this path and is logged; the loop
                // continues.
                AppHelper.logException(ibe);
            }
        }

        // The single route is added once the path loop completes.
        this.routes.add(routeItem);
    }

    /**
     * Rebuilds the result from the text cache, which has one record per line with comma-separated
     * columns. schemaVersion 0 selects the layout with the node line, alert lines, alert flag and
     * extra-route blocks; any other value reads the older route and path columns. The method reads
     * lines in a fixed order and returns as soon as the stream ends, keeping whatever it read so
     * far. Number columns that do not parse become -1. IOException from the reader propagates to
     * the caller.
     */
    public final void readCache(int schemaVersion, BufferedReader reader) throws IOException {
        // Format version of the cached data
        int version = -1;
        try {
            // The version is fixed at 61 here. Every version check below (40, 57, 60 and 61)
            // therefore passes, and only schemaVersion and fromStation choose which blocks are
            // read.
            version = Integer.parseInt("61");
        }
        catch (Exception ignore) {}

        // Header line. It holds the count, from and to, then either one via, the date and the
        // setting (six columns), or four vias, the date and the setting (nine columns).
        String line = reader.readLine();
        if (line == null) {
            return;
        }

        // String.split drops trailing empty strings. For example, "a,b,,," splits into only two
        // parts, so a header ending in empty fields has fewer columns.
        String[] parts = line.split(",");

        try {
            String countText = parts[0];
            int count = -1;
            // A count that does not parse becomes -1, which makes the route loop run zero times.
            try { count = Integer.parseInt(countText); } catch (Exception ignore) {}
            this.resultCount = count;
            this.fromStation = parts[1];
            this.toStation = parts[2];

            // Exactly six columns means the short header. Any other length is read as the
            // nine-column form, and too few columns throw into the catch below.
            if (parts.length == 6) {
                this.viaStation1 = parts[3];
                this.searchDate = parts[4];
                this.searchSetting = Integer.parseInt(parts[5]);
            }
            else {
                this.viaStation1 = parts[3];
                this.viaStation2 = parts[4];
                this.viaStation3 = parts[5];
                this.viaStation4 = parts[6];
                this.searchDate = parts[7];
                this.searchSetting = Integer.parseInt(parts[8]);
            }
        }
        catch (Exception ignore) {
            // Any header failure, whether a missing column or an unparsable setting, resets these
            // fields. resultCount becomes 1, so one route block is still attempted. viaStation1
            // becomes empty, while the other vias keep any values the nine-column branch already
            // set.
            this.resultCount = 1;
            this.fromStation = null;
            this.toStation = null;
            this.viaStation1 = "";
            this.searchDate = null;
            this.searchSetting = 0;
        }

        // This call consumes the line after the header, so the next read starts at the following
        // block.
        line = reader.readLine();
        if (line == null) {
            return;
        }

        // For schemaVersion 0, the node line follows: from, four vias and to, in that order,
        // replacing the names from the header. It needs six columns; a shorter line throws
        // ArrayIndexOutOfBoundsException out of the method.
        if (schemaVersion == 0 && 60 <= version) {
            line = reader.readLine();
            if (line == null) {
                return;
            }
            parts = line.split(",");
            this.fromStation = parts[0];
            this.viaStation1 = parts[1];
            this.viaStation2 = parts[2];
            this.viaStation3 = parts[3];
            this.viaStation4 = parts[4];
            this.toStation = parts[5];
        }

        // When a from station is known, two more lines are consumed: one with a pair of numbers,
        // parsed only when it has at least two columns, and one further line. After a failed
        // header, fromStation is null and neither line is read.
        if (this.fromStation != null && 40 <= version) {
            line = reader.readLine();
            if (line == null) {
                return;
            }
            parts = line.split(",");

            if (1 < parts.length) {
                MetadataHelper.parseIntOrDefault(parts[0]);
                MetadataHelper.parseIntOrDefault(parts[1]);
            }

            line = reader.readLine();
            if (line == null) {
                return;
            }
        }

        // This line starts the color block. Its first column is the number of color entries, and
        // each entry follows on its own line.
        line = reader.readLine();
        if (line == null) {
            return;
        }

        // Color entries
        String colorCountText = line.split(",")[0];
        int colorCount = -1;
        // A count that does not parse gives -1. Math.max keeps the initial capacity at zero, and
        // the loop below runs zero times.
        try { colorCount = Integer.parseInt(colorCountText); } catch (Exception ignore) {}
        this.colorEntries = new ArrayList(Math.max(0, colorCount));

        for (int c = 0; c < colorCount; c++) {
            line = reader.readLine();
            if (line == null) {
                return;
            }

            // Color line columns are rosen name, pattern, a code, two colors and two more values.
            parts = line.split(",");
            ColorEntry colorEntry = new ColorEntry();

            try {
                colorEntry.rosenName = parts[0];
                colorEntry.pattern = parts[1];
                String rosenCode = parts[2];
                colorEntry.color1 = parts[3];
                colorEntry.color2 = parts[4];
                String rgb3 = parts[5];
                String rgb4 = parts[6];
            }
            catch (ArrayIndexOutOfBoundsException abe) {}
            this.colorEntries.add(colorEntry);
        }

        // Alert block for schemaVersion 0. One line is consumed, and the next supplies the title
        // and message when it has at least two columns.
        if (schemaVersion == 0 && 60 <= version) {
            line = reader.readLine();
            if (line == null) {
                return;
            }

            line = reader.readLine();
            if (line == null) {
                return;
            }
            parts = line.split(",");

            if (1 < parts.length) {
                this.alertTitle = parts[0];
                this.alertMessage = parts[1];
            }
        }

        // Create lists for route results
        this.routes = new ArrayList(Math.max(0, this.resultCount));

        // Each route
        for (int i = 0; i < this.resultCount; i++) {

            // Each route block begins with a line that is consumed without being parsed. If the
            // stream ends there, the else branch stops the loop; if it ends right after, the
            // method returns.
            line = reader.readLine();
            if (line != null) {

                line = reader.readLine();
                if (line == null) {
                    return;
                }

                // Route line columns depend on the layout. The older one holds route number, path
                // count and three fares; schemaVersion 0 holds route number, path count, alert
                // flag and four fares.
                parts = line.split(",");
                RouteItem routeItem = new RouteItem();

                try {
                    // Because version is 61, the first branch runs for any schemaVersion other
                    // than 0, and the second branch runs only for 0.
                    if (schemaVersion != 0 || 60 > version) {
                        String routeNoText = parts[0];
                        int routeNumber = -1;
                        try { routeNumber = Integer.parseInt(routeNoText); } catch (Exception ignore) {}
                        routeItem.routeNo = routeNumber;

                        String pathCountText = parts[1];
                        int pathCount = -1;
                        try { pathCount = Integer.parseInt(pathCountText); } catch (Exception ignore) {}
                        // sectionCount decides how many path lines are read next; -1 reads none.
                        routeItem.sectionCount = pathCount;

                        String fare1Text = parts[2];
                        int fare1 = -1;
                        try { fare1 = Integer.parseInt(fare1Text); } catch (Exception ignore) {}
                        routeItem.oneMonthPrice = fare1;

                        String fare3Text = parts[3];
                        int fare3 = -1;
                        try { fare3 = Integer.parseInt(fare3Text); } catch (Exception ignore) {}
                        routeItem.threeMonthPrice = fare3;

                        String fare6Text = parts[4];
                        int fare6 = -1;
                        try { fare6 = Integer.parseInt(fare6Text); } catch (Exception ignore) {}
                        routeItem.sixMonthPrice = fare6;
                    }
                    else {
                        String routeNoText = parts[0];
                        int routeNumber = -1;
                        try { routeNumber = Integer.parseInt(routeNoText); } catch (Exception ignore) {}
                        routeItem.routeNo = routeNumber;

                        String pathCountText = parts[1];
                        int pathCount = -1;
                        try { pathCount = Integer.parseInt(pathCountText); } catch (Exception ignore) {}
                        routeItem.sectionCount = pathCount;

                        String alertFlagText = parts[2];
                        int alertFlag = -1;
                        try { alertFlag = Integer.parseInt(alertFlagText); } catch (Exception ignore) {}
                        routeItem.busAlertFlag = alertFlag;

                        String fare1Text = parts[3];
                        int fare1 = -1;
                        try { fare1 = Integer.parseInt(fare1Text); } catch (Exception ignore) {}
                        routeItem.oneMonthPrice = fare1;

                        String fare3Text = parts[4];
                        int fare3 = -1;
                        try { fare3 = Integer.parseInt(fare3Text); } catch (Exception ignore) {}
                        routeItem.threeMonthPrice = fare3;

                        String fare6Text = parts[5];
                        int fare6 = -1;
                        try { fare6 = Integer.parseInt(fare6Text); } catch (Exception ignore) {}
                        routeItem.sixMonthPrice = fare6;

                        String fare12Text = parts[6];
                        int fare12 = -1;
                        try { fare12 = Integer.parseInt(fare12Text); } catch (Exception ignore) {}
                        routeItem.oneYearPrice = fare12;
                    }
                }
                catch (IndexOutOfBoundsException ex) {}

                // Path data

                for (int j = 0; j < routeItem.sectionCount; j++) {

                    RouteData routeData = new RouteData();

                    // Each path takes exactly one line, whether or not it parses.
                    line = reader.readLine();
                    if (line == null) {
                        return;
                    }

                    parts = line.split(",");

                    ArrayList stations = routeItem.stations;
                    int[] flags = routeData.flagCounts;

                    try {
                        // schemaVersion 0 path columns: number, from, kubun, range kind, rosen,
                        // name and to. For version 61, a symbol and its color come next, followed
                        // by up to four fares.
                        if (schemaVersion == 0 && 60 <= version) {
                            String numText = parts[0];
                            int num = -1;
                            try { num = Integer.parseInt(numText); } catch (Exception ignore) {}
                            routeData.timeMinutes = num;

                            String from = parts[1];
                            routeData.sourceLabel = from;

                            // Fills the origin only when neither the header nor the node line gave
                            // one.
                            if (this.fromStation == null) {
                                this.fromStation = from;
                            }

                            if (j == 0) {
                                stations.add(from);
                            }

                            String kubun = parts[2];
                            routeData.rangeKind = parts[3];

                            String rosen = parts[4];
                            routeData.nameText = parts[5];
                            // The value stays -1 when no color entry has a matching rosen name.
                            routeData.durationMinutes = -1;

                            // Links the path to the first color entry whose rosenName equals the
                            // path's name. With entries named [A, B, A], a path named A gets index
                            // 0.
                            for (int cc = 0; cc < colorCount; cc++) {
                                if (((ColorEntry) this.colorEntries.get(cc)).rosenName.equals(routeData.nameText)) {
                                    routeData.durationMinutes = cc;
                                    break;
                                }
                            }

                            routeData.viaName = parts[6];
                            if (!routeData.viaName.equals("")) {
                                stations.add(parts[6]);
                            }

                            // On the last path, the to station fills toStation if it is still
                            // null.
                            if (j == routeItem.sectionCount - 1 && this.toStation == null) {
                                this.toStation = parts[6];
                            }

                            // Newer format: two extra columns before the fares
                            int num1 = 0;

                            // At version 61, columns 7 and 8 hold the symbol and its color, which
                            // shifts the fares right by two. The one-month fare is then column 9
                            // instead of 7.
                            if (61 <= version) {
                                if (parts.length > 7) {
                                    routeData.rosenSymbol = parts[7];
                                }
                                if (parts.length > 8) {
                                    String symbolColor = parts[8];
                                }

                                num1 = 2;
                            }

                            // Each fare is read only when its column exists. A missing column
                            // leaves the slot unchanged, and a value that does not parse stores
                            // -1, which does not count as available.
                            if (parts.length > 7 + num1) {
                                String fare1Text = parts[7 + num1];
                                int fare1 = -1;
                                try { fare1 = Integer.parseInt(fare1Text); } catch (Exception ignore) {}
                                flags[0] = fare1;
                            }

                            // A positive fare on any path marks that period for the whole route,
                            // as in the JSON parsers.
                            if (flags[0] > 0) {
                                routeItem.hasOneMonthPrice = Boolean.TRUE;
                            }

                            if (parts.length > 8 + num1) {
                                String fare3Text = parts[8 + num1];
                                int fare3 = -1;
                                try { fare3 = Integer.parseInt(fare3Text); } catch (Exception ignore) {}
                                flags[1] = fare3;
                            }

                            if (flags[1] > 0) {
                                routeItem.hasThreeMonthPrice = Boolean.TRUE;
                            }

                            if (parts.length > 9 + num1) {
                                String fare6Text = parts[9 + num1];
                                int fare6 = -1;
                                try { fare6 = Integer.parseInt(fare6Text); } catch (Exception ignore) {}
                                flags[2] = fare6;
                            }

                            if (flags[2] > 0) {
                                routeItem.hasSixMonthPrice = Boolean.TRUE;
                            }

                            if (parts.length > 10 + num1) {
                                String fare12Text = parts[10 + num1];
                                int fare12 = -1;
                                try { fare12 = Integer.parseInt(fare12Text); } catch (Exception ignore) {}
                                flags[3] = fare12;
                            }

                            if (flags[3] > 0) {
                                routeItem.hasOneYearPrice = Boolean.TRUE;
                            }
                        }
                        else {
                            // Older path columns: number, from, range kind, rosen, to, then up to
                            // four fares in columns 5 to 8.
                            String numText = parts[0];
                            int num = -1;
                            try { num = Integer.parseInt(numText); } catch (Exception ignore) {}
                            routeData.timeMinutes = num;

                            String from = parts[1];
                            routeData.sourceLabel = from;

                            if (this.fromStation == null) {
                                this.fromStation = from;
                            }

                            if (j == 0) {
                                stations.add(from);
                            }

                            routeData.rangeKind = parts[2];

                            String rosen = parts[3];
                            routeData.nameText = rosen;
                            routeData.durationMinutes = -1;

                            // Same lookup as above: the first color entry whose rosenName equals
                            // this path's name, or -1 when none does.
                            for (int cc = 0; cc < colorCount; cc++) {
                                if (((ColorEntry) this.colorEntries.get(cc)).rosenName.equals(routeData.nameText)) {
                                    routeData.durationMinutes = cc;
                                    break;
                                }
                            }

                            routeData.viaName = parts[4];
                            if (!routeData.viaName.equals("")) {
                                stations.add(parts[4]);
                            }

                            // The to station of the last path fills toStation if it is still null.
                            if (j == routeItem.sectionCount - 1 && this.toStation == null) {
                                this.toStation = parts[4];
                            }

                            // Fares are read only from columns that exist; unparsable values
                            // become -1.
                            if (parts.length > 5) {
                                String fare1Text = parts[5];
                                int fare1 = -1;
                                try { fare1 = Integer.parseInt(fare1Text); } catch (Exception ignore) {}
                                flags[0] = fare1;
                            }

                            if (flags[0] > 0) {
                                routeItem.hasOneMonthPrice = Boolean.TRUE;
                            }

                            if (parts.length > 6) {
                                String fare3Text = parts[6];
                                int fare3 = -1;
                                try { fare3 = Integer.parseInt(fare3Text); } catch (Exception ignore) {}
                                flags[1] = fare3;
                            }

                            if (flags[1] > 0) {
                                routeItem.hasThreeMonthPrice = Boolean.TRUE;
                            }

                            if (parts.length > 7) {
                                String fare6Text = parts[7];
                                int fare6 = -1;
                                try { fare6 = Integer.parseInt(fare6Text); } catch (Exception ignore) {}
                                flags[2] = fare6;
                            }

                            if (flags[2] > 0) {
                                routeItem.hasSixMonthPrice = Boolean.TRUE;
                            }

                            if (parts.length > 8) {
                                String fare12Text = parts[8];
                                int fare12 = -1;
                                try { fare12 = Integer.parseInt(fare12Text); } catch (Exception ignore) {}
                                flags[3] = fare12;
                            }

                            if (flags[3] > 0) {
                                routeItem.hasOneYearPrice = Boolean.TRUE;
                            }
                        }

                        // Add path details to route
                        routeItem.sections.add(routeData);
                    }
                    catch (IndexOutOfBoundsException ibe) {
                        // A short path line is logged and the path dropped. Its line was already
                        // consumed, so the next path reads the following line.
                        AppHelper.logException(ibe);
                    }
                }

                // Extra routes
                if (schemaVersion == 0 && 57 <= version) {
                    line = reader.readLine();
                    if (line == null) {
                        return;
                    }

                    String exRouteCountText = line.split(",")[0];
                    int exRouteCount = -1;
                    try { exRouteCount = Integer.parseInt(exRouteCountText); } catch (Exception ignore) {}
                    // A count that does not parse gives -1, and the loop below runs zero times.
                    routeItem.exRouteCount = exRouteCount;

                    for (int j = 0; j < routeItem.exRouteCount; j++) {
                        ExRoute exRoute = new ExRoute();

                        line = reader.readLine();
                        if (line == null) {
                            return;
                        }

                        parts = line.split(",");

                        String platformId = parts[0];
                        try {
                            int exPlatform = Integer.parseInt(platformId);
                        }
                        catch (Exception ignore) {}

                        String exPathCountText = parts[1];
                        int exPathCount = -1;
                        try { exPathCount = Integer.parseInt(exPathCountText); } catch (Exception ignore) {}
                        // The path count decides how many extra path lines follow this header.
                        exRoute.pathCount = exPathCount;

                        String exFromNumText = parts[2];
                        int exFromNum = -1;
                        try { exFromNum = Integer.parseInt(exFromNumText); } catch (Exception ignore) {}
                        exRoute.fromExNum = exFromNum;

                        String exToNumText = parts[3];
                        int exToNum = -1;
                        try { exToNum = Integer.parseInt(exToNumText); } catch (Exception ignore) {}
                        exRoute.toExNum = exToNum;

                        // Extra route fares
                        int[] fares = exRoute.prices;

                        // Fares come only from columns that exist. The twelve-month fare in column
                        // 7 also requires version 60 or later.
                        if (parts.length > 4) {
                            String fare1Text = parts[4];
                            int fare1 = -1;
                            try { fare1 = Integer.parseInt(fare1Text); } catch (Exception ignore) {}
                            fares[0] = fare1;
                        }
                        if (parts.length > 5) {
                            String fare3Text = parts[5];
                            int fare3 = -1;
                            try { fare3 = Integer.parseInt(fare3Text); } catch (Exception ignore) {}
                            fares[1] = fare3;
                        }
                        if (parts.length > 6) {
                            String fare6Text = parts[6];
                            int fare6 = -1;
                            try { fare6 = Integer.parseInt(fare6Text); } catch (Exception ignore) {}
                            fares[2] = fare6;
                        }
                        if (60 <= version && parts.length > 7) {
                            String fare12Text = parts[7];
                            int fare12 = -1;
                            try { fare12 = Integer.parseInt(fare12Text); } catch (Exception ignore) {}
                            fares[3] = fare12;
                        }

                        int exFare1 = fares[0];
                        int exFare3 = fares[1];
                        int exFare6 = fares[2];
                        int exFare12 = fares[3];

                        // The capacities use max(0, pathCount) because the path count may be -1.
                        exRoute.pathNos = new ArrayList(Math.max(0, exRoute.pathCount));
                        exRoute.rosenNames = new ArrayList(Math.max(0, exRoute.pathCount));
                        exRoute.fromStations = new ArrayList(Math.max(0, exRoute.pathCount));
                        exRoute.toStations = new ArrayList(Math.max(0, exRoute.pathCount));

                        for (int j3 = 0; j3 < exRoute.pathCount; j3++) {
                            line = reader.readLine();
                            if (line == null) {
                                return;
                            }

                            parts = line.split(",");

                            // Extra path columns are number, from, rosen and to. Rosen is column 2
                            // and from is column 1, and a line needs all four columns.
                            String exPathNoText = parts[0];
                            int exPathNo = -1;
                            try { exPathNo = Integer.parseInt(exPathNoText); } catch (Exception ignore) {}
                            exRoute.pathNos.add(Integer.valueOf(exPathNo));
                            exRoute.rosenNames.add(parts[2]);
                            exRoute.fromStations.add(parts[1]);
                            exRoute.toStations.add(parts[3]);

                            String exRouteNumber = Objects.toString(exRoute.pathNos.get(j3));
                            String exRosen = (String) exRoute.rosenNames.get(j3);
                            String exFrom = (String) exRoute.fromStations.get(j3);
                            String exTo = (String) exRoute.toStations.get(j3);
                        }

                        // Add extra route
                        routeItem.exRoutes.add(exRoute);

                    }
                }

                // The route is added only after its path and extra-route blocks are fully read. If
                // the stream ends earlier, the method returns and this route is not added.
                this.routes.add(routeItem);

            }
            else {
                // When no route start line is left, reading stops and routes keeps the routes read
                // so far.
                break;
            }
        }
    }

}
