/*
 * Sends a name search to an HTTP endpoint and turns the reply into three PointInfo arrays indexed
 * 0 station, 1 bus, 2 spot. searchByNames builds the query with getParams and fetches text through
 * HttpReceiver. It drops replies older than one already accepted, using the static
 * reqCnter/recvCnter pair, and hands the text to readResponseData, which picks the JSON or TSV
 * parser by fmt. Slots with no results stay null.
 */
package jp.co.draralor.wnavimodule.libs.poisearch;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.PointJsonObject;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

public class PoiSearchAPILib {
    private static int logId = 0;

    private Gson gson = new Gson();
    private static int reqCnter = 0;
    private static int recvCnter = 0;

    public static void setLogId(int id){
        logId = id;
    }

    /**
     * sizes maps by position to Rsize, Bsize and Ssize, e.g. {10,5,20} gives
     * &Rsize=10&Bsize=5&Ssize=20; a fourth entry would make substring throw. Coordinates are sent
     * in ms units to match geounit=ms, and only when llat is given.
     */
    private String getParams(int apv, String q, int area, LatLon llat, int[] sizes, String fmt) {
        String params = "apv=" + apv;
        params += "&q=" + q;
        params += "&area=" + String.valueOf(area);
        params += "&fmt=" + fmt;
        params += "&geosys=jp";
        params += "&geounit=ms";
        params += "&sort=rank";
        if (llat != null) {
            params += "&lat=" + String.valueOf(llat.mslat());
            params += "&lon=" + String.valueOf(llat.mslon());
        }
        String chits = "RBS";
        for (int i = 0; i < sizes.length; i++) {
            params += "&" + chits.substring(i, i + 1) + "size=" + String.valueOf(sizes[i]);
        }
        return params;
    }

    /** searchByNames : 一括検索*/
    public PointInfo[][] searchByNames(String server,
                                       int apv,
                                       String nameStr,
                                       int area,
                                       final LatLon llat,
                                       final int[] sizes,
                                       final String fmt) {
        // The id is taken before the request, so order of issue, not order of arrival, decides
        // which reply is kept.
        int reqId = nextReqId();
        String params = getParams(apv, nameStr, area, llat, sizes, fmt);

        HttpReceiver.ResultText result = HttpReceiver.getText(server, params, "UTF-8");
        String sret = null;
        // A failed request returns empty results without advancing recvCnter.
        if (result.statusCode == 0){
            // ignore responses older than the latest one received
            if (acceptResponse(reqId)){
                sret = result.stringResult;
            }
        }
        return readResponseData(sret, llat, fmt);
    }

    private static synchronized int nextReqId() {
        return ++reqCnter;
    }

    /**
     * Both counters are static and guarded by the class lock, so all instances share one sequence.
     * Example: requests 1 and 2 overlap and 2 answers first, setting recvCnter=2; the reply to 1
     * then fails 2<1 and is dropped.
     */
    private static synchronized boolean acceptResponse(int reqId) {
        if (recvCnter < reqId) {
            recvCnter = reqId;
            return true;
        }
        return false;
    }

