/*
 * Holds one route that a search response describes: its start, goal, time and distance, and its
 * nodes, links and symbols. setRouteSearchInfo hands the raw text to WrtJNILib.getRouteInfo, which
 * splits it into six byte sections. setDemoRouteSearchInfo cuts a sectioned, per-language text
 * into the same sections itself. Both feed parseWrtRes, which fills the header fields and lists
 * and builds two index arrays that map nodes to links and links to their last node. The accessors
 * bounds-check and read that state until releaseLists drops it, after which they return null or 0.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

/**
 * Each instance is filled once by one of the two set...Info methods; until then its lists are
 * empty and its indexes are null.
 */
public class WrtRouteInfo {
    public static final int STATUS_OK = 0; //正常
    public static final int STATUS_DATA_ERROR = -2; //経路データ異常

    /**
     * Static, so every instance writes its log lines under the same id that setLogId last set.
     */
    private static int logId = 0;

    private String requestedURL = null; //リクエストした経路のURL
    private String resText = null; // レスポンスの経路テキスト

    private int exit0 = -1; //乗車駅のポイントID
    private int exit1 = -1; //降車駅のポイントID
    private int errorCode = 0; //エラーコード
    private int slat = 0; //始点のY座標
    private int slon = 0; //始点のX座標
    private int glat = 0; //終点のY座標
    private int glon = 0; //終点のX座標
    private int time = 0; //表示用所要時間（分）
    private int distance = 0; //距離[m]
    private int linkCount = 0; //リンク数
    private int nodeCount = 0; //ノード数
    private int symbolCount = 0; //symbolの数
    private int dirFromExit = -1; //出発地と経路の方角
    private int dirToExit = -1; //経路と目的地の方角

    private String fromExitName = ""; //乗車駅名
    private String toExitName = ""; //降車駅名

    private List<WrtNodeInfo> nodeList = new ArrayList<>();
    private List<WrtLinkInfo> linkList = new ArrayList<>();
    private List<WrtSymbolInfo> symbolList = new ArrayList<>();
    private List<WrtSymbolInfo> mapSymbolList = new ArrayList<>();

    /**
     * Built by parseWrtRes: linkOfNode[node] is the index of the link that owns the node, and
     * lastNodeOfLink[link] is that link's last node index.
     */
    private int[] linkOfNode = null;
    private int[] lastNodeOfLink = null;

    private WrtNodeInfo startNode = null;
    private WrtNodeInfo goalNode = null;

    /**
     * 乗車駅名、降車駅名を取り出す
     */
    private void addExitData() {
        // Scans the raw response, not the parsed sections. A later exit0_name line overwrites an
        // earlier one until the first exit1_name line, which ends the scan.
        String[] typeLines = resText.split("\n");
        for (String line : typeLines) {
            if (line.contains("exit0_name=")) {
                fromExitName = extractExitName(line);
            }
            if (line.contains("exit1_name=")) {
                toExitName = extractExitName(line);
                break;
            }
        }
    }

    /*
     * 括弧【】に囲まれた文字列の取り出し
     */
    private String extractExitName(String line) {
        // Keeps everything from the first 【 and then strips every 【 and 】, so text after the
        // closing bracket stays in the name; a line with no 【 gives "".
        int startIdx = line.indexOf("【");
        if (startIdx == -1) return "";

        String exitName = line.substring(startIdx);
        exitName = exitName.replaceAll("[【】]", "");

        LogEx.putLogF(logId, "Extract exit: %s", exitName);
        return exitName;
    }

