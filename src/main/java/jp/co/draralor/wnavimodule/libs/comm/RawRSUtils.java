package jp.co.draralor.wnavimodule.libs.comm;

import android.content.Context;
import android.content.res.Resources;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Rawリソース操作ユーティリティ
 */
public class RawRSUtils {

    /**
     * Raw フォルダ内のリソースファイルのバイト配列を取得.
     * @param ctx コンテキスト
     * @param resName Rawフォルダ内のリソースファイル名
     * @return データのバイト配列
     */
    public static byte[] getBytes(Context ctx, String resName) {
        Resources res = ctx.getResources();
        // getIdentifier returns 0 for an unknown name, which getStream turns into null.
        int rawId = res.getIdentifier(resName, "raw", ctx.getPackageName());
        return getBytes(ctx, rawId);
    }

    /**
     * Raw フォルダ内のリソースファイルのストリームを取得.
     * @param ctx コンテキスト
     * @param resName Rawフォルダ内のリソースファイル名
     * @return リソースストリーム
     */
    public static InputStream getStream(Context ctx, String resName) {
        Resources res = ctx.getResources();
        int rawId = res.getIdentifier(resName, "raw", ctx.getPackageName());
        return getStream(ctx, rawId);
    }

    /**
     * リソースの内容をファイルに出力.
     * @param ctx コンテキスト
     * @param resName Rawフォルダ内のリソースファイル名
     * @param outputPath 出力パス
     * @return コピーしたバイト数
     */
    public static int writeToFile(Context ctx, String resName, String outputPath) {
        byte[] buff = getBytes(ctx, resName);
        // Returns 0 when the resource is missing. Otherwise the return value is the resource
        // length whether or not the write succeeds.
        if (buff == null) return 0;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputPath);
            fos.write(buff);
        } catch (IOException e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
        return buff.length;
    }

    /*****************************************************************/
    /**
     * Raw フォルダ内のリソースファイルのバイト配列を取得.
     * @param ctx コンテキスト
     * @param rawId Rawフォルダ内のリソースファイルID
     * @return データのバイト配列
     */
    public static byte[] getBytes(Context ctx, int rawId) {
        // 読み込み
        InputStream is = getStream(ctx, rawId);
        if (is == null) return null;

        try {
            // Buffer is 1 MiB, or available() when larger. The result holds only what this single
            // read call returns.
            int bufLen = 1 * 1024 * 1024;
            byte[] buff;
            int len;

            if (bufLen < is.available()) {
                bufLen = is.available();
            }        // 全部読み込み

            buff = new byte[bufLen];
            len = is.read(buff, 0, buff.length);
            if (len < 0) len = 0;
            is.close();

            // 一定長に切り出し
            return Arrays.copyOf(buff, len);

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Raw フォルダ内のリソースファイルのストリームを取得.
     * @param ctx コンテキスト
     * @param rawId Rawフォルダ内のリソースファイルID
     * @return ストリーム
     */
    public static InputStream getStream(Context ctx, int rawId) {
        // 0 is the value getIdentifier gives for a missing name. A nonzero unknown id makes
        // openRawResource throw Resources.NotFoundException.
        if (rawId == 0) return null;
        Resources res = ctx.getResources();
        return res.openRawResource(rawId);
    }
}
