/*
 * Names the content URI of the mytimetable table and its list and single-row MIME types, which are
 * built at class load from prefixes in AppSettings. It also checks a cursor for a given name.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * マイ時刻表のテーブル定義を表すクラス。
 */
public abstract class MyTimetableContract implements BaseColumns {

    /** このテーブルへアクセスするためのURI */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppSettings.providerAuthority + "/mytimetable");

    /**
     * このテーブルの全行に対してのMIMETYPE
     */
    public static final String CONTENT_TYPE;

    /**
     * このテーブルの一行に対してのMIMETYPE
     */
    public static final String CONTENT_ITEM_TYPE;

    static {
        final StringBuilder builder = new StringBuilder();
        CONTENT_TYPE = StringUtils.buildString(AppSettings.cursorDirTypePrefix, "vnd.jp.co.draralor.nrkj.mytimetable", builder);
        final StringBuilder builder1 = new StringBuilder();
        CONTENT_ITEM_TYPE = StringUtils.buildString(AppSettings.cursorItemTypePrefix, "vnd.jp.co.draralor.nrkj.mytimetable", builder1);
    }

    /**
     * マイ時刻表のnameが存在するか確認する
     * @param name 確認する名称
     * @param c 事前にquery()で取得しておく必要がある
     *
     * @return boolean
     * 　　  true：存在している, false：存在していない
     */
    public static boolean containsName(String name, Cursor c) {

        int columnIndex = c.getColumnIndex("name");

        // With no name column or an empty cursor, the method returns false without scanning.
        if (columnIndex < 0 || c.moveToFirst() == false) {
            return false;
        }

        // name must not be null. On a match the cursor stays on the matching row; when nothing
        // matches, it is moved back to the first row.
        do {
            final String aName = c.getString(columnIndex);
            if (name.equals(aName)) {
                return true;
            }
        } while(c.moveToNext());

        c.moveToFirst();
        return false;
    }
}