    /**
     * raw結果からパースする
     */
    private int parseWrtRes(String[] headerLines,
                            String[] nodeLines,
                            String[] linkLines,
                            String[] symbolLines,
                            String[] guideLines,
                            String[] vguideLines) {
        // The -1 limit keeps trailing empty fields, so each value stays at its fixed position.
        // Fields 0 to 13 are read, and an index past the end throws; both callers catch this and
        // report STATUS_DATA_ERROR.
        String[] headers = headerLines[0].split(",", -1);

        if (headers.length < 11) throw new IllegalArgumentException("headerLine");
        // parseInt throws NumberFormatException on non-numeric text; it is an
        // IllegalArgumentException, so setRouteSearchInfo logs it as "data err".
        this.errorCode = Integer.parseInt(headers[0]);
        this.exit0 = Integer.parseInt(headers[1]);
        this.exit1 = Integer.parseInt(headers[2]);
        this.slat = Integer.parseInt(headers[3]);
        this.slon = Integer.parseInt(headers[4]);
        this.glat = Integer.parseInt(headers[5]);
        this.glon = Integer.parseInt(headers[6]);
        this.time = Integer.parseInt(headers[7]);
        this.distance = Integer.parseInt(headers[8]);
        this.linkCount = Integer.parseInt(headers[9]);
        this.nodeCount = Integer.parseInt(headers[10]);
        this.symbolCount = Integer.parseInt(headers[11]);
        // The direction is stored as the character code of the field's first character, for
        // example "N" gives 78; an empty field throws and becomes a data error.
        this.dirFromExit = ((int) headers[12].charAt(0));
        this.dirToExit = ((int) headers[13].charAt(0));

        // The counts come from the header, so sections with too few lines are rejected before any
        // index is read; extra lines are ignored.
        if (nodeLines.length < nodeCount) throw new IllegalArgumentException("nodeLines");
        if (linkLines.length < linkCount) throw new IllegalArgumentException("linkLines");
        if (guideLines.length < linkCount) throw new IllegalArgumentException("guideLines");

        for (int i = 0; i < nodeCount; i++) {
            WrtNodeInfo node = new WrtNodeInfo(nodeLines[i]);
            this.nodeList.add(node);
        }
        for (int i = 0; i < symbolCount; i++) {
            WrtSymbolInfo symbol = new WrtSymbolInfo(symbolLines[i]);
            this.symbolList.add(symbol);
            // Symbols of kind 75 stay in symbolList but are left out of mapSymbolList.
            if (symbol.getKind() != 75) {
                this.mapSymbolList.add(symbol);
            }
        }
        // Neighbouring links share their boundary node, so each link starts at the previous link's
        // start plus its node count minus one. With node sizes 3 and 4, link 0 starts at node 0
        // and link 1 at node 2.
        int firstNodeIndex = 0;
        for (int i = 0; i < linkCount; i++) {
            WrtLinkInfo link = new WrtLinkInfo(linkLines[i]);
            link.setNodeIndex(firstNodeIndex);
            firstNodeIndex += link.getNodeSize() - 1;
            // Screen guide text turns ';' into an HTML line break, while voice text turns it into
            // a newline.
            link.setGuideText(guideLines[i].replace(";", "<br>"));
            link.setVoiceGuideText(vguideLines[i].replace(';', '\n'));
            this.linkList.add(link);
        }
        // With no nodes, startNode and goalNode stay null, and getLocS/getLocG then return null.
        if (!this.nodeList.isEmpty()) {
            this.startNode = this.nodeList.get(0);
            this.goalNode = this.nodeList.get(this.nodeList.size() - 1);
        }
        this.linkOfNode = new int[this.nodeList.size()];
        this.lastNodeOfLink = new int[this.linkList.size()];

        for (int i = 0; i < this.linkList.size(); i++) {
            int sNodeIdx = this.linkList.get(i).getStartNodeIndex();
            int eNodeIdx = this.linkList.get(i).getLastNodeIndex();
            // A boundary node is written first by the link it ends and then by the link it starts,
            // so it maps to the later link. In the 3-and-4 example, node 2 maps to link 1.
            for (int n = sNodeIdx; n <= eNodeIdx; n++) {
                linkOfNode[n] = i;
            }
            lastNodeOfLink[i] = eNodeIdx;
        }
        // This is the header's error code; a parse failure never reaches here, because it throws
        // instead.
        return this.errorCode;
    }

    public static void setLogId(int logId) {
        WrtRouteInfo.logId = logId;
    }

    ////////////////////////
    // 公開メソッド
    ////////////////////////

    /**
     * 音声、音声稼働状態をクリアする
     */
    public void clearSpoenStatus() {
        // linkList is null after releaseLists, so this call is then a no-op.
        if (!(this.linkList == null)) {
            for (WrtLinkInfo link : this.linkList) {
                link.clearSpoenStatus();
            }
        }
    }

