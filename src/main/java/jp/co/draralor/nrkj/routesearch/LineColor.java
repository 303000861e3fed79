package jp.co.draralor.nrkj.routesearch;

/**
 * Colour values are hex strings without '#'; the adapter adds it before parsing.
 */
public class LineColor {
    String lineColorRosen;        // 路線名のセット
    String lineColorNumber;        // 路線色の定義数(1 or 2)
    String lineColorPattern;    // ラインカラーの配置パターン(0:左右、1:上下)
    String lineColor1;            // ラインカラー
    String lineColor2;            // ラインカラー2
    String lineColor3;            // ラインカラー3
    String lineColor4;            // ラインカラー4
}
