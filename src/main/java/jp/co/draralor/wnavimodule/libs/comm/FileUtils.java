package jp.co.draralor.wnavimodule.libs.comm;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ファイル操作。Failures are logged and reported by the return value (null or false).
 */
public class FileUtils {
    private static int logId = 0;

    public static void setLogId(int id) {
        logId = id;
    }

    public static byte[] readData(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            LogEx.putErrorLogF(logId, "readData %s: %s", path, e.toString());
            return null;
        }
    }

    public static boolean writeData(String path, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogEx.putErrorLogF(logId, "writeData %s: %s", path, e.toString());
            return false;
        }
    }

    public static boolean copy(File from, File to) {
        byte[] data = readData(from.getPath());
        return data != null && writeData(to.getPath(), data);
    }

    public static boolean remove(File file) {
        return file.delete();
    }

    public static boolean makeDirs(String dir) {
        File d = new File(dir);
        return d.isDirectory() || d.mkdirs();
    }

    /** ファイルの親ディレクトリを作ります */
    public static boolean makeNecessaryDirectories(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /** dir/prefix + 日時 (yyyyMMdd_HHmmss_SSS) + ext */
    public static String getDateTimeFileName(String dir, String prefix, String ext) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.JAPAN).format(new Date());
        return new File(dir, prefix + stamp + ext).getPath();
    }

    public static String getDateTimeFileName(String dir, String prefix) {
        return getDateTimeFileName(dir, prefix, "");
    }

    /** prefix で始まり days 日より前に更新されたファイルを消します */
    public static void deleteOldFiles(String dir, String prefix, int days) {
        File[] files = new File(dir).listFiles();
        long limit = System.currentTimeMillis() - days * 86400000L;
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(prefix) && f.lastModified() < limit) {
                    f.delete();
                }
            }
        }
    }

    /** 作ったファイルをメディアの索引に載せます (端末から見えるようにする) */
    public static void updateFileIndex(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