    /**
     * 出発駅からの経路方向を取得する
     *
     * @return 経路方向
     */
    public int getDirFromExit() {
        return this.dirFromExit;
    }

    /**
     * 目的駅までの経路方向を取得する
     *
     * @return 経路方向
     */
    public int getDirToExit() {
        return this.dirToExit;
    }

    /**
     * 距離を取得する
     *
     * @return 経路距離（m）
     */
    public int getDistance() {
        return this.distance;
    }

    /**
     * 目的地点XYを取得する
     *
     * @return 目的地点XY
     */
    public WrtNodeInfo getEndNode() {
        return this.goalNode;
    }

    /**
     * エラーコードを取得する
     */
    public int getError() {
        return this.errorCode;
    }

    /**
     * 出発駅のポイントIDを取得する
     *
     * @return 出発ポイントID
     */
    public int getExit0() {
        return this.exit0;
    }

    /**
     * 目的駅のポイントIDを取得する
     *
     * @return 目的ポイントID
     */
    public int getExit1() {
        return this.exit1;
    }

    /**
     * 乗車駅名を取得する
     *
     * @return 乗車駅名
     */
    public String getFromExitName() {
        return this.fromExitName;
    }

    /**
     * 目的地点までのリンク情報を取得する
     *
     * @return 目的地点までのリンク情報
     */
    public WrtLinkInfo getLastLinkInfo() {
        // This uses the header's linkCount, which releaseLists sets to 0; the index then becomes
        // -1, and getLinkInfo returns null.
        return getLinkInfo(this.linkCount - 1);
    }

    /**
     * linkIndex番目リンクの最後のノード情報を取得する
     *
     * @param linkIndex リンクインデックス
     * @return linkIndex番目リンクの最後のノード情報
     */
    public WrtNodeInfo getLastNodeInfoOfLink(int linkIndex) {
        WrtLinkInfo link = getLinkInfo(linkIndex);
        if (link == null) return null;
        return getNodeInfo(link.getLastNodeIndex());
    }

    /**
     * linkIndex番目リンクの終点ノードインデックスを取得する
     *
     * @param linkIndex リクナインデックス
     * @return linkIndex番目リンクの終点ノードインデックス
     */
    public int getLastNodeOfLink(int linkIndex) {
        // An out-of-range index returns 0, which callers cannot tell apart from a real node 0.
        if (this.lastNodeOfLink == null || linkIndex < 0 || linkIndex >= lastNodeOfLink.length)
            return 0;
        return this.lastNodeOfLink[linkIndex];
    }

    /**
     * 経路リンク数を取得する
     *
     * @return 経路リンク数
     */
    public int getLinkCount() {
        return this.linkCount;
    }

    /**
     * linkIndex番目リンクの情報を取得する
     *
     * @param linkIndex リンクインデックス
     * @return linkIndex番目リンクの情報
     */
    public WrtLinkInfo getLinkInfo(int linkIndex) {
        if (this.linkList == null || linkIndex < 0 || linkIndex >= this.linkList.size()) return null;
        return this.linkList.get(linkIndex);
    }

    /**
     * 全リンクの情報リストを取得する
     *
     * @return 全リンクの情報リスト
     */
    public List<WrtLinkInfo> getLinkList() {
        return this.linkList;
    }

    /**
     * ノードが所属するリンクのインデックスを取得する
     *
     * @param nodeIndex ノードインデックス
     * @return ノードが所属するリンクのインデックス
     */
    public int getLinkOfNode(int nodeIndex) {
        // An unknown node also returns 0, the same as a node on the first link.
        if (this.linkOfNode == null || nodeIndex < 0 || nodeIndex >= this.linkOfNode.length)
            return 0;
        return this.linkOfNode[nodeIndex];
    }

    /**
     * 目的地点XYを取得する
     *
     * @return 目的地点XY
     */
    public LatLon getLocG() {
        if (this.goalNode != null) return this.goalNode.getLatLng();
        return null;
    }

    /**
     * 出発地XYを取得する
     *
     * @return 出発地XY
     */
    public LatLon getLocS() {
        // Coordinates of the first parsed node, unlike getOrgLocS, which builds from the header's
        // start values.
        if (this.startNode != null) return this.startNode.getLatLng();
        return null;
    }

