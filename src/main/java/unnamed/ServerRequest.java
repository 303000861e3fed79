package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.ResponseStore;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchActivity;

/**
 * The app's server client (the callers in RouteInfoTask and the suggest fetchers name it ApiClient):
 * one instance per background request, leaving the outcome of status-checked requests in
 * responseObjectStatus / errorMessage2 / arrivalName for the screen to show.
 * <p>
 * The statics apiBaseUrl..pendingRequests are the ticket request MaaSWebActivity has in progress:
 * apiBaseUrl holds the code of the ticket being fetched (the last known position is saved under
 * "&lt;code&gt;lat", "&lt;code&gt;lon", "&lt;code&gt;accuracy"), apiVersion its shop product code,
 * appVersion the ticket page's layout name and cachedKeyD its auth type; pendingRequests the ticket
 * codes of a several-ticket request.
 */
public final class ServerRequest {
    public static String apiBaseUrl = "";
    public static String apiVersion = "";
    public static String appVersion = "";
    public static String cachedKeyD = "";
    public static ArrayList<String> pendingRequests;

    /**
     * Basic-auth accounts (host, user, password) of the 8 hosts whose images ask for one (read by
     * the image loader's authenticator, ThrowHelper2 kind 7). The accounts are not in the sources:
     * every entry is empty, so no host matches and no credentials are sent.
     */
    public static final String[][] credentials = {
            {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""},
            {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}};

    /** The account parameters ("&amp;eid=...&amp;ServiceId=...") appended to the app's requests. */
    public static String urlSuffix = "";

    /** Host of the app's signed API (the search CGIs of AppSettings.buildSearchUrl). */
    private static final String API_HOST = "mbapi.transitapp.example/";

    public final Context context;
    /** Status code the last status-checked request left (101: no account to ask with). */
    public int responseObjectStatus;
    /** Message to show for that status ("" when none). */
    public String errorMessage2 = "";
    /** Button text of that message ("" when none). */
    public String arrivalName = "";
    /** Data the last request left for the caller (a redirect target). */
    public String cachedData = "";
    /** The JSON answer of the last requestJson call (null before one). */
    public JSONObject lastAnswer;

    public ServerRequest(Context context) {
        this.context = context;
        urlSuffix = AppSettings.getCommonParams();
    }

    /** Whether the URL goes to the app's signed API, so requests to it carry the X-Api-Token header. */
    public static boolean isApiPath(String url) {
        return url != null && url.contains(API_HOST);
    }

    /**
     * GETs the URL and returns the answer body (gzip or deflate unwrapped). kind 0 is a request whose answer
     * the caller reads, 1 one sent for its effect; both are sent the same way. A status other than
     * 200 throws IOException.
     */
    public final BufferedInputStream openStream(int kind, String url) throws IOException {
        HttpURLConnection conn = prepare(url, isApiPath(url) ? AppSettings.buildSignedParams(url) : null);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    /**
     * POSTs the query part of the URL (after "?") as the body, with the given content type, to the
     * URL's path and returns the answer body. kind as for openStream. No caller shows what the last
     * flag changes; the request is sent the same way for both values. A status other than 2xx
     * throws IOException.
     */
    public final BufferedInputStream openPostStream(int kind, String url, String contentType, boolean flag) throws IOException {
        int q = url.indexOf('?');
        String target = q < 0 ? url : url.substring(0, q);
        String body = q < 0 ? "" : url.substring(q + 1);
        HttpURLConnection conn = prepare(target, isApiPath(url) ? AppSettings.buildSignedParams(url) : null);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return read(conn);
    }

    private static HttpURLConnection prepare(String url, String[] signedParams) throws IOException {
        String target = url.replaceAll("\\s+", "");
        try {
            // Text the callers append unencoded (station names) goes out percent-encoded as UTF-8,
            // as the platform's HTTP client sends it.
            target = new URI(target).toASCIIString();
        } catch (URISyntaxException ignored) {
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setRequestProperty("User-Agent", AppSettings.buildUserAgent());
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setRequestProperty("X-App-Agent", AppSettings.getAppVersionLabel());
        if (signedParams != null && signedParams.length > 1 && !TextUtils.isEmpty(signedParams[1])) {
            conn.setRequestProperty("X-Api-Token", signedParams[1]);
        }
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        return conn;
    }

    private static BufferedInputStream read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        String encoding = conn.getContentEncoding();
        if (encoding != null && encoding.contains("gzip")) {
            in = new GZIPInputStream(in);
        } else if (encoding != null && encoding.contains("deflate")) {
            in = new InflaterInputStream(in);
        }
        return new BufferedInputStream(in);
    }

    /**
     * The plain form of the app's server calls below. The sources show neither their answers'
     * formats nor what each fills in, so each is written the way TicketTask's own actions 126 and
     * 143 read an answer: GET the URL with the account parameters (urlSuffix, when not already in
     * it), read the answer as one JSON object, keep it in lastAnswer and its status in
     * responseObjectStatus. Status 0 gives okCode; another status leaves the answer's messages in
     * errorMessage2 and SessionState.alertText and gives -99999, as does a failed request or an
     * answer that is no JSON object.
     */
    private int requestJson(String url, int okCode) {
        try {
            String requestUrl = url.contains(urlSuffix) ? url : url + urlSuffix;
            JSONObject answer = new JSONObject(SessionState.readAllLines(openStream(0, requestUrl)));
            lastAnswer = answer;
            responseObjectStatus = MetadataHelper.getResponseStatus(answer);
            if (responseObjectStatus == 0) {
                return okCode;
            }
            errorMessage2 = MetadataHelper.getResponseMessages(answer);
            SessionState.alertText = errorMessage2;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * Requests the route search (actions 0, 73, 158). On status 0 the answer becomes the stored result
     * ("route_search_success", which the result screen reads) and the number of its routes is returned
     * (the screens open the result for a positive count); status -30 (a point matched several places)
     * keeps the answer's "nodes" candidates as AppState.timetableIndex and returns -30 (the screens open
     * the station selection); otherwise as requestJson.
     */
    public final int searchRoute(String url) {
        if (requestJson(url, 0) != 0) {
            if (responseObjectStatus != -30) {
                return -99999;
            }
            // -30: a point matched several places; the candidates go to the station selection
            AppState.timetableIndex = new SpotCandidates();
            AppState.timetableIndex.parseJson(lastAnswer.optJSONObject("nodes"));
            return -30;
        }
        SessionState.saveRouteSearch(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes())));
        SessionState.routeSearchResponse = null;
        JSONArray results = lastAnswer.optJSONArray("results");
        return results == null ? 0 : results.length();
    }

