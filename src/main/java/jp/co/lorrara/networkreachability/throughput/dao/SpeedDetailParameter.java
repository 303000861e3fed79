/*
 * Holds one row of the SpeedDetailParameter table as public nullable fields and adds two helpers
 * that use them. The Cursor constructor copies a row by column name, turning SQL NULL into Java
 * null. SpeedDetailParameterDao both builds these objects from query results and writes their
 * fields back as a row. toParameterString joins the eight elapsed-time and ratio fields into one
 * text value, and isAtMostLowerLimit compares a measured rate with lowerLimitSpeed at the decimal
 * places of that setting. lowerLimitDecimal and scale are not table columns; they cache the parsed
 * lower limit from the first comparison.
 */
package jp.co.lorrara.networkreachability.throughput.dao;

import android.database.Cursor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * スループット詳細計測用パラメータ
 */
public final class SpeedDetailParameter {

    /**
     * カラム名のリスト
     */
    public static final String [] COLUMNS = {
        "measureKey",
        "countryCode",
        "networkType",
        "retryType",
        "mode",
        "upperLimitSpeed",
        "lowerLimitSpeed",
        "packetSendInterval",
        "initPacketSize",
        "packetSize",
        "packetAddSize",
        "trainInterval",
        "estimateTime",
        "estimateInterval",
        "estimateCnt",
        "tcpPort",
        "udpPort",
        "downloadUrl",
        "upperLimitRetryRate",
        "lowerLimitRetryRate",
        "pageEstimateCnt",
        "pageUpperLimitRetryRate",
        "pageLowerLimitRetryRate",
        "minAveElapsedTime",
        "maxAveElapsedTime",
        "bottomElapsedTime",
        "tcpOverHead",
        "thresholdRetioMin",
        "thresholdRetioMax",
        "pctNextRetio",
        "packetLossPctRetio"
    };

    /**
     * 計測識別キー
     */
    public Integer measureKey;
    /**
     * 国コード
     */
    public String countryCode;
    /**
     * ネットワーク種別
     */
    public Integer networkType;
    /**
     * リトライ種別
     */
    public Integer retryType;
    /**
     * 計測モード
     */
    public Integer mode;
    /**
     * 上限転送速度
     */
    public String upperLimitSpeed;
    /**
     * 下限転送速度
     */
    public String lowerLimitSpeed;
    /**
     * 送信間隔
     */
    public String packetSendInterval;
    /**
     * 初期転送パケットサイズ
     */
    public Integer initPacketSize;
    /**
     * 転送パケットサイズ
     */
    public Integer packetSize;
    /**
     * 転送パケット増分サイズ
     */
    public Integer packetAddSize;
    /**
     * パケットトレインインターバル
     */
    public String trainInterval;
    /**
     * 測定時間
     */
    public Integer estimateTime;
    /**
     * 推定間隔
     */
    public Integer estimateInterval;
    /**
     * 推定回数
     */
    public Integer estimateCnt;
    /**
     * TCPポート番号
     */
    public Integer tcpPort;
    /**
     * UDPポート番号
     */
    public Integer udpPort;
    /**
     * ダウンロードURL
     */
    public String downloadUrl;
    /**
     * 上限再送発生率
     */
    public Double upperLimitRetryRate;
    /**
     * 下限再送発生率
     */
    public Double lowerLimitRetryRate;
    /**
     * ページング用推定回数
     */
    public Integer pageEstimateCnt;
    /**
     * ページング用上限再送発生率
     */
    public Double pageUpperLimitRetryRate;
    /**
     * ページング用下限再送発生率
     */
    public Double pageLowerLimitRetryRate;
    /**
     * 平均経過時間の最小値
     */
    public Float minAveElapsedTime;
    /**
     * 平均経過時間の最大値
     */
    public Float maxAveElapsedTime;
    /**
     * 経過時間の下限
     */
    public Float bottomElapsedTime;
    /**
     * TCPオーバーヘッド
     */
    public Float tcpOverHead;
    /**
     * 閾値比率の最小値
     */
    public Float thresholdRetioMin;
    /**
     * 閾値比率の最大値
     */
    public Float thresholdRetioMax;
    /**
     * pctNext比率
     */
    public Float pctNextRetio;
    /**
     * パケットロス比率
     */
    public Float packetLossPctRetio;