    /**
     * 地図表示用シンボルリストを取得する
     */
    public List<WrtSymbolInfo> getMapSymbolList() {
        return this.mapSymbolList;
    }

    /**
     * 経路ノード数を取得する
     *
     * @return 経路ノード数
     */
    public int getNodeCount() {
        return this.nodeCount;
    }

    /**
     * nodeIndex番目ノードの情報を取得する
     *
     * @return nodeIndex番目ノードの情報
     */
    public WrtNodeInfo getNodeInfo(int nodeIndex) {
        if (this.nodeList == null || nodeIndex < 0 || nodeIndex >= this.nodeList.size()) return null;
        return this.nodeList.get(nodeIndex);
    }

    /**
     * 全ノードの情報リストを取得する
     *
     * @return 全ノードの情報リスト
     */
    public List<WrtNodeInfo> getNodeList() {
        return this.nodeList;
    }

    /**
     * 目的地座標を取得する
     *
     * @return 目的地座標
     */
    public LatLon getOrgLocG() {
        // A new LatLon is built from the header's goal coordinates on each call.
        return new LatLon(this.glat, this.glon);
    }

    /**
     * 乗車地座標を取得する
     *
     * @return 乗車地座標
     */
    public LatLon getOrgLocS() {
        return new LatLon(this.slat, this.slon);
    }

    /**
     * リンク上の投影位置から リンク終点までの残り距離を返す
     *
     * @param linkIndex linkIndex
     * @param proj      投影位置
     * @return リンク終点までの残り距離
     */
    public int getRemainDistanceOfLink(int linkIndex, LatLon proj) {
        // proj.getIndex() is read for the log message, so proj must be non-null even when the link
        // is missing.
        WrtLinkInfo li = getLinkInfo(linkIndex);
        if (li == null) {
            LogEx.putErrorLogF(logId, "data err: remainDist: link=%d proj=%d", linkIndex, proj.getIndex());
            return 0;
        }
        // The projected point lies after node proj.getIndex(), so the walk starts at the next
        // node. For proj index 4 and last node 6, the result is dist(proj,n5) + dist(n5,n6).
        int startIdx = proj.getIndex() + 1;
        int lastIdx = li.getLastNodeIndex();

        // A projection that sits before this link is logged as a data error. One on the link's
        // final segment gives startIdx past lastIdx and counts as 0 metres left.
        if (startIdx < li.getStartNodeIndex()) {
            LogEx.putErrorLogF(logId, "data err: remainDist: link=%d proj=%d", linkIndex, proj.getIndex());
            return 0;
        } else if (startIdx > lastIdx) return 0;

        double dist = 0.0;
        LatLon me = getNodeInfo(startIdx).getLatLng();
        dist = MapUtil.getDistance(proj, me);
        for (int i = startIdx; i < lastIdx; i++) {
            LatLon next = getNodeInfo(i + 1).getLatLng();
            dist += MapUtil.getDistance(me, next);
            me = next;
        }
        // The metre total is truncated toward zero, not rounded.
        return (int) dist;
    }

    public String getRequestedURL() {
        return this.requestedURL;
    }

    public String getResText() {
        return this.resText;
    }

    /**
     * 出発地からの経路リンク情報を取得する
     */
    public WrtLinkInfo getStartLinkInfo() {
        return getLinkInfo(0);
    }

    /**
     * 出発地点XYを取得する
     *
     * @return 出発地点XY
     */
    public WrtNodeInfo getStartNode() {
        return this.startNode;
    }

    /**
     * linkIndex番目リンクの開始ノード情報を取得する
     *
     * @param linkIndex リンクインデックス
     * @return linkIndex番目リンクの開始ノード情報
     */
    public WrtNodeInfo getStartNodeInfoOfLink(int linkIndex) {
        WrtLinkInfo link = getLinkInfo(linkIndex);
        if (link == null) return null;
        return getNodeInfo(link.getStartNodeIndex());
    }

    /**
     * 全シンボルリストを取得する
     */
    public List<WrtSymbolInfo> getSymbolList() {
        return this.symbolList;
    }

