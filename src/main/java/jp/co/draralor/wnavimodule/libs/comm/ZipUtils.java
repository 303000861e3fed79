/*
 * Extracts the files in a zip stream into a directory and returns {file count, byte count}. It
 * skips directory entries. By default it keeps only each entry's file name, so files with the same
 * name in different folders overwrite one another. With newDir it keeps the folder tree, creates
 * any missing parent folders and skips entries whose path resolves outside the target. Any error
 * ends extraction early and is printed, and the counts reached so far are returned.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * 100 KiB, used both for the read buffer and the output stream's buffer.
     */
    static final private int BUFFER_SIZE = (1024 * 100);
    private static int logId = 0;

    public static int[] decode(String zipFilePath, String toPath) {
        int[] size = {0, 0};
        try {
            // The file stream is closed together with the ZipInputStream that wraps it.
            size = decode(new FileInputStream(zipFilePath), toPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void setLogId(int logId) {
        ZipUtils.logId = logId;
    }
    public static int[] decode(InputStream is, String toPath ) {
        return decode(is, toPath, false);
    }

    // returns {extracted file count, extracted byte count}
    public static int[] decode(InputStream is, String toPath, boolean newDir) {
        int[] size = {0, 0};
        ZipInputStream zis = null;
        try {
            // available() is only the stream's estimate of readable bytes, logged for reference.
            LogEx.putLogF(logId, "Zip Extracting: zip=%d", is.available());
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry;
            byte[] buffer = new byte[BUFFER_SIZE];

            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String outPath;
                if (!newDir) {
                    // Flat mode: "a/b/c.txt" is written as toPath/c.txt.
                    outPath = toPath + File.separator + (entry.getName().split(File.separator,-1))[(entry.getName().split(File.separator,-1)).length -1];
                } else {
                    outPath = toPath + File.separator + entry.getName();
                    // skip entries that would be written outside the target directory
                    String baseDir = new File(toPath).getCanonicalPath() + File.separator;
                    // An entry such as "../x.txt" resolves outside toPath, so it is skipped
                    // without being counted.
                    if (!new File(outPath).getCanonicalPath().startsWith(baseDir)) {
                        continue;
                    }
                    String toPath2 = toPath;
                    // Rebuilds the parent folder from every part but the last: "a/b/c.txt" gives
                    // toPath/a/b.
                    String pathSep[] = (entry.getName().split(File.separator,-1));
                    for (int i = 0; i < pathSep.length - 1; i++) {
                        toPath2 += File.separator + pathSep[i];
                    }
                    File dir = new File(toPath2);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }

                LogEx.putLogF(logId, "Zip Extracting: %s %s", entry.toString(), outPath);
                FileOutputStream fos = new FileOutputStream(outPath);
                BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
                try {
                    // Counted before copying, so a file whose copy fails is still counted.
                    size[0]++;
                    int count;
                    while ((count = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bos.write(buffer, 0, count);
                        size[1] += count;
                    }
                    bos.flush();
                } finally {
                    // Closes the output file even when a read or write throws, before the outer
                    // catch ends the loop.
                    bos.close();
                }
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }
}
