/*
 * Holds one navigation symbol parsed from a comma-separated line of route data and returns its
 * code, kind, position, name and TCODE.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;

/**
 * 記号情報クラス
 */
@SuppressWarnings("unused")
public class WrtSymbolInfo {
    /** 記号種別：不定 */
    public static final int KIND_DEF = -1;
    /** 記号種別：経路構造化 */
    public static final int KIND_PATH_STRUCT = 75;
    /** 記号種別：単純交差点 */
    public static final int KIND_CROSS = 77;
    /** 記号種別：ポリゴン周囲 */
    public static final int KIND_POLYGON = 84;
    /** 記号種別：その他記号・屋根リンク */
    public static final int KIND_SYMBOL = 83;

    /** 進行方向（真上） */
    public static final int DIR_FRONT = 70;
    /** 進行方向（真左） */
    public static final int DIR_LEFT = 76;
    /** 進行方向（右斜め前） */
    public static final int DIR_RIGHT_FRONT = 114;
    /** 進行方向（左斜め前） */
    public static final int DIR_LEFT_FRONT = 108;
    /** 進行方向（後ろ方向） */
    public static final int DIR_BACKWARD = 66;
    /** 進行方向（右） */
    public static final int DIR_RIGHT = 82;
    /** 進行方向（不定） */
    public static final int DIR_DEF = -1;
    /** 進行方向（取得エラー） */
    public static final int DIR_ERROR = 45;
    /** 記号コード */
    private int symbolNo = -1;
    /** 方向 */
    private int dir = -1;
    /** 投影座標 */
    private LatLon projLatLon = null;
    /** 始点からの距離 */
    private int distanceFromS = 0;
    /** 次地点までの距離 */
    private int distance = 0;
    /** 記号種別 */
    private int kind = -1;
    /** TCODE */
    private String tcode = "";
    /** 記号座標 */
    private LatLon latLon = null;
    /** 記号名 */
    private String name = "";

    /**
     * コンストラクタ
     *
     * @param line 次地点の記号文字列
     */
    public WrtSymbolInfo(String line) {
        // The limit -1 keeps trailing empty fields, so an empty name at index 10 still parses.
        // Fewer than 11 fields, a non-number in a numeric field, or an empty direction or kind
        // field makes the constructor throw.
        String[] vals = line.split(",", -1);
        symbolNo = Integer.parseInt(vals[0]);
        // Direction is stored as the character code of the field's first character, which is how
        // it matches the constants: 'F' gives 70 (DIR_FRONT), 'R' gives 82 and '-' gives 45
        // (DIR_ERROR).
        dir = vals[1].charAt(0);
        projLatLon = new LatLon(Integer.parseInt(vals[2]), Integer.parseInt(vals[3]));
        distanceFromS = Integer.parseInt(vals[4]);
        distance = Integer.parseInt(vals[5]);
        // Kind is stored the same way, e.g. 'M' gives 77 (KIND_CROSS) and 'S' gives 83
        // (KIND_SYMBOL).
        kind = vals[6].charAt(0);
        tcode = vals[7];
        latLon = new LatLon(Integer.parseInt(vals[8]), Integer.parseInt(vals[9]));
        name = vals[10];
    }

    /**
     * 記号種別を返します
     */
    public int getKind() {
        return kind;
    }

    /**
     * 記号座標を返します
     */
    public LatLon getLatLon() {
        return latLon;
    }

    /**
     * 記号名を返します
     */
    public String getName() {
        return name;
    }

    /**
     * 記号コードを返します
     */
    public int getNo() {
        return symbolNo;
    }

    /**
     * TCODEを返します
     */
    public String getTcode() {
        return tcode;
    }
}