    /**
     * 表示用所要時間（分）を取得する
     *
     * @return 表示用所要時間（分）
     */
    public int getTime() {
        return this.time;
    }

    /**
     * 降車駅名を取得する
     *
     * @return 降車駅名
     */
    public String getToExitName() {
        return this.toExitName;
    }

    /**
     * 経路が無効（エラーまたはノード不足）かどうか
     */
    public boolean isEmpty() {
        // A route needs at least two nodes to have a segment, so an error code or a single node
        // both count as empty.
        return (this.errorCode != STATUS_OK || this.nodeCount < 2);
    }

    /**
     * リスト参照をクリアして、ガベッジ回収される
     */
    public void releaseLists() {
        // dirFromExit, dirToExit, exit names, symbol lists and resText are left as they are; only
        // the fields reset here and the node and link data change.
        exit0 = 0;
        exit1 = 0;
        errorCode = 0;
        slat = 0;
        slon = 0;
        glat = 0;
        glon = 0;
        time = 0;
        distance = 0;
        nodeCount = 0;
        linkCount = 0;

        if (this.nodeList != null) {
            for (WrtNodeInfo node : this.nodeList) {
                node.clear();
            }
            // Nulling the lists makes the getters that check for null return null or 0.
            // getLinkList and getNodeList return null from here on.
            this.nodeList = null;
        }
        if (this.linkList != null) {
            for (WrtLinkInfo link : linkList) {
                link.clear();
            }
            this.linkList = null;
        }
        this.linkOfNode = null;
        this.lastNodeOfLink = null;
        this.startNode = null;
        this.goalNode = null;
    }

    /**
     * The loop runs to linkCount, so after releaseLists it skips the links. resText is also
     * rewritten so that a later addExitData or getResText sees the same replacement.
     */
    public void replaceGuideText(String s0, String s1) {
        for (int i = 0; i < this.linkCount; i++)
            linkList.get(i).replaceGuideText(s0, s1);
        resText = resText.replace(s0, s1);
    }

    public int setDemoRouteSearchInfo(String lang, String routeText, PointInfo start, PointInfo goal) {
        // Carriage returns are stripped first, so section keywords match exactly with either line
        // ending.
        String[] resLines = routeText.replace("\r", "").split("\n");

        String resLine, key = "", value = "";
        boolean isEnabled = true;
        String[] headerLines = null;
        String[] infoLines = null;
        String[] nodeLines = null;
        String[] linkLines = null;
        String[] symbolLines = null;
        String[] guideLines = null;
        String[] vguideLines = null;

        for (int i = 0; i < resLines.length; i++) {
            resLine = resLines[i];
            // A "[lang:...]" line turns reading on only for a block whose marker ends with the
            // requested language plus "]". Lines before any marker are read.
            if (resLine.startsWith("[lang:")) isEnabled = resLine.endsWith(lang + "]");
            else if (isEnabled) {
                switch (resLine) {
                    case "header:":
                    case "info:":
                    case "node:":
                    case "link:":
                    case "guide:":
                    case "vguide:":
                    case "symbol:":
                    case "end:":
                        // Each keyword line stores the text gathered since the previous keyword
                        // under that keyword, so the last section is saved only when an "end:"
                        // line follows. Text before the first keyword has key "", which matches no
                        // case and is dropped.
                        switch (key) {
                            case "header:":
                                headerLines = value.split("\n");
                                break;
                            case "node:":
                                nodeLines = value.split("\n");
                                break;
                            case "link:":
                                linkLines = value.split("\n");
                                break;
                            case "guide:":
                                guideLines = value.split("\n");
                                break;
                            case "vguide:":
                                vguideLines = value.split("\n");
                                break;
                            case "symbol:":
                                symbolLines = value.split("\n");
                                break;
                            case "info:":
                                // Only the first info line is used; ';' splits it into the start
                                // name at 0 and the goal name at 1.
                                infoLines = value.split("\n")[0].split(";");
                                break;
                        }
                        value = "";
                        key = resLine;
                        break;
                    default:
                        value += resLine + "\n";
                        break;
                }
            }
        }
        try {

            // A missing section leaves its array null, and parsing it throws. The catch below then
            // turns any such failure into STATUS_DATA_ERROR.
            this.errorCode = parseWrtRes(headerLines, nodeLines, linkLines, symbolLines, guideLines, vguideLines);
            // start and goal are updated only if parsing succeeds, and they get the header
            // coordinates, not the node coordinates.
            start.setTypeAndName(1, infoLines[0]);
            start.setLatLon(getOrgLocS());
            goal.setTypeAndName(1, infoLines[1]);
            goal.setLatLon(getOrgLocG());
        } catch (Exception e) {
            LogEx.putErrorLogF(logId, "data error: " + e.toString());
            this.errorCode = STATUS_DATA_ERROR;
        }
        return this.errorCode;
    }