    private PointInfo[][] readResponseData(String sret, LatLon llat, String fmt )
    {
        PointInfo[][] res = new PointInfo[3][];
        // Null text, from an error or a stale reply, and an unknown fmt both give three null
        // slots.
        if (sret == null) {
            return res;
        }
        switch (fmt) {
            case "json":
                res = parseJsonResults(sret, llat);
                break;
            case "tsv":
                res = parseResults(sret, llat);
                break;
            default:
                break;
        }
        return res;
    }
    private PointInfo[][] parseJsonResults(String json, LatLon llat)
    {
        // init return value
        PointInfo[][] res = new PointInfo[3][];
        try {
            SuggestResult result = gson.fromJson(json, SuggestResult.class);
            // Gson returns null for empty input.
            if (result == null) {
                return res;
            }
            // Unknown keys are skipped; each known key fills its slot with one PointInfo per hit,
            // carrying its distance from llat.
            for ( SuggestResult.SuggestTypeResult it : result.types) {
                int itype = -1;
                switch (it.key) {
                    case "station":
                        itype = 0;
                        break;
                    case "bus":
                        itype = 1;
                        break;
                    case "spot":
                        itype = 2;
                        break;
                    default:
                        break;
                }
                if (itype < 0) {
                    continue;
                }
                res[itype] = new PointInfo[it.hits.length];
                for (int i = 0; i < it.hits.length; i++) {
                    PointInfo pointInfo = PointInfo.createFromJson(it.hits[i]);
                    pointInfo.setCurrentDistance((int)MapUtil.getDistance(pointInfo.getLatLon(), llat));
                    res[itype][i] = pointInfo;
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only printed and gives three null slots.
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Reads a TSV reply whose first line starts with OK, followed by blocks that each have a
     * header line (type letter R, B or S in the first field, then a count) and that many point
     * lines.
     */
    private PointInfo[][] parseResults(String sret, LatLon llat)
    {
        // init return value
        PointInfo[][] res = new PointInfo[3][];

        try {
            int itype = -1;
            int rmode = 0;
            int resCount = 0;
            int mi = 0;
            String[] lines = sret.split("\n");
            for (int li = 0; li < lines.length; li++) {
                Argv args = new Argv(lines[li], "\t");
                if (li == 0) {
                    // check OK
                    if (!args.get(0).equals("OK")) {
                        break;
                    }
                } else if (itype < 0) {
                    // header line: type letter and result count
                    itype = "RBS".indexOf(args.get(0).charAt(0));
                    boolean errtype = false;
                    switch (itype) {
                        case 0:
                            rmode = 2;
                            break;
                        case 1:
                            rmode = 4;
                            break;
                        case 2:
                            rmode = 5;
                            break;
                        default:
                            errtype = true;
                    }
                    if (errtype) {
                        break;
                    }
                    // resCount
                    resCount = args.getInt(1);
                    if (resCount > 0) {
                        res[itype] = new PointInfo[resCount];
                        mi = 0;
                    } else {
                        // A count of 0 keeps itype at -1, so the next line is read as another
                        // header.
                        itype = -1;
                    }
                } else {
                    PointInfo as = new PointInfo();
                    try {
                        as.setTypeAndName(rmode, args.get(1));                                // 1
                        as.setYomi(args.get(2));                                              // 2
                        as.setPrefName(args.get(3));                                          // 3
                        as.setCityName(args.get(4));                                          // 4
                        as.setCityCode(args.getInt(5));                                       // 5
                        as.setLatLon(new LatLon(args.getInt(7), args.getInt(8)));   // 7, 8
                        // Only spot lines (rmode 5) use fields 6, 9 and 10, and field 10 defaults
                        // to 0; bus lines take a code joined from fields 0 and 1, plus category 3.
                        if (rmode == 5) {
                            as.setPoiCode(args.get(6));                                       // 6
                            // sort Key は100単位に丸める、2番目は llat からの距離
                            int sortKey = args.getInt(9);
                            // Example: 1234 becomes 1200, while 99 stays 99 because values below
                            // 100 are left as they are.
                            if (sortKey >= 100) {
                                sortKey = (sortKey / 100) * 100;
                            }
                            as.setSortKey(sortKey, (int)MapUtil.getDistance(as.getLatLon(), llat)); // 9
                            // 設定されたPoiTypeCategoryを変更
                            as.setPoiCategoryCode(args.getInt(10, 0));                        // 10
                        } else if (rmode == 4) {
                            // 設定されたPoiTypeCategoryを変更
                            as.setPoiCode(args.get(0) + "-" + args.get(1));
                            as.setPoiCategoryCode(3);
                        }
                    } catch (Exception e) {
                        LogEx.putErrorLogF(logId, "data error (%d) : %s : %s", li, lines[li], e.getMessage());
                        // A malformed point line stops parsing; earlier entries are kept and the
                        // rest of that slot stays null.
                        break;
                    }
                    res[itype][mi] = as;
                    mi++;
                    // Once count lines have been read, the next line is treated as a header again.
                    if (mi >= resCount) {
                        itype = -1;
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception ends parsing and returns the slots filled so far.
            LogEx.putErrorLogF(logId, "data error : %s", e.getMessage());
        }
        return res;
    }
}