    /**
     * 下限転送速度のdecimal
     */
    public BigDecimal lowerLimitDecimal;
    /**
     * 小数点以下の桁数
     */
    public int scale;

    /**
     * Reads the row the cursor is currently on, so the cursor must already be moved to a row and
     * must include every name in COLUMNS, which the DAO query projects. Columns are found by name,
     * so the order of COLUMNS does not matter here. Each value is null-checked first, so a SQL
     * NULL stays null instead of being read as a number.
     */
    public SpeedDetailParameter(Cursor c) {
        final int index0 = c.getColumnIndex("measureKey");
        this.measureKey = c.isNull(index0) ? null : c.getInt(index0);
        final int index1 = c.getColumnIndex("countryCode");
        this.countryCode = c.isNull(index1) ? null : c.getString(index1);
        final int index2 = c.getColumnIndex("networkType");
        // The column is declared text, so an Integer written by the DAO is stored as its digits
        // and getInt converts them back; for example, 3 is stored as "3" and read as 3.
        this.networkType = c.isNull(index2) ? null : c.getInt(index2);
        final int index3 = c.getColumnIndex("retryType");
        this.retryType = c.isNull(index3) ? null : c.getInt(index3);
        final int index4 = c.getColumnIndex("mode");
        this.mode = c.isNull(index4) ? null : c.getInt(index4);
        final int index5 = c.getColumnIndex("upperLimitSpeed");
        this.upperLimitSpeed = c.isNull(index5) ? null : c.getString(index5);
        final int index6 = c.getColumnIndex("lowerLimitSpeed");
        // Read as text so that isAtMostLowerLimit can take its decimal places from the string.
        // Because the column is declared real, the text is SQLite's rendering of the stored
        // number: written as "1.50", it is stored as 1.5 and read back as "1.5", which has one
        // decimal place, not two.
        this.lowerLimitSpeed = c.isNull(index6) ? null : c.getString(index6);
        final int index7 = c.getColumnIndex("packetSendInterval");
        this.packetSendInterval = c.isNull(index7) ? null : c.getString(index7);
        final int index8 = c.getColumnIndex("initPacketSize");
        this.initPacketSize = c.isNull(index8) ? null : c.getInt(index8);
        final int index9 = c.getColumnIndex("packetSize");
        this.packetSize = c.isNull(index9) ? null : c.getInt(index9);
        final int index10 = c.getColumnIndex("packetAddSize");
        this.packetAddSize = c.isNull(index10) ? null : c.getInt(index10);
        final int index11 = c.getColumnIndex("trainInterval");
        this.trainInterval = c.isNull(index11) ? null : c.getString(index11);
        final int index12 = c.getColumnIndex("estimateTime");
        this.estimateTime = c.isNull(index12) ? null : c.getInt(index12);
        final int index13 = c.getColumnIndex("estimateInterval");
        this.estimateInterval = c.isNull(index13) ? null : c.getInt(index13);
        final int index14 = c.getColumnIndex("estimateCnt");
        this.estimateCnt = c.isNull(index14) ? null : c.getInt(index14);
        final int index15 = c.getColumnIndex("tcpPort");
        this.tcpPort = c.isNull(index15) ? null : c.getInt(index15);
        final int index16 = c.getColumnIndex("udpPort");
        this.udpPort = c.isNull(index16) ? null : c.getInt(index16);
        final int index17 = c.getColumnIndex("downloadUrl");
        this.downloadUrl = c.isNull(index17) ? null : c.getString(index17);
        final int index18 = c.getColumnIndex("upperLimitRetryRate");
        this.upperLimitRetryRate = c.isNull(index18) ? null : c.getDouble(index18);
        final int index19 = c.getColumnIndex("lowerLimitRetryRate");
        this.lowerLimitRetryRate = c.isNull(index19) ? null : c.getDouble(index19);
        final int index20 = c.getColumnIndex("pageEstimateCnt");
        this.pageEstimateCnt = c.isNull(index20) ? null : c.getInt(index20);
        final int index21 = c.getColumnIndex("pageUpperLimitRetryRate");
        this.pageUpperLimitRetryRate = c.isNull(index21) ? null : c.getDouble(index21);
        final int index22 = c.getColumnIndex("pageLowerLimitRetryRate");
        this.pageLowerLimitRetryRate = c.isNull(index22) ? null : c.getDouble(index22);
        final int index23 = c.getColumnIndex("minAveElapsedTime");
        // The column is REAL, but the value is narrowed to float here, so from this field on it
        // has only float precision; the same holds for the seven float fields below.
        this.minAveElapsedTime = c.isNull(index23) ? null : c.getFloat(index23);
        final int index24 = c.getColumnIndex("maxAveElapsedTime");
        this.maxAveElapsedTime = c.isNull(index24) ? null : c.getFloat(index24);
        final int index25 = c.getColumnIndex("bottomElapsedTime");
        this.bottomElapsedTime = c.isNull(index25) ? null : c.getFloat(index25);
        final int index26 = c.getColumnIndex("tcpOverHead");
        this.tcpOverHead = c.isNull(index26) ? null : c.getFloat(index26);
        final int index27 = c.getColumnIndex("thresholdRetioMin");
        this.thresholdRetioMin = c.isNull(index27) ? null : c.getFloat(index27);
        final int index28 = c.getColumnIndex("thresholdRetioMax");
        this.thresholdRetioMax = c.isNull(index28) ? null : c.getFloat(index28);
        final int index29 = c.getColumnIndex("pctNextRetio");
        this.pctNextRetio = c.isNull(index29) ? null : c.getFloat(index29);
        final int index30 = c.getColumnIndex("packetLossPctRetio");
        this.packetLossPctRetio = c.isNull(index30) ? null : c.getFloat(index30);
    }

