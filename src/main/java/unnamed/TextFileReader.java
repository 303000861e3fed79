package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads a whole text file of the app's storage (UTF-8), by its path under StorageUtil.getBasePath(). */
public final class TextFileReader {

    private TextFileReader() {
    }

    public static String readTextFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(StorageUtil.getBasePath() + path).toPath()), StandardCharsets.UTF_8);
    }
}
