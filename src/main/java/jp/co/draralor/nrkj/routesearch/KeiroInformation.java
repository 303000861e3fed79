package jp.co.draralor.nrkj.routesearch;

/**
 * One segment of a route. untin and seatRyoukin are in units of ten, since costString multiplies
 * by 10. Times are hhmm and dates yyyyMMdd, as KeiroDisp reads them.
 */
public class KeiroInformation {
    int pathNo;                // 経路ごとのPathの順番(0スタート)
    int untin;                // 運賃
    String rosenName;        // 路線名
    String reshaName;        // 列車名
    String fromStation;        // 出発駅
    String toStation;        // 到着駅
    String untinTuusan;        // 運賃通算文字列
    String ryoukinTuusan;    // 料金通算文字列
    String norikaeMessage;    // 乗り換えメッセージ
    int fromFlag;            // 出発区分(0:通常、1:乗り入れ、2:接続、-2:通過)
    int toFlag;                // 到着区分(0:通常、1:乗り入れ、2:接続、-2:通過)
    int fromTime;            // 出発時刻
    int toTime;                // 到着時刻
    String fromBansen;        // 出発番線
    String fromJosya;        // 乗車口
    int rosenColor;            // 路線カラー
    String rosenType;        // 路線種別(N:車)
    int fromDate;            // 出発日付
    int toDate;                // 到着日付
    int norikaeTime;        // 乗換え時間
    String seat;            // 座席指定
    int seatRyoukin;        // 座席指定料金
}
