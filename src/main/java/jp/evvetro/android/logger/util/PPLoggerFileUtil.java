package jp.evvetro.android.logger.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the logger on the external storage (written from its caller, PPLoggerPPUUID, which
 * keeps the id that apps of the same maker share in a folder there).
 */
public final class PPLoggerFileUtil {

    private PPLoggerFileUtil() {
    }

    /**
     * @return the folder dirName on the external storage, made if missing, or null when the
     *         storage is not mounted or the folder can't be made
     */
    public static String getExternalStorageFileDir(String dirName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /**
     * @return the lines of the file, or null when there is no such file
     */
    public static List<String> loadAllDataInFile(String dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Writes the text as the whole content of the file.
     */
    public static void saveStringToFile(String fileName, String dir, String text) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)),
                StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }
}
