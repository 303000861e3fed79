package jp.co.dalratix.omotenashiguidelib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ダウンロードしたストリームをキャッシュディレクトリに保存する
 */
public class StreamSaver {

    /** 保存したファイルの絶対パス */
    public static String save(Context context, InputStream input, String fileName) throws IOException {
        final File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = input; FileOutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