    /**
     * The live reports (action 2, jlapl2.cgi with the account parameters), as the first commit's
     * older client (NrkjURLConnect.RequestLiveSearch) kept them: the answer is Shift_JIS CSV whose
     * first line begins with the result code; a code of 0 or more keeps the whole answer as
     * "jordan_live", which the live list reads (AppState.openResultReader, after two header
     * lines). The code is returned (no message is left), -99999 when the request fails.
     */
    public final int fetchTickets(String url) {
        SessionState.alertText = null;
        try {
            BufferedInputStream in = openStream(0, url.contains(urlSuffix) ? url : url + urlSuffix);
            try {
                byte[] head = new byte[1024];
                in.mark(head.length);
                int length = Math.max(0, in.read(head));
                in.reset();
                int code = Integer.parseInt(new String(head, 0, length, "SJIS").split("[,\r\n]")[0].trim());
                if (code >= 0 && !SessionState.writeFileInStorage(in, "jordan_live")) {
                    return -99999;
                }
                return code;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * Requests one line's service-status detail (action 4) in the plain form of requestJson and
     * keeps the answer as "train_information_detail", which TrainInformationDetailActivity reads.
     */
    public final int fetchTrainDetail(String url) {
        int status = requestJson(url, 0);
        if (status == 0) {
            SessionState.writeFileInStorage(new BufferedInputStream(new java.io.ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))), "train_information_detail");
        }
        return status;
    }

    /** Requests action 7 in the plain form of requestJson; 0 on success. */
    public final int fetchAndCheck(String url) {
        return requestJson(url, 0);
    }

    /** Requests action 8 in the plain form of requestJson; 0 on success. */
    public final int fetchAndApplyResult(String url) {
        return requestJson(url, 0);
    }

    /** Requests action 11 in the plain form of requestJson; 0 on success. */
    public final int fetchAndStoreObject(String url) {
        return requestJson(url, 0);
    }

    /**
     * Requests the commuter-pass search (action 13). On status 0 the answer becomes the stored pass
     * result ("commutation_search_success", which CommutationSearchResultActivity reads through
     * AppState.loadSearchResult) and the number of its routes is returned (the form opens the result
     * for a positive count); otherwise as requestJson.
     */
    public final int requestRouteSearch(String url) {
        int count = storeCommutation(url, -1);
        if (count != -99999 || responseObjectStatus != -30) {
            return count;
        }
        // -30: a point matched several places; the candidates go to the station selection, as in searchRoute
        AppState.timetableIndex = new SpotCandidates();
        AppState.timetableIndex.parseJson(lastAnswer.optJSONObject("nodes"));
        return -30;
    }

    /** Stores a status-0 answer as the commuter-pass result; okCode, or the route count when okCode is -1. */
    private int storeCommutation(String url, int okCode) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        SessionState.Companion.saveCommutationStream(0, new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))));
        SessionState.Companion.setCommutationSearch(null);
        JSONArray results = lastAnswer.optJSONArray("results");
        return okCode != -1 ? okCode : results == null ? 0 : results.length();
    }

    /** Requests action 14 in the plain form of requestJson; 0 on success. */
    public final int requestCodeOnly(String url) {
        return requestJson(url, 0);
    }

    /**
     * Requests the registered commuter route (action 15). On status 0 the answer (its one route) is
     * stored as the pass result that CommutationGetResultActivity reads, and 185 is returned, the
     * code CommutationGetActivity opens that screen for; status -33 (the screen then drops the
     * "commutation" setting) is returned as it is; otherwise as requestJson.
     */
    public final int requestTicketData(String url) {
        int code = storeCommutation(url, 185);
        return code == -99999 && responseObjectStatus == -33 ? -33 : code;
    }

    /** Requests action 16 in the plain form of requestJson; 0 on success. */
    public final int requestStatusCheck(String url) {
        return requestJson(url, 0);
    }

    /**
     * A line's service information (action 19: "&amp;c=70..." with the line's "&amp;r=", from the route
     * result, MultiInformationActivity and the timetables' rail rows): the bare query is sent on
     * the JSON search that TrainInformationDetailActivity asks a line's detail from
     * (AppSettings.buildSearchUrl(true, true)), as the older client did; on status 0 the answer is
     * kept as "train_information_detail", which the screens read on 106; otherwise as requestJson.
     */
    public final int fetchInformationSummary(String url) {
        return keepInformation(url, 106);
    }

    /** A line's or works' information (action 20, "&amp;c=75..."), as fetchInformationSummary; 107. */
    public final int fetchInformationDetail(String url) {
        return keepInformation(url, 107);
    }

    private int keepInformation(String url, int okCode) {
        if (requestJson(url.startsWith("&") ? AppSettings.buildSearchUrl(true, true) + url : url, 0) != 0) {
            return -99999;
        }
        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))), "train_information_detail");
        return okCode;
    }

    /** Requests the password request (actions 21, 22) in the plain form of requestJson; 0 on success. */
    public final int requestPassword(String url) {
        return requestJson(url, 0);
    }

    /** Requests action 24 in the plain form of requestJson; 0 on success. */
    public final int fetchJsonResult(String url) {
        return requestJson(url, 0);
    }

    /**
     * The saved routes in the asked order (action 25) or after a move (60): the answer becomes
     * SessionState.pendingJson, which RouteBaseTabActivity parses (getCycleResult) on either code:
     * the screen reads only that answer (its status negative on an error, else the number of
     * routes), so the result is requestJson's; no answer leaves pendingJson null (the screen's alert).
     */
    public final int loadMyRoute(String url) {
        int status = requestJson(url, 0);
        SessionState.Companion.setPendingJson(lastAnswer);
        return status;
    }

    /** Requests action 26 in the plain form of requestJson; 0 on success. */
    public final int fetchResultCode(String url) {
        return requestJson(url, 0);
    }

    /**
     * Registers a finished purchase's term (action 31, addenddate.cgi, the URL as the purchase
     * screens build it) and reads the answer as the Play Billing web screen reads the same CGI's
     * (CgiResponseHandler mode 1): with X-CGI-Status 0 the end-date line is kept with the
     * X-User-Cycle and X-User-Auto flags (AppState.applySession); another status leaves the line
     * as the message. The status is the result (9: the screens show the message); -99999 for a
     * failed request.
     */
    public final int readScanResult(String url) {
        try {
            HttpURLConnection conn = prepare(url, null);
            conn.setRequestMethod("GET");
            String line = new java.io.BufferedReader(new java.io.InputStreamReader(read(conn), StandardCharsets.UTF_8)).readLine();
            String status = conn.getHeaderField("X-CGI-Status");
            responseObjectStatus = status == null ? -99999 : Integer.parseInt(status.trim());
            if (line == null) {
                errorMessage2 = AppSettings.getStringRes(R.string.text_130420);
            } else if (responseObjectStatus != 0) {
                errorMessage2 = line;
            } else {
                String cycle = conn.getHeaderField("X-User-Cycle");
                String auto = conn.getHeaderField("X-User-Auto");
                AppState.applySession(line, cycle == null ? "no" : cycle, auto == null ? "no" : auto);
            }
            return responseObjectStatus;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /** Requests the station information (action 35) in the plain form of requestJson; 0 on success. */
    public final int fetchStationInfo(String url) {
        return requestJson(url, 0);
    }

    /**
     * The account check of the stored id (action 38; the screens pass an empty URL): the auth.cgi
     * request as StartApplication's daily check builds it, its XML answer kept as "authorize" as
     * that check's TaskRunner kind 3 keeps it (read by SessionState.getAuthorize); 115, the code
     * the screens await, or -99999 for a failed request.
     */
    public final int authorizeAccount(String url) {
        try {
            String authUrl = "https://auth.example/comapi/auth.cgi?serviceid=android&edata=" + AppSettings.getStorageId()
                    + jp.co.draralor.nrkj.config.SettingActivity.getDeviceInfoParams()
                    + CommonUtils.appendEncoded(new String(AppConfig.encrypt(AppConfig.getUuid(false).getBytes())), new StringBuilder("&uuid="))
                    + CommonUtils.appendEncoded(new String(AppConfig.encrypt("nrkj".getBytes())), new StringBuilder("&cipher="))
                    + "&AllPayFlg=1&EAuth=1";
            AppState.parseResponse(SessionState.readAllLines(openStream(0, authUrl)), "authorize");
            return 115;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * Fetches the season information (action 40) and keeps it as the stored file "season", which
     * SessionState.loadSeasonInfo reads anew; 116 once kept (the code OtherMenuActivity shows it
     * on), else -99999.
     */
    public final int fetchSeason(String url) {
        SessionState.Companion.setSeasonInfo(null);
        return keepAnswer(url, "season", 116);
    }

    /** Requests the route upload (actions 42, 65) in the plain form of requestJson; 0 on success. */
    public final int sendRoute(String url) {
        return requestJson(url, 0);
    }

    /**
     * Creates the temporary account (action 47, createuser.cgi) and keeps it as the Play Billing
     * web screen keeps the same CGI's answer (CgiResponseHandler mode 0): with X-CGI-Status 0 the
     * line "term end,storage id,jid,password" gives the trial term (when given), the storage id and
     * the temporary jid and password (which UserTempRegActivity shows); 0 on success. Another status
     * leaves the line as the message to show and gives -99999, as does a failed request.
     */
    public final int registerAccount(String url) {
        try {
            HttpURLConnection conn = prepare(url.contains(urlSuffix) ? url : url + urlSuffix, null);
            conn.setRequestMethod("GET");
            String line = new java.io.BufferedReader(new java.io.InputStreamReader(read(conn), StandardCharsets.UTF_8)).readLine();
            String status = conn.getHeaderField("X-CGI-Status");
            responseObjectStatus = status == null ? -99999 : Integer.parseInt(status.trim());
            String[] fields = line == null ? new String[0] : line.split(",");
            if (responseObjectStatus == 0 && fields.length > 3) {
                if (fields[0].length() > 1) {
                    AppState.applySession(fields[0], "no", "no");
                }
                AppSettings.saveStorageId(fields[1]);
                AppSettings.saveString("jid", fields[2]);
                AppSettings.saveString("passwd", fields[3]);
                AppSettings.saveLong(System.currentTimeMillis(), "tempregtime");
                return 0;
            }
            if (line != null) {
                errorMessage2 = line;
                SessionState.alertText = line;
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * Fetches a level of the input ranking (action 53) and keeps it as "best_index.txt", the file
     * InputRankingActivity reads after each fetch; 0 once kept, else -99999.
     */
    public final int downloadBestIndex(String url) {
        return keepAnswer(url, "best_index.txt", 0);
    }

    /**
     * Fetches the landing page list (action 72) and keeps it as the stored file "FILE_LPXML", which
     * LpActivity parses; 100 on success (the status LpActivity takes as loaded), else -99999.
     */
    public final int fetchLpXml(String url) {
        try {
            SessionState.writeFileInStorage(openStream(0, url), "FILE_LPXML");
            return 100;
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /** Requests the ticket activation (action 80) in the plain form of requestJson; 0 on success. */
    public final int activateTicket(String url) {
        return requestJson(url, 0);
    }

    /**
     * Requests the memo cloud's list (action 81, "&c=140"). On status 0 each of the answer's
     * "memos" (the f, t, d, tm, rmm, o and sum fields that the upload sends) becomes a MemoEntry in
     * MemoActivity.ticketsToSave by its month (0 this month, 1 the last, 2 older) with the counts in
     * ticketCounts, which MemoActivity.saveTicketsToDatabase writes.
     */
    public final int loadMemoList(String url) {
        int status = requestJson(url, 0);
        if (status == 0) {
            ArrayList[] months = {new ArrayList(), new ArrayList(), new ArrayList()};
            java.util.Calendar now = java.util.Calendar.getInstance();
            int thisMonth = now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH);
            JSONArray memos = lastAnswer.optJSONArray("memos");
            for (int i = 0; memos != null && i < memos.length(); i++) {
                JSONObject memo = memos.optJSONObject(i);
                MemoEntry entry = new MemoEntry();
                entry.fromStation = memo.optString("f");
                entry.toStation = memo.optString("t");
                entry.setDate(memo.optInt("d"));
                entry.time = memo.optInt("tm");
                entry.comment = memo.optString("rmm");
                entry.round = memo.optInt("o");
                entry.cost = memo.optInt("sum");
                int age = thisMonth - (entry.date / 10000 * 12 + entry.date % 10000 / 100 - 1);
                months[Math.max(0, Math.min(2, age))].add(entry);
            }
            MemoActivity.ticketsToSave = months;
            MemoActivity.ticketCounts = new int[]{months[0].size(), months[1].size(), months[2].size()};
        }
        return status;
    }

    /** Requests the user information (action 83) in the plain form of requestJson; 0 on success. */
    public final int fetchUserInfo(String url) {
        return requestJson(url, 0);
    }

    /** Requests the push alert registration (action 84) in the plain form of requestJson; 0 on success. */
    public final int registerPushAlert(String url) {
        return requestJson(url, 0);
    }

    /**
     * The brain-train ranking (action 87, noutrain.cgi): on status 0 the answer's "ranking" entries
     * ({"name", "score"}, best first) become TransitUtils.pendingList ("name score" each, as
     * RankingAdapter shows them), its "score" the player's score on the server
     * (TransitUtils.currentIndex) and its "rank" the player's rank (previousIndex, 0 for none).
     */
    public final int loadRanking(String url) {
        int status = requestJson(url, 0);
        if (status == 0) {
            ArrayList entries = new ArrayList();
            JSONArray ranking = lastAnswer.optJSONArray("ranking");
            for (int i = 0; ranking != null && i < ranking.length(); i++) {
                JSONObject entry = ranking.optJSONObject(i);
                entries.add(entry.optString("name") + " " + entry.optInt("score"));
            }
            TransitUtils.pendingList = entries;
            TransitUtils.currentIndex = lastAnswer.optInt("score");
            TransitUtils.previousIndex = lastAnswer.optInt("rank");
        }
        return status;
    }

    /**
     * The delay forecast of a section (action 88, ChienYosokuActivity). The answer is read as
     * requestJson reads it; on status 0 it is kept as "chien_travel_time", which the screen then
     * reads (its "metadata" and "data"), and 0 is returned. Another status of the answer is
     * returned as it is (the screen tells a positive one, 5: no forecast for the section, from a
     * failed request); no answer gives -99999.
     */
    public final int fetchTravelTimeCode(String url) {
        if (requestJson(url, 0) == 0) {
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))), "chien_travel_time");
            return 0;
        }
        return lastAnswer == null || lastAnswer.optJSONObject("response_info") == null ? -99999 : responseObjectStatus;
    }

    /**
     * The bus information of a bus stop's timetable (action 91: the timetable screens'
     * get-StosTraffics.cgi). The answer is read into TripState (BusTrafficsReader) and the result is
     * 152, on which the screens show the next bus (TripState.changes, getRouteTitle(0),
     * getRouteTransfers(0)); no answer gives -99999.
     */
    public final int parseBusInformation(String url) {
        return readBusTraffics(url, 152);
    }

    private int readBusTraffics(String url, int okCode) {
        try {
            BusTrafficsReader.read(openStream(0, url));
            return okCode;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * The train search by name (action 92: TrainSearchActivity's "&amp;c=180" and the result screen's
     * further pages, "&amp;ofs=" the count it holds). The answer's "total_count" becomes
     * TrainSearchActivity.totalCount and each of its "ressya_list" rows (name "ressya", kind
     * "shikibetu", departure "hatsu" with "hatsu_suffix" and "hatsu_jikoku", last stop "chaku"
     * with "chaku_suffix") a TicketItem. Before the result list shows (no resultAdapter) the rows
     * start searchResults and loadedCount; later pages go to the list's adapter and fetchedCount.
     * Otherwise as requestJson.
     */
    public final int searchBusTimes(String url) {
        int status = requestJson(url, 0);
        if (status != 0) {
            return status;
        }
        JSONArray rows = lastAnswer.optJSONArray("ressya_list");
        ArrayList<TicketItem> items = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            TicketItem item = new TicketItem();
            item.label = row.optString("ressya");
            item.trainName = row.optString("ressya");
            item.trainType = row.optString("shikibetu");
            item.fromName = row.optString("hatsu");
            item.fromSuffix = row.optString("hatsu_suffix");
            item.toName = row.optString("chaku");
            item.toSuffix = row.optString("chaku_suffix");
            item.departureStation = row.optString("hatsu");
            item.departureTime = row.optString("hatsu_jikoku");
            items.add(item);
        }
        TrainSearchActivity.totalCount = lastAnswer.optInt("total_count", items.size());
        if (TrainSearchActivity.resultAdapter == null) {
            TrainSearchActivity.searchResults = new ArrayList(items);
            TrainSearchActivity.loadedCount = items.size();
        } else {
            for (TicketItem item : items) {
                TrainSearchActivity.resultAdapter.add(item);
            }
            TrainSearchActivity.fetchedCount += items.size();
        }
        return status;
    }

    /**
     * The bus location list (action 94, BuslocSearchActivity's get-ListTraffics2.cgi). The answer is
     * read into TripState and TripRecorder (BusTrafficsReader) and 0 is returned: the screen tells
     * the list from the answer's error by TripState.originName. No answer gives -99999.
     */
    public final int parseRouteResponse(String url) {
        return readBusTraffics(url, 0);
    }

    /**
     * The timetable summary of one day (the timetable screens' "&amp;c=30&amp;p=30"): action 98 the
     * weekday's, 121 Saturday's, 122 Sunday's. On status 0 the answer is kept as
     * "train_diagram_summary" ("_sat", "_sun") for SessionState.getTrainSummary (-Sat, -Sun), the
     * cached one is dropped and the result is 160 (186, 187), on which the screens open or refresh
     * TrainDiagramSummaryResultActivity with that day; otherwise as requestJson.
     */
    public final int fetchTrainDiagramSummary(String url) {
        return fetchSummary(url, 0);
    }

    private int fetchSummary(String url, int day) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))),
                new String[]{"train_diagram_summary", "train_diagram_summary_sat", "train_diagram_summary_sun"}[day]);
        if (day == 0) {
            SessionState.trainSummary = null;
        } else if (day == 1) {
            SessionState.trainSummarySat = null;
        } else {
            SessionState.trainSummarySun = null;
        }
        return new int[]{160, 186, 187}[day];
    }

    /**
     * One train's stops (action 99: the timetable screens' "&amp;c=30&amp;p=190" for a departure). On
     * status 0 the answer is kept as "train_diagram_chain" for SessionState.getTrainChain (the
     * cached one is dropped) and the result is 161, on which the timetable screens open
     * TrainDiagramChainResultActivity; otherwise as requestJson.
     */
    public final int fetchTrainDiagramChain(String url) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))), "train_diagram_chain");
        SessionState.Companion.setRouteResult(null);
        return 161;
    }

    /**
     * The type-2 (trains only) timetable search (action 100: the timetable screens'
     * "&amp;c=30&amp;p=0&amp;dmode=4"). On status 0 the answer, which gives the dates of the three
     * day types and each train's running days, is kept as "train_diagram2", "train_diagram2_SAT"
     * and "train_diagram2_SUN" for AppState.getWeekdayDiagram (-Saturday-, -Sunday-), the cached
     * ones are dropped and the result is 0, on which the screens open TrainDiagram2ResultActivity2;
     * status -30 (several stations), -34 (several lines) or -35 (the direction to choose) leaves
     * the answer's candidates in AppState.pendingSearch (TransitSearchResult.parseJson) for the
     * selection screens the timetable screens open on those codes and returns that status;
     * otherwise as requestJson.
     */
    public final int fetchAndApply(String url) {
        if (requestJson(url, 0) != 0) {
            int status = responseObjectStatus;
            if (lastAnswer == null || (status != -30 && status != -34 && status != -35)) {
                return -99999;
            }
            TransitSearchResult search = new TransitSearchResult();
            search.parseJson(lastAnswer, status);
            AppState.pendingSearch = search;
            return status;
        }
        byte[] bytes = lastAnswer.toString().getBytes(StandardCharsets.UTF_8);
        SessionState.saveTrainDiagram2(new BufferedInputStream(new ByteArrayInputStream(bytes)));
        SessionState.saveTrainDiagramSat(new BufferedInputStream(new ByteArrayInputStream(bytes)));
        SessionState.saveTrainDiagramSun(new BufferedInputStream(new ByteArrayInputStream(bytes)));
        SessionState.train2Diagram = null;
        SessionState.train2SatDiagram = null;
        SessionState.train2SunDiagram = null;
        AppState.train2SunDiagram = null;
        return 0;
    }

    /**
     * The account's point history on the server (action 101: "&amp;c=90&amp;p=260&amp;sort=2&amp;count=50"),
     * which the account screens import into the station history. On status 0 each of the answer's
     * "results" ({"upid", "use_count", "last_use", "node"}) becomes a row {upid, use count, last
     * use, the node's name} of AppState.routeHistory (read by BaseTabActivity.saveHistoryRecords)
     * and 163 is returned, the code those screens import on; otherwise as requestJson.
     */
    public final int loadUsageHistory(String url) {
        return loadHistory(url, AppState.routeHistory, 163);
    }

    /**
     * The account's route history (action 102: "&amp;c=80&amp;p=250&amp;sort=2&amp;count=50"), as
     * loadUsageHistory, each row with its points ("nodes"): {upid, use count, last use, "", the
     * number of points, their names...} in AppState.multiRouteHistory (saveMultiHistoryRecords); 164.
     */
    public final int loadUsageHistoryWithNodes(String url) {
        return loadHistory(url, AppState.multiRouteHistory, 164);
    }

    private int loadHistory(String url, ArrayList<Object> history, int okCode) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        history.clear();
        JSONArray rows = lastAnswer.optJSONArray("results");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            JSONArray nodes = row.optJSONArray("nodes");
            ArrayList<String> entry = new ArrayList<>();
            entry.add(row.optString("upid"));
            entry.add(row.optString("use_count"));
            entry.add(row.optString("last_use"));
            if (nodes == null) {
                entry.add(MetadataHelper.getNodeName(row.optJSONObject("node"), false));
            } else {
                entry.add("");
                entry.add(String.valueOf(nodes.length()));
                for (int j = 0; j < nodes.length(); j++) {
                    entry.add(MetadataHelper.getNodeName(nodes.optJSONObject(j), false));
                }
            }
            history.add(entry.toArray(new String[0]));
        }
        return okCode;
    }

    /**
     * The reservation server (action 104: the reservation code screen's check and issue, the
     * account screen's auto-renewal reservation). The callers pass only the query ("&amp;mode=2&amp;edata=...
     * &amp;ReservationId=..."); the sources name no address for it, so it goes to the registration
     * server the same screens' other requests (createuser.cgi, getkey.cgi) ask, as reserve.cgi
     * (a guessed name, after the "reserve" file its answer is kept as). The answer is the XML that
     * TicketResponseParser reads; it is kept as the stored file "reserve" (AppState.getReserveResult)
     * and as ResponseStore.answer (ReservationCodeActivity); 0 when an answer came, else -99999.
     */
    public final int submitReservation(String url) {
        ResponseStore.answer = null;
        try {
            String text = SessionState.readAllLines(openStream(0, "https://ssl.transit-app.example/nplusreg-android/reserve.cgi?" + url + urlSuffix));
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))), "reserve");
            SessionState.reserveInfo = null;
            ResponseStore.answer = text;
            return 0;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /** Requests the cancel fee (action 114) in the plain form of requestJson; 0 on success. */
    public final int fetchCancelFee(String url) {
        return requestJson(url, 0);
    }

    /**
     * Downloads the line map archive (action 118) and unpacks it into the map folder
     * (StorageUtil.getBasePath() + MapCacheManager.getMapDirectory()), where MapActivity and
     * MapCacheManager read it; 180 once unpacked (the screens then open the map), else -99999.
     */
    public final int downloadMapArchive(String url) {
        String zip = url.substring(url.lastIndexOf('/') + 1);
        try {
            new File(StorageUtil.getBasePath() + MapCacheManager.getMapDirectory()).mkdirs();
            if (SessionState.writeFileInStorage(openStream(0, url), zip)
                    && AppSettings.unzipFile(StorageUtil.getBasePath(), zip, MapCacheManager.getMapDirectory())) {
                return 180;
            }
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /** Saturday's timetable summary (action 121), as fetchTrainDiagramSummary; 186 on success. */
    public final int fetchTrainDiagramSummarySat(String url) {
        return fetchSummary(url, 1);
    }

    /** Sunday's timetable summary (action 122), as fetchTrainDiagramSummary; 187 on success. */
    public final int fetchSummary(String url) {
        return fetchSummary(url, 2);
    }

    /** Requests action 123 in the plain form of requestJson; 0 on success. */
    public final int fetchStatus(String url) {
        return requestJson(url, 0);
    }

    /**
     * Requests the route comparison (action 127, RouteResultClickListener2 kind 1: "&c=240&p=0"). On
     * status 0 the answer's "result" train, airplane and highway-bus routes become
     * ComparisonStrings.resultTab0..2 (their filter lists anew), the URL becomes
     * ComparisonStrings.apiUrl with loadStatus 0, RouteInfoTask kind 0 loads it again in full, and
     * 193 is returned (the result screen then opens ComparisonListActivity); otherwise -99999.
     */
    public final int loadTimetableData(String url) {
        JSONObject result = requestJson(url, 0) == 0 ? lastAnswer.optJSONObject("result") : null;
        if (result == null) {
            return -99999;
        }
        ComparisonStrings.fromStations = new ArrayList<>();
        ComparisonStrings.fromSelected = new ArrayList<>();
        ComparisonStrings.toStations = new ArrayList<>();
        ComparisonStrings.toSelected = new ArrayList<>();
        ComparisonStrings.lineNames = new ArrayList<>();
        ComparisonStrings.lineSelected = new ArrayList<>();
        RouteSearchResult[] tabs = new RouteSearchResult[3];
        String[] kinds = {"train", "airplane", "highwaybus"};
        for (int i = 0; i < 3; i++) {
            tabs[i] = new RouteSearchResult();
            tabs[i].reset(i);
            tabs[i].parse(result.optJSONObject(kinds[i]), context, false);
        }
        ComparisonStrings.resultTab0 = tabs[0];
        ComparisonStrings.resultTab1 = tabs[1];
        ComparisonStrings.resultTab2 = tabs[2];
        ComparisonStrings.apiUrl = url.contains(urlSuffix) ? url : url + urlSuffix;
        ComparisonStrings.loadStatus = 0;
        new RouteInfoTask(context).execute();
        return 193;
    }

    /** Requests the mail status (action 129) in the plain form of requestJson; 0 on success. */
    public final int fetchJwtMailStatus(String url) {
        return requestJson(url, 0);
    }

    /**
     * A bus line's real-time alert (action 137, "&amp;c=270&amp;p=10&amp;id=..."): on status 0 the answer's
     * "alerts" become TrafficInfoRepository.alerts, the list TrainInformationDetailActivity shows on
     * 202. The sources show no answer format: each alert's fields are named as GTFS-RT's Alert
     * ("effect", whose values the screen's labels follow, "header_text", "description_text", "url")
     * with "route_name", "url_text" and "updated" (yyyy-MM-dd HH:mm:ss). Otherwise as requestJson.
     */
    public final int fetchBusInfoList(String url) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        JSONArray rows = lastAnswer.optJSONArray("alerts");
        ArrayList<BusAlert> alerts = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            BusAlert alert = new BusAlert();
            alert.effectCode = row.optInt("effect");
            alert.routeName = row.optString("route_name");
            alert.updatedTime = row.optString("updated");
            alert.headline = row.optString("header_text");
            alert.linkText = row.optString("url_text");
            alert.url = row.optString("url");
            alert.description = row.optString("description_text");
            alerts.add(alert);
        }
        TrafficInfoRepository.alerts = alerts;
        return 202;
    }

    /**
     * The type-2 timetable's weekday diagram asked again (action 141: the weekday tab in history
     * mode, or the live refresh, SwitchTask kind 0), as TicketTask's own action 143 does for
     * Sunday: on status 0 the answer is kept as "train_diagram2", the cached diagram is dropped
     * and the result is 206, on which TrainDiagram2ResultActivity2 reloads that day; otherwise
     * as requestJson.
     */
    public final int fetchHolidayTimetable(String url) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        SessionState.saveTrainDiagram2(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))));
        SessionState.train2Diagram = null;
        return 206;
    }

    /** Saturday's type-2 diagram asked again (action 142), as fetchHolidayTimetable: "train_diagram2_SAT", 207. */
    public final int fetchDailyTimetable(String url) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        SessionState.saveTrainDiagramSat(new BufferedInputStream(new ByteArrayInputStream(lastAnswer.toString().getBytes(StandardCharsets.UTF_8))));
        SessionState.train2SatDiagram = null;
        return 207;
    }

    /**
     * The MaaS user status (getUserStatus, action 147, MaaSTicketActivity.loadTicketsIfLoggedIn):
     * "response_info" as in parseTicketResponse. An account signed in to MaaS ("000") gives 212, on
     * which the ticket screen goes on to its tickets (handlePendingMail); any other answer 231, on
     * which it does nothing more; -99999 when no answer comes.
     */
    public final int checkMaasLogin(String url) {
        try {
            return readTicketAnswer(url) != null ? 212 : 231;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * The MaaS logout (logout, getApiUrl(10): action 163, the ticket screen's logout that erases its
     * tickets from this device, and 157 at the app's start, whose result that flow does not read):
     * "response_info" as in parseTicketResponse, as action 164 reads the same call. An accepted logout
     * ("000") gives 234, on which MaaSTicketActivity marks the tickets moved to another device
     * (PF_MAAS_DEVICE_CHANGE, which Main's device-change step clears the MaaS data for) and closes;
     * another answer -99999 with its error_message as the alert. (The plain requestJson form gave 0,
     * the screen's code for the registration mail after an account is created.)
     */
    public final int checkLoginStatus(String url) {
        try {
            return readTicketAnswer(url) != null ? 234 : -99999;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * The trains of a ride's line between its two stations (actions 9, kind 0, and 82, kind 1, the
     * opposite direction: "&c=10&p=120...&kn=&pn=&zn=5&m=1"; the route timer's line search, kind -1):
     * on status 0 the answer's "before", "current" and "after" trains (RouteSearchResult3.parseResults
     * each) become AppState.forwardResult (kind 0) or reverseResult (the others, which the timer reads)
     * and 102 is returned, the code that FromToLineActivity and the result screen read as "the line's
     * trains are loaded" (0 for an answer without them); otherwise as requestJson.
     */
    public final int fetchAndApplyJson(int kind, String url) {
        if (requestJson(url, 0) != 0) {
            return -99999;
        }
        if (lastAnswer.optJSONObject("current") == null) {
            return 0;   // an answer without the line's trains
        }
        RouteSearchResult3 trains = new RouteSearchResult3();
        JSONArray before = lastAnswer.optJSONArray("before");
        JSONArray after = lastAnswer.optJSONArray("after");
        JSONArray current = new JSONArray().put(lastAnswer.optJSONObject("current"));
        trains.before = new RouteEntry3[before == null ? 0 : before.length()];
        trains.after = new RouteEntry3[after == null ? 0 : after.length()];
        RouteEntry3[] shown = new RouteEntry3[1];
        if (before != null) {
            RouteSearchResult3.parseResults(before, trains.before);
        }
        if (after != null) {
            RouteSearchResult3.parseResults(after, trains.after);
        }
        RouteSearchResult3.parseResults(current, shown);
        trains.current = shown[0];
        trains.beforeCount = trains.before.length;
        trains.afterCount = trains.after.length;
        trains.count = trains.beforeCount + 1 + trains.afterCount;
        trains.orgPathNo = lastAnswer.optInt("org_path_no", -1);
        if (kind == 0) {
            AppState.forwardResult = trains;
        } else {
            AppState.reverseResult = trains;
        }
        return 102;
    }

    /**
     * Requests actions 66 and 69 and keeps the answer: the rails of action 66 as "straffic_reg",
     * which the screens read on 132; the route of action 69 (flag, the route result's
     * registration) as "rtraffic_reg", which the route result reads on 131.
     */
    public final int registerTraffic(String url, boolean flag) {
        return flag ? keepAnswer(url, "rtraffic_reg", 131) : keepAnswer(url, "straffic_reg", 132);
    }

    /**
     * Requests actions 67 and 70 and keeps the answer: the rails of action 67 as "straffic_get",
     * which the settings screen reads on 134; the registered routes of action 70 (flag,
     * OtherMenuActivity) as "rtraffic_get", which that screen reads on 133.
     */
    public final int fetchTrafficStatus(String url, boolean flag) {
        return flag ? keepAnswer(url, "rtraffic_get", 133) : keepAnswer(url, "straffic_get", 134);
    }

    /** Keeps the answer to url as the stored file name; okCode once kept, else -99999. */
    private int keepAnswer(String url, String name, int okCode) {
        try {
            return SessionState.writeFileInStorage(openStream(0, url), name) ? okCode : -99999;
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * Requests actions 68 and 71. The release of registered routes (71, flag, OtherMenuActivity)
     * keeps its answer as "rtraffic_rel", which that screen reads on 135; action 68, which nothing
     * sends, stays in the plain form of requestJson (0 on success).
     */
    public final int sendTrafficRequest(String url, boolean flag) {
        return flag ? keepAnswer(url, "rtraffic_rel", 135) : requestJson(url, 0);
    }

    /**
     * The MaaS ticket list (getPurchasedTicketList; action 107, and 138 with the used tickets): the
     * answer's "tickets" become TicketFileManager.purchasedTickets (170, the list MaaSTicketActivity
     * shows) or, for the used-ticket request (flag), the used ones TicketFileManager.ticketList
     * (203, MaaSUsedTicketActivity); the list's count of used tickets is retryCount. Like TicketTask's other MaaS calls, "response_info"'s
     * status_code "000" is success and its error_message the alert; -99999 otherwise.
     */
    public final int parseTicketResponse(String url, boolean flag) {
        try {
            JSONObject answer = readTicketAnswer(url);
            if (answer == null) {
                return -99999;
            }
            JSONArray rows = answer.optJSONArray("tickets");
            ArrayList tickets = new ArrayList();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (flag && !row.optString("status").equals("used")) {
                    continue;
                }
                if (flag) {
                    ActiveTicket used = new ActiveTicket();
                    used.name = row.optString("ticket_name");
                    used.fallbackName = row.optString("ticket_name_ja");
                    used.dateTime = TicketFileManager.isEmptyOrDash(row.optString("activate_time")) ? null : row.optString("activate_time");
                    used.typeFlag = row.optString("inuse");
                    used.deviceName = row.optString("device_name");
                    used.contentId = row.optString("content_id");
                    tickets.add(used);
                    continue;
                }
                PurchasedTicket ticket = new PurchasedTicket();
                ticket.type = row.optString("ticket_type");
                ticket.ticketCode = row.optString("ticket_code");
                ticket.code = ticket.ticketCode;
                ticket.productCode = row.optString("ticket_product_code");
                ticket.layoutId = row.optString("layout_id");
                ticket.name = row.optString("ticket_name");
                ticket.displayName = row.optString("display_name");
                ticket.subtitle = row.optString("sub_title");
                ticket.dateTime = TicketFileManager.isEmptyOrDash(row.optString("activate_time")) ? null : row.optString("activate_time");
                ticket.statusFlag = row.optString("inuse");
                ticket.activation = row.optString("activated");
                ticket.amount = row.optInt("price");
                ticket.occurrencePattern = row.optInt("occurr_pattern");
                ticket.available = !row.optString("status").equals("expired");
                ticket.layoutEnabled = !TextUtils.isEmpty(ticket.layoutId);
                tickets.add(ticket);
            }
            if (flag) {
                TicketFileManager.ticketList = tickets;
                return 203;
            }
            TicketFileManager.purchasedTickets = tickets;
            TicketFileManager.retryCount = answer.optInt("used_count");
            return 170;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * A MaaS ticket API answer: null, with its error_message as the alert, unless "response_info"'s
     * status_code is "000".
     */
    private JSONObject readTicketAnswer(String url) throws Exception {
        SessionState.alertText = null;
        JSONObject answer = new JSONObject(SessionState.readAllLines(openStream(0, url)));
        JSONObject info = answer.getJSONObject("response_info");
        if (!info.optString("status_code").equals("000")) {
            SessionState.alertText = info.optString("error_message", null);
            return null;
        }
        return answer;
    }

    /**
     * A MaaS ticket call answered with the ticket (getPurchasedTickets, activateTicket(s); actions
     * 108, 110, 115, 131, 132, 159): "response_info" as in parseTicketResponse; on "000" the
     * answer's "ticket" becomes TicketFileManager.ticketDetail and 171 is returned (the success
     * code TicketTask checks), or 177 without the flag (action 115: the list fetching a layout
     * ahead). Both send the same request. A bare query (action 115 of ReservationCodeActivity's
     * support mail, "&amp;mode=3&amp;ReservationId=...") goes to the reservation server as
     * submitReservation sends it, its answer kept as ResponseStore.answer: 115, else -99999.
     */
    public final int parseActivatedTicket(String url, boolean flag) {
        if (url.startsWith("&")) {
            return submitReservation(url) == 0 ? 115 : -99999;
        }
        try {
            JSONObject answer = readTicketAnswer(url);
            if (answer == null) {
                return -99999;
            }
            JSONObject t = answer.optJSONObject("ticket");
            if (t != null) {
                TicketFileManager.ticketDetail = parseTicketDetail(t);
            }
            return flag ? 171 : 177;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /** A ticket of a MaaS answer: its child tickets, its products with their options and shop products, its shops. */
    private static SessionData2 parseTicketDetail(JSONObject t) throws Exception {
        SessionData2 detail = new SessionData2();
        detail.code = t.optString("ticket_code");
        detail.ticketId = detail.code;
        detail.ticketType = t.optString("ticket_type");
        detail.title = t.optString("ticket_name");
        detail.ticketName = detail.title;
        detail.ticketNameJa = t.optString("ticket_name_ja");
        detail.directory = t.optString("layout_id");
        detail.json = t.toString();
        detail.contentsUrl = t.optString("contents_url");
        detail.languages = new ArrayList();
        for (int i = 0; t.optJSONArray("languages") != null && i < t.optJSONArray("languages").length(); i++) {
            detail.languages.add(t.optJSONArray("languages").optString(i));
        }
        detail.jtdataUrl = t.optString("jtdata_url");
        detail.activateTime = t.optString("activate_time");
        detail.expireTime = t.optString("expire_time");
        detail.tickets = new ArrayList();
        detail.productGroups = new ArrayList();
        detail.prices = new ArrayList();
        detail.shops = new ArrayList();
        JSONArray rows = t.optJSONArray("tickets");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Ticket child = new Ticket();
            child.code = row.optString("child_ticket_code");
            child.childTicketCode = child.code;
            child.ticketCode = detail.code;
            child.productCode = row.optString("ticket_product_code");
            child.shopProductCode = row.optString("shop_product_code");
            child.ticketType = detail.ticketType;
            child.type = row.optString("type");
            child.typeKey = row.optString("type_key");
            child.name = row.optString("ticket_name");
            child.childTicketName = child.name;
            child.childTicketNameJa = row.optString("ticket_name_ja");
            child.linkKey = row.optString("link_key");
            child.fileKey = row.optString("file_key");
            child.childLayoutId = row.optString("child_layout_id");
            child.layoutId = child.childLayoutId;
            child.activateTime = row.optString("activate_time");
            child.statusFlag = row.optString("inuse");
            detail.tickets.add(child);
        }
        rows = t.optJSONArray("products");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ProductGroup group = new ProductGroup();
            group.code = row.optString("ticket_product_code");
            group.ticketProductCode = group.code;
            group.options = new ArrayList();
            group.products = new ArrayList();
            JSONArray options = row.optJSONArray("options");
            for (int j = 0; options != null && j < options.length(); j++) {
                JSONObject o = options.getJSONObject(j);
                ProductOption option = new ProductOption();
                option.code = o.optString("shop_product_code");
                option.productCode = option.code;
                option.productName = o.optString("shop_product_name");
                option.authType = o.optString("auth_type");
                group.options.add(option);
                ShopProduct product = new ShopProduct();
                product.productCode = option.code;
                product.shopCode = o.optString("shop_code");
                product.productName = option.productName;
                product.productNameJa = o.optString("shop_product_name_ja");
                product.productDescription = o.optString("shop_product_description");
                product.productDescriptionJa = o.optString("shop_product_description_ja");
                product.authType = option.authType;
                group.products.add(product);
            }
            detail.productGroups.add(group);
        }
        rows = t.optJSONArray("shops");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ShopInfo shop = new ShopInfo();
            shop.shopCode = row.optString("shop_code");
            shop.shopName = row.optString("shop_name");
            shop.shopNameJa = row.optString("shop_name_ja");
            shop.address = row.optString("address");
            shop.addressJa = row.optString("address_ja");
            shop.phone = row.optString("phone");
            shop.lat = row.optInt("lat");
            shop.lon = row.optInt("lon");
            shop.access = row.optString("access");
            shop.accessJa = row.optString("access_ja");
            shop.openingHours = row.optString("opening_hours");
            shop.openingHoursJa = row.optString("opening_hours_ja");
            shop.regularDayOff = row.optString("regular_day_off");
            shop.regularDayOffJa = row.optString("regular_day_off_ja");
            shop.shopDescription = row.optString("shop_description");
            shop.shopDescriptionJa = row.optString("shop_description_ja");
            shop.websiteUrl = row.optString("website_url");
            detail.shops.add(shop);
        }
        return detail;
    }

    /**
     * The layout of TicketFileManager.ticketDetail's pages (its contents_url; action 109 when a SET
     * ticket is opened, flag, and 116 when the list fetches the layouts ahead): the zip archive is
     * stored in the MaaS cache folder and unpacked into the folder of the ticket's layout, where the
     * ticket screen finds "layout/layout/top.html". 171 (the ticket opens) or 178 (the next layout);
     * -99999 when the archive can't be had.
     */
    public final int downloadFile(String url, boolean flag) {
        try {
            String dir = StorageUtil.getDataDir() + TicketFileManager.cacheDirName;
            String layout = TicketFileManager.ticketDetail.directory;
            new File(dir).mkdirs();
            InputStream in = openStream(0, url);
            try {
                OutputStream out = new FileOutputStream(dir + layout + ".zip");
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (AppSettings.unzipFile(dir, layout + ".zip", layout)) {
                return flag ? 171 : 178;
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * The theme screen's hash check (action 113, hash.cgi; 112 is sent by nothing and no caller
     * shows what the flag changes, so both values send the same request), read as requestJson: status
     * 0 keeps the answer's "text" as SessionState.extraText (the notice AppState.getNoticeText
     * gives) and gives 173, on which the screen shows it; status 1 (under maintenance) gives 174,
     * the screen's maintenance toast; otherwise -99999 with the answer's messages as the alert.
     */
    public final int checkRegistration(String url, boolean flag) {
        if (requestJson(url, 0) == 0) {
            SessionState.extraText = lastAnswer.optString("text");
            AppState.noticeText = null;
            return 173;
        }
        return lastAnswer != null && responseObjectStatus == 1 ? 174 : -99999;
    }

    /** Requests actions 139 and 140 in the plain form of requestJson; no caller shows what the flag changes, so both values send the same request. 0 on success. */
    public final int checkTrialStatus(String url, boolean flag) {
        return requestJson(url, 0);
    }

    /** Requests actions 145 and 146 in the plain form of requestJson; no caller shows what the flag changes, so both values send the same request. 0 on success. */
    public final int checkAppPassStatus(String url, boolean flag) {
        return requestJson(url, 0);
    }

    /**
     * A timetable search step (actions 1, 76, 77): the answer's status is the result. 2222 is the
     * timetable, stored for SessionState.loadTrainDiagram, or in mode 76 (the timer screen) as
     * the timer timetable named extraParam, which SessionState.loadTimerDiagram reads; 1000, 2100,
     * 2210 and 2221 list the stations, lines, destinations or directions to choose from, left in
     * AppState.pendingSearch; a negative status leaves the server's messages for the screen;
     * -99999 when no answer came.
     */
    public final int searchTrains(Context context, String url, String extraParam, int mode) {
        try {
            String text = SessionState.readAllLines(openStream(0, url.contains(urlSuffix) ? url : url + urlSuffix));
            JSONObject answer = new JSONObject(text);
            lastAnswer = answer;
            responseObjectStatus = MetadataHelper.getResponseStatus(answer);
            if (responseObjectStatus < 0) {
                errorMessage2 = MetadataHelper.getResponseMessages(answer);
                SessionState.alertText = errorMessage2;
            } else if (responseObjectStatus == 2222) {
                // The timetable: stored for loadTrainDiagram, which parses it anew.
                BufferedInputStream data = new BufferedInputStream(new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
                if (mode == 76) {
                    SessionState.Companion.writeTimerDiagram(data, extraParam);
                } else {
                    SessionState.saveTrainDiagram(data);
                }
                SessionState.trainDiagram = null;
            } else {
                // 1000 stations, 2100 lines, 2210 destinations, 2221 directions to choose from.
                TransitSearchResult search = new TransitSearchResult();
                search.parseSearchJson(context, answer, false, responseObjectStatus);
                AppState.pendingSearch = search;
            }
            return responseObjectStatus;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * The end date of the account's paid period (TicketTask's access check and actions 18, 129):
     * the getenddate.cgi request as PlayBillingWebviewActivity builds it, followed by the caller's
     * query ("" or "&amp;wgid=..."), read as the Play Billing web screen reads its answer
     * (CgiResponseHandler mode 3). X-CGI-Status 0: the line "end date days,storage id,temp,,other
     * pay" is kept with the X-User-Cycle/X-User-Auto flags (AppState.applySession), with the storage
     * id, "temp", "OtherPay" and X-User-Mail; 7 days or less of a term that does not renew give 100
     * with the renewal notice and its button. Another status leaves the line as the message (11 and
     * 13 with their button text). The status is the result and stays in responseObjectStatus for
     * TicketTask to copy; a failed request gives -99999.
     */
    public final int fetchEndDate(String url) {
        responseObjectStatus = -99999;
        try {
            HttpURLConnection conn = prepare("https://secure.route-service.example/nplusreg-android/getenddate.cgi?mget=1"
                    + jp.co.draralor.nrkj.config.SettingActivity.getLoginParam()
                    + jp.co.draralor.nrkj.config.SettingActivity.buildUrl("&", false, false, true)
                    + "&edataflg=1&allpayflg=1&wififlg=1&EAuth=1" + url, null);
            conn.setRequestMethod("GET");
            String line = new java.io.BufferedReader(new java.io.InputStreamReader(read(conn), StandardCharsets.UTF_8)).readLine();
            String status = conn.getHeaderField("X-CGI-Status");
            responseObjectStatus = status == null ? -99999 : Integer.parseInt(status.trim());
            if (responseObjectStatus != 0) {
                // as PlayBillingWebviewActivity.readResponse reads a refusal
                errorMessage2 = line == null ? AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.server_busy) : line;
                arrivalName = responseObjectStatus == 11 ? AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.alert_title_button)
                        : responseObjectStatus == 13 ? AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.retry_button) : "";
                return responseObjectStatus;
            }
            String cycle = conn.getHeaderField("X-User-Cycle");
            cycle = cycle == null ? "no" : cycle;
            String auto = conn.getHeaderField("X-User-Auto");
            String mail = conn.getHeaderField("X-User-Mail");
            AppState.applySession(line, cycle, auto == null ? "no" : auto);
            String[] fields = line.split(",");
            AppSettings.saveStorageId(fields.length >= 2 ? fields[1] : "");
            if (fields.length >= 3) {
                AppSettings.saveInt(Integer.parseInt(fields[2]), "temp");
            }
            if (fields.length >= 5) {
                AppSettings.saveInt(Integer.parseInt(fields[4]), "OtherPay");
            }
            AppSettings.saveString("mail", mail == null ? "" : mail);
            java.util.Calendar end = SessionState.parseDateTime(fields[0]);
            if (Integer.parseInt(fields[0].split(" ")[2]) <= 7 && cycle.equals("no") && AppSettings.getInt(0, "OtherPay") == 0) {
                errorMessage2 = AppSettings.getStringRes(R.string.text_13015b) + "\n" + AppSettings.getStringRes(R.string.text_130169) + "\n"
                        + new java.text.SimpleDateFormat("yyyy/MM/dd '('E')'").format(end.getTime()) + AppSettings.getStringRes(R.string.text_13016a);
                arrivalName = AppSettings.getStringRes(R.string.text_13017f);
                responseObjectStatus = 100;
            }
            return responseObjectStatus;
        } catch (Exception e) {
            AppHelper.logException(e);
            responseObjectStatus = -99999;
        }
        return -99999;
    }

    /**
     * The weather of a point (actions 78, 79) from ApiUrls.weatherUrl. The sources show no answer
     * format: it is read as one JSON object whose "status" (OK, NG_PARAM or NODATA, as
     * AppUtils.getResultCode reads it), weather "code" (20 cloudy, 30/40 rain, 50 snow, else fine,
     * as AppUtils.getStateCode maps it) and "temperature" (degrees C) fill AppUtils.statusCode,
     * stateCode and mode, which TicketTask reads; 145 once read, else -99999.
     */
    public final int fetchWeather(int lat, int lon) {
        try {
            JSONObject answer = new JSONObject(SessionState.readAllLines(openStream(0, ApiUrls.weatherUrl + "?lat=" + lat + "&lon=" + lon)));
            AppUtils.statusCode = answer.optString("status");
            AppUtils.stateCode = answer.optInt("code");
            AppUtils.mode = answer.optInt("temperature");
            return 145;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * Keeps the answer (action 5, whose result is fixed) as the stored file "notification", the
     * notice XML that the route search form shows on 99 (SessionState.openNotificationReader). A
     * failed request leaves the file as it was.
     */
    public final void readResponseLine(String url) {
        try {
            SessionState.writeFileInStorage(openStream(0, url), "notification");
        } catch (IOException e) {
            AppHelper.logException(e);
        }
    }

    /**
     * Fetches an FAQ or support page (action 6) and keeps it as the stored file "faq", which the FAQ
     * screens parse (AppState.getResponseReader). A failed request leaves the file as it was.
     */
    public final void showFaqPage(String url) {
        try {
            SessionState.writeFileInStorage(openStream(0, url), "faq");
        } catch (IOException e) {
            AppHelper.logException(e);
        }
    }

    /**
     * The in-app tickets (action 30) from the ticket CGI the Play Billing web screen asks
     * (gettickets.cgi with the login parameters), read as InAppTicketList reads that CGI's answer
     * and kept in AppState.lineIndex, which PlayBillingActivity takes as its ticket list; a read list
     * also gives SessionState.billingInventory, on which IABillingV3Activity compares the tickets with
     * the store's. A failed request leaves both as they were.
     */
    public final void reloadTickets() {
        try {
            InAppTicketList list = new InAppTicketList();
            list.parse(new java.io.BufferedReader(new java.io.InputStreamReader(openStream(0,
                    "https://secure.route-service.example/nplusreg-android/gettickets.cgi?auto=1"
                            + jp.co.draralor.nrkj.config.SettingActivity.getLoginParam() + urlSuffix), StandardCharsets.UTF_8)));
            AppState.lineIndex = list;
            SessionState.billingInventory = new jp.co.draralor.nrkj.billing.BillingInventory();
        } catch (IOException e) {
            AppHelper.logException(e);
        }
    }

    /**
     * POSTs the URL (action 85) and leaves the address the answer names ("Url") in cachedData for
     * TicketTask to pass on as lastUrl.
     */
    public final void postForRedirect(String url) {
        try {
            JSONObject answer = new JSONObject(SessionState.readAllLines(
                    openPostStream(0, url, "application/x-www-form-urlencoded", false)));
            cachedData = answer.optString("Url");
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /** Sends the auth token request for its effect (action 86). */
    public static void sendAuthToken(String url) {
        try {
            SessionState.readAllLines(new ServerRequest(null).openStream(1, url));
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /**
     * The purchase screens' security key and account id (action 32), asked from the registration
     * CGIs' host (getkey.cgi with the device's uuid and the account parameters) in the plain form
     * of requestJson. On success the key ("key") is kept through SessionState.setSecurityKey and
     * the account id ("account_id") as ACCOUNT_ID, which AppState.getAccountId reads; 0.
     */
    public final int fetchOpenKey(Context context) {
        int status = requestJson("https://ssl.transit-app.example/nplusreg-android/getkey.cgi?uuid="
                + MediaUtils.urlEncode(AppConfig.getUuid(false)), 0);
        if (status == 0) {
            SessionState.Companion.setSecurityKey(lastAnswer.optString("key"));
            AppSettings.saveString("ACCOUNT_ID", lastAnswer.optString("account_id"));
        }
        return status;
    }

    /**
     * The push registration id (action 64): the device's FCM token, which the host's Firebase
     * Messaging gives, kept as PushRegistrationListener keeps a received id ("registration_id"
     * with the app version, read by AppSettings.getRegistrationId); 130, on which the screens send
     * their pending push request. -99999 when the host gives no token.
     */
    public final int registerFcmToken() {
        try {
            new PushRegistrationListener((byte) 0).onSuccess(com.google.android.gms.tasks.Tasks.await(
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken(), 30, java.util.concurrent.TimeUnit.SECONDS));
            return 130;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return -99999;
    }

    /**
     * The service-status lists (action 3) that TrainInformationListActivity reads back from
     * storage: trains ("&amp;c=70"), flights ("&amp;c=70&amp;p=30") and ferries ("&amp;c=70&amp;p=60"), asked from the
     * JSON search that TrainInformationDetailActivity asks a line's detail from ("&amp;c=70&amp;p=10"), kept as "train_information", "air_information" and
     * "ferry_information". The trains are those of the chosen area ("traininfo_area", an index of
     * the area choices; 0, all, sends none). A negative status leaves its messages for the screen and stops there.
     */
    public final int fetchTrainInformation() {
        String base = AppSettings.buildSearchUrl(true, true);
        int area = AppSettings.getInt(0, "traininfo_area");
        String[][] lists = {{"&c=70" + (area > 0 ? "&area=" + area : ""), "train_information"}, {"&c=70&p=30", "air_information"}, {"&c=70&p=60", "ferry_information"}};
        int status = -99999;
        for (String[] list : lists) {
            try {
                String text = SessionState.readAllLines(openStream(0, base + list[0] + urlSuffix));
                JSONObject answer = new JSONObject(text);
                status = MetadataHelper.getResponseStatus(answer);
                if (status < 0) {
                    errorMessage2 = MetadataHelper.getResponseMessages(answer);
                    SessionState.alertText = errorMessage2;
                    return status;
                }
                SessionState.writeFileInStorage(new BufferedInputStream(new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))), list[1]);
            } catch (Exception e) {
                AppHelper.logException(e);
                return -99999;
            }
        }
        keepMyTrainInformation();
        return status;
    }

    /**
     * The registered lines' group of action 3 ("my_train_information", which the list screens read
     * with the train list). The sources name no address of its own: the lines registered for push
     * notices are asked from the push server as the rail settings screen asks them (get-srail.cgi
     * for the registration id), and the train list's notices whose title begins with such a line's
     * name are kept in the train list's form. Without a registration id nothing is asked; a failure
     * leaves the group as it was.
     */
    private void keepMyTrainInformation() {
        String id = AppSettings.getRegistrationId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            JSONArray rails = new JSONObject(SessionState.readAllLines(openStream(0, AppSettings.buildPushUrl(3) + "?AllFlg=0"
                    + jp.co.draralor.nrkj.config.SettingActivity.getQueryParams() + "&Uid=" + MediaUtils.urlEncode(id) + "&OsId=5"))).getJSONArray("SRails");
            JSONArray trains = new JSONObject(SessionState.readAllLines(SessionState.openStorageFile("train_information"))).getJSONArray("unkou_jyoho");
            JSONArray mine = new JSONArray();
            for (int i = 0; i < trains.length(); i++) {
                for (int j = 0; j < rails.length(); j++) {
                    if (trains.getJSONObject(i).optString("title").split(" ")[0].equals(rails.getJSONObject(j).optString("Rail"))) {
                        mine.put(trains.get(i));
                    }
                }
            }
            JSONObject group = new JSONObject().put("response_info", new JSONObject().put("status", 0)).put("unkou_jyoho", mine);
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(group.toString().getBytes(StandardCharsets.UTF_8))), "my_train_information");
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /** Action 125 names no address in the sources; nothing is sent. */
    public final void registerDevice() {
    }

    /** The route checks of 148 and 150 name no address in the sources: nothing is sent, -99999 (213 would be success). */
    public final int scanRouteXml(android.app.Activity activity, LoadingDialog dialog) {
        return -99999;
    }

    /**
     * The activated-ticket codes after moving them to the storage id (action 128,
     * ActivateTicketsTask). No address is named in the sources, so the codes stay as they are.
     */
    public final String syncTicketCodes(String codes, String storageId) {
        return codes;
    }

    /**
     * The operation notices found for one notice text (RouteInfoTask kind 2): the answer of the
     * train-information JSON search (the search URL on its "iph/tgjson" path, the form
     * RouteInfoTask's own first search uses) for that text, holding "unkou_jyoho" and
     * "unkou_jyoho_detail". The sources show no other address for it. null on any failure.
     */
    public final JSONObject fetchRouteSearch(String noticeKeyword) {
        return requestObject(AppSettings.buildSearchUrl(false, false).replace("iph/noriapl", "iph/tgjson")
                + "&e=" + MediaUtils.urlEncode(noticeKeyword) + "&c=100&p=240&eventonly=0");
    }

    /**
     * The detail ("unkou_jyoho_detail") of the line whose train-information number is given
     * (RouteInfoTask kind 2), asked from the same JSON search with the line-detail command the
     * information screens use ("&amp;c=70&amp;p=10&amp;rsc=" and the number). null on any failure.
     */
    public final JSONObject fetchScheduleJson(int number) {
        return requestObject(AppSettings.buildSearchUrl(false, false).replace("iph/noriapl", "iph/tgjson")
                + "&c=70&p=10&rsc=" + number);
    }

    private JSONObject requestObject(String url) {
        try {
            return new JSONObject(SessionState.readAllLines(openStream(0, url + urlSuffix)));
        } catch (Exception e) {
            AppHelper.logException(e);
            return null;
        }
    }
}