    public void setRequestedURL(String requestedURL) {
        this.requestedURL = requestedURL;
    }

    public void setResText(String resText) {
        this.resText = resText;
    }

    public int setRouteSearchInfo(String resText) {
        // The raw text is stored before parsing, so getResText returns it even when parsing fails.
        this.resText = resText;

        try {
            final byte[] inputBytes = TextUtils.stringToBytes(resText, WrtJNILib.charSetName);
            // The native call fills six slots in a fixed order: header, node, link, symbol, screen
            // guide and voice guide.
            final byte[][] mapText = new byte[6][];

            // Any nonzero native result is thrown as an IllegalArgumentException, so it ends in
            // the "data err" branch.
            if (WrtJNILib.getRouteInfo(2, inputBytes, mapText) != 0) {
                throw new IllegalArgumentException("restext");
            }
            byte[] headerText = mapText[0];
            byte[] nodeText = mapText[1];
            byte[] linkText = mapText[2];
            byte[] symbolText = mapText[3];
            byte[] guideText = mapText[4];
            byte[] vguideText = mapText[5];

            LogEx.putLogF(logId, "header_text=%d bytes. %s", headerText.length, TextUtils.bytesToString(headerText, WrtJNILib.charSetName));
            LogEx.putLogF(logId, "node_text  =%d bytes.", nodeText.length);
            LogEx.putLogF(logId, "link_text  =%d bytes.", linkText.length);
            LogEx.putLogF(logId, "symbol_text=%d bytes. %s", symbolText.length, TextUtils.bytesToString(symbolText, WrtJNILib.charSetName));
            LogEx.putLogF(logId, "sguide_text=%d bytes. %s", guideText.length, TextUtils.bytesToString(guideText, WrtJNILib.charSetName));
            LogEx.putLogF(logId, "vguide_text=%d bytes. %s", vguideText.length, TextUtils.bytesToString(vguideText, WrtJNILib.charSetName));

            // Each section is decoded with the same charset that encoded the input and then split
            // into lines.
            String str = TextUtils.bytesToString(headerText, WrtJNILib.charSetName);
            String[] headerLines = str.split("\n");
            str = TextUtils.bytesToString(nodeText, WrtJNILib.charSetName);
            String[] nodeLines = str.split("\n");
            str = TextUtils.bytesToString(symbolText, WrtJNILib.charSetName);
            String[] symbolLines = str.split("\n");
            str = TextUtils.bytesToString(linkText, WrtJNILib.charSetName);
            String[] linkLines = str.split("\n");
            str = TextUtils.bytesToString(guideText, WrtJNILib.charSetName);
            String[] guideLines = str.split("\n");
            str = TextUtils.bytesToString(vguideText, WrtJNILib.charSetName);
            String[] vguideLines = str.split("\n");
            this.errorCode = parseWrtRes(headerLines, nodeLines, linkLines, symbolLines, guideLines, vguideLines);
            // The exit IDs default to -1, so exit names are read only when the route succeeded and
            // at least one exit ID was set.
            if (errorCode == 0 && (exit0 >= 0 || exit1 >= 0)) addExitData();
        } catch (IllegalArgumentException e) {
            LogEx.putErrorLogF(logId, "data err: %s", e.toString());
            this.errorCode = STATUS_DATA_ERROR;
        } catch (Exception e) {
            LogEx.putErrorLogF(logId, "data error: " + e.toString());
            e.printStackTrace();
            this.errorCode = STATUS_DATA_ERROR;
        }
        return this.errorCode;
    }
}
