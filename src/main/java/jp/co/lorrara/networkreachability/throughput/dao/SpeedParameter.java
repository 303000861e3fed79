/*
 * Holds one row of the SpeedParameter table, the per-country throughput measurement settings, as
 * public nullable fields. The Cursor constructor fills it from a query row, and SpeedParameterDao
 * writes the same fields back as a row. The no-argument constructor leaves every field null for
 * filling by hand.
 */
package jp.co.lorrara.networkreachability.throughput.dao;

import android.database.Cursor;

/**
 * スループット計測パラメータ
 */
public final class SpeedParameter {

    /**
     * カラム名のリスト
     */
    public static final String [] COLUMNS = {
        "countryCode",
        "downParameterType",
        "upParameterType",
        "destNECAddress",
        "destNDSAddress",
        "speedCnt",
        "foregroundSpeedCnt",
        "interval",
        "morningSpeedCnt",
        "middleSpeedHour",
        "afternoonSpeedCnt"
    };

    /**
     * 国コード
     */
    public String countryCode;
    /**
     * 下りパラメータ種別
     */
    public Integer downParameterType;
    /**
     * 上りパラメータ種別
     */
    public Integer upParameterType;
    /**
     * 宛先アドレス
     */
    public String destNECAddress;
    /**
     * 別の宛先アドレス
     */
    public String destNDSAddress;
    /**
     * スループット計測回数
     */
    public Integer speedCnt;
    /**
     * スループット計測回数(アプリフォアグランド)
     */
    public Integer foregroundSpeedCnt;
    /**
     * スループット計測間隔
     */
    public Integer interval;
    /**
     * スループット計測回数(午前)
     */
    public Integer morningSpeedCnt;
    /**
     * スループット計測回数切り替え時刻
     */
    public Integer middleSpeedHour;
    /**
     * スループット計測回数(午後)
     */
    public Integer afternoonSpeedCnt;

    /**
     * Expects a cursor already moved to a row that includes every name in COLUMNS. Columns are
     * found by name, so COLUMNS can list them in a different order from the table definition, as
     * it does. Each value is null-checked before it is read, so a SQL NULL stays null instead of
     * becoming a number.
     */
    public SpeedParameter(Cursor c) {
        final int index0 = c.getColumnIndex("countryCode");
        this.countryCode = c.isNull(index0) ? null : c.getString(index0);
        final int index1 = c.getColumnIndex("downParameterType");
        this.downParameterType = c.isNull(index1) ? null : c.getInt(index1);
        final int index2 = c.getColumnIndex("upParameterType");
        this.upParameterType = c.isNull(index2) ? null : c.getInt(index2);
        final int index3 = c.getColumnIndex("destNECAddress");
        this.destNECAddress = c.isNull(index3) ? null : c.getString(index3);
        final int index4 = c.getColumnIndex("destNDSAddress");
        this.destNDSAddress = c.isNull(index4) ? null : c.getString(index4);
        final int index5 = c.getColumnIndex("speedCnt");
        this.speedCnt = c.isNull(index5) ? null : c.getInt(index5);
        final int index6 = c.getColumnIndex("foregroundSpeedCnt");
        this.foregroundSpeedCnt = c.isNull(index6) ? null : c.getInt(index6);
        final int index7 = c.getColumnIndex("interval");
        this.interval = c.isNull(index7) ? null : c.getInt(index7);
        final int index8 = c.getColumnIndex("morningSpeedCnt");
        this.morningSpeedCnt = c.isNull(index8) ? null : c.getInt(index8);
        final int index9 = c.getColumnIndex("middleSpeedHour");
        this.middleSpeedHour = c.isNull(index9) ? null : c.getInt(index9);
        final int index10 = c.getColumnIndex("afternoonSpeedCnt");
        this.afternoonSpeedCnt = c.isNull(index10) ? null : c.getInt(index10);
    }

    /**
     * Used to build a new row by hand before SpeedParameterDao.insert3; every field stays null
     * until it is set.
     */
    public SpeedParameter() {
    }
}