    /**
     * Empty instance for filling fields by hand, for example before
     * SpeedDetailParameterDao.insert2; every field starts as null except scale, which starts at 0.
     */
    public SpeedDetailParameter() {
    }

    /**
     * 経過時間・閾値などのパラメータをカンマ区切りの文字列にする
     *
     * @return パラメータ文字列。いずれかが未設定ならnull
     */
    public String toParameterString() {

        // All eight values are required; a single null among them yields null rather than a string
        // with gaps.
        if (this.minAveElapsedTime == null
                || this.maxAveElapsedTime == null
                || this.bottomElapsedTime == null
                || this.tcpOverHead == null
                || this.thresholdRetioMin == null
                || this.thresholdRetioMax == null
                || this.pctNextRetio == null
                || this.packetLossPctRetio == null) {
            return null;
        }
        // %f prints six decimals with a dot as decimal separator, so 0.5f gives 0.500000. The order
        // is min, max, bottom, tcpOverHead, threshold min, threshold max, pctNext, packet loss.
        return String.format(
                Locale.US,
                "%f,%f,%f,%f,%f,%f,%f,%f",
                this.minAveElapsedTime,this.maxAveElapsedTime,this.bottomElapsedTime,
                this.tcpOverHead,
                this.thresholdRetioMin,this.thresholdRetioMax,
                this.pctNextRetio,
                this.packetLossPctRetio);
    }

    /**
     * 下限転送レート以下か
     *
     * @return true:下限転送レート以下
     */
    public boolean isAtMostLowerLimit(double downloadRate) {

        // 下限転送速度を設定
        if (this.lowerLimitDecimal == null) {
            // Parsed once and cached together with its scale, so later changes to lowerLimitSpeed
            // are not seen until lowerLimitDecimal is set back to null. A null lowerLimitSpeed
            // becomes the text "null", which the BigDecimal constructor rejects with
            // NumberFormatException.
            this.lowerLimitDecimal = new BigDecimal(String.valueOf(this.lowerLimitSpeed));
            // scale is the count of digits after the point in the setting, for example 2 for
            // "0.25", and it decides how finely the measured rate is compared.
            this.scale = this.lowerLimitDecimal.scale();
        }
        // String.valueOf gives the short decimal text of the double, not its exact binary value,
        // and that text is then rounded half up to the setting's scale. With lowerLimitSpeed
        // "1.5", a rate of 1.54 rounds to 1.5 and counts as at the limit, while 1.55 rounds to 1.6
        // and does not.
        BigDecimal target = new BigDecimal(String.valueOf(downloadRate))
                    .setScale(this.scale, RoundingMode.HALF_UP);
        // A value equal after rounding counts as at most the limit, so the test is inclusive.
        if (target.compareTo(this.lowerLimitDecimal) <= 0) {
            return true;
        }
        return false;
    }
}
