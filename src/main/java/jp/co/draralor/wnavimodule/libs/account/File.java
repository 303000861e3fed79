/*
 * Writes a string into a file under the AUTHORIZE folder of the app cache directory and reports
 * success as a boolean.
 */
package jp.co.draralor.wnavimodule.libs.account;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ファイル保存時に使用されるクラスです。
 */
class File {
    public static final String EXPIRY_DATE = "expiry_date";

    /**
     * キャッシュファイルに文字列を保存します。
     * @param ctx ファイルを保存するコンテキストクラスです。
     * @param filename 保存するファイルの名前です。
     * @param data 保存するデータです。
     * @return 保存した場合は true、保存できなかった場合は false。
     */
    static boolean saveCache(Context ctx, String filename, String data) {
        String path = ctx.getCacheDir().getAbsolutePath();
        try {
            // The AUTHORIZE folder is not created here; if it is missing, opening the file fails
            // with an IOException and the method returns false. An existing file is overwritten.
            FileOutputStream fos = new FileOutputStream(path + "/AUTHORIZE/" + filename);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            return false;

        }

        return true;

    }

}
