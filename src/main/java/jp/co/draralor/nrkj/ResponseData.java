/*
 * Keeps the app's latest server responses: raw streams are copied into named files under a fixed
 * data directory, and route-fare and timetable results are parsed back from those files into
 * static fields that every caller shares. Setters that take a stream only write the file and do
 * not touch the cached object, so clearUntin or clearTrainDiagram must be called after a new save
 * for the next getter to re-read it. The information loaders return a Shift_JIS reader over a
 * saved file, or null when it is absent, and the caller then owns that reader and must close it.
 * Station and diagram selections are held in memory only.
 */
package jp.co.draralor.nrkj;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;

import jp.co.draralor.nrkj.routesearch.SelectStation;
import jp.co.draralor.nrkj.routesearch.Untin;
import jp.co.draralor.nrkj.timetable.SelectDiagram;
import jp.co.draralor.nrkj.timetable.TrainDiagram;

public class ResponseData {

    /**
     * Size of each chunk that saveToFile copies, 8 KiB.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    /**
     * Absolute app data path that every saved file name is resolved against.
     */
    public static final String DIR = "/data/data/jp.co.draralor.nrkj/";

    private static final String FILENAME_ROUTE_SEARCH_SUCCESS = "route_search_success";

    private static final String FILENAME_TRAIN_DIAGRAM_SUCCESS = "train_diagram_success";

    public static SelectDiagram mSelectDiagram = null;

    /**
     * Null means the next getTrainDiagram call re-reads the saved timetable file.
     */
    public static TrainDiagram mTrainDiagram = null;

    /**
     * Null means the next getUntin call re-parses the saved route search file.
     */
    public static Untin mUntin = null;

    private static SelectStation mSelectStation = null;

    /**
     * 駅名検索時の一時データ保存
     *
     * @param station
     */
    public static void setSelectStation(SelectStation station) {
        mSelectStation = station;
    }

    /**
     * 駅名検索時の一時データ取得
     */
    public static SelectStation getSelectStation() {
        return mSelectStation;
    }

    /**
     * 時刻表駅選択時の一時データ保存
     *
     * @param diagram
     */
    public static void setSelectDiagram(SelectDiagram diagram) {
        mSelectDiagram = diagram;
    }

    /**
     * 時刻表の一時データ保存
     *
     * @param diagram
     */
    public static void setTrainDiagram(TrainDiagram diagram) {
        mTrainDiagram = diagram;
    }

    public static Untin getUntin() {
        if (mUntin == null) {
            // A missing file yields null and leaves the cache empty, so a later call tries the
            // file again.
            BufferedInputStream fstream = loadFromFile(FILENAME_ROUTE_SEARCH_SUCCESS);
            if (fstream == null) {
                return null;
            }
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(fstream,
                        "SJIS"));
                // The cache is set before read runs, so each failure path resets it to null rather
                // than keeping an object whose read did not finish.
                mUntin = new Untin();
                mUntin.read(br);
            } catch (UnsupportedEncodingException e) {
                mUntin = null;
            } catch (IOException e) {
                mUntin = null;
            }

        }
        return mUntin;
    }

    /**
     * Only writes the file; an already cached Untin is kept until clearUntin runs.
     */
    public static void setUntin(BufferedInputStream fstream) {
        saveToFile(fstream, FILENAME_ROUTE_SEARCH_SUCCESS);
    }

    public static void clearUntin() {
        mUntin = null;
    }

    /**
     * Unlike getUntin, this builds and caches a TrainDiagram even when loadFromFile returns null,
     * and passes that null stream to read.
     */
    public static TrainDiagram getTrainDiagram() {
        if (mTrainDiagram == null) {
            BufferedInputStream fstream = loadFromFile(FILENAME_TRAIN_DIAGRAM_SUCCESS);
            TrainDiagram diagram = new TrainDiagram();
            diagram.read(fstream);
            mTrainDiagram = diagram;
        }
        return mTrainDiagram;
    }

    /**
     * Unlike the TrainDiagram overload, which replaces the cache, this only writes the raw
     * response to the timetable file.
     */
    public static void setTrainDiagram(BufferedInputStream fstream) {
        saveToFile(fstream, FILENAME_TRAIN_DIAGRAM_SUCCESS);
    }

    public static void clearTrainDiagram() {
        mTrainDiagram = null;
    }

    /**
     * Drops the first 3 bytes of the response and puts "1," plus the current epoch milliseconds in
     * front. For example, at 1000 ms the stream starts "1,1000" and is followed by the rest from
     * byte 4 on. Returns null if skipping fails.
     */
    private static BufferedInputStream addDate(BufferedInputStream bstream) {
        BufferedInputStream wstream = null;
        try {
            bstream.skip(3);
            InputStream version = new ByteArrayInputStream("1,".concat(
                    String.valueOf(System.currentTimeMillis())).getBytes());

            wstream = new BufferedInputStream(new SequenceInputStream(version,
                    bstream));
        } catch (IOException e) {
        }
        return wstream;
    }

    private final static String FILENAME_TRAIN_INFORMATION = "train_information";
    private final static String FILENAME_AIR_INFORMATION = "air_information";
    private final static String FILENAME_FERRY_INFORMATION = "ferry_information";

    /**
     * A null from addDate means nothing is written and any earlier file is kept.
     */
    public static void setTrainInformation(BufferedInputStream bstream) {
        BufferedInputStream wstream = addDate(bstream);
        if (wstream == null) {
            return;
        }
        saveToFile(wstream, FILENAME_TRAIN_INFORMATION);
    }

    /**
     * Returns null when the file is absent or the Shift_JIS charset is unavailable; in the second
     * case the file stream is closed first.
     */
    public static BufferedReader loadTrainInformation() {
        BufferedReader br = null;
        BufferedInputStream fstream = loadFromFile(FILENAME_TRAIN_INFORMATION);
        if (fstream == null) {
            return br;
        }
        try {
            br = new BufferedReader(new InputStreamReader(fstream, "SJIS"));
        } catch (UnsupportedEncodingException e) {
            try {
                fstream.close();
            } catch (IOException ee) {
            }
        }
        return br;
    }

    private final static String FILENAME_TRAIN_INFORMATION_DETAIL = "train_information_detail";

    /**
     * Saved unchanged, without the date header that setTrainInformation adds.
     */
    public static void setTrainInformationDetail(BufferedInputStream bstream) {
        saveToFile(bstream, FILENAME_TRAIN_INFORMATION_DETAIL);
    }

    /**
     * Same pattern as loadTrainInformation: either a Shift_JIS reader that the caller must close,
     * or null.
     */
    public static BufferedReader loadTrainInformationDetail() {
        BufferedReader br = null;
        BufferedInputStream fstream = loadFromFile(FILENAME_TRAIN_INFORMATION_DETAIL);
        if (fstream == null) {
            return br;
        }
        try {
            br = new BufferedReader(new InputStreamReader(fstream, "SJIS"));
        } catch (UnsupportedEncodingException e) {
            try {
                fstream.close();
            } catch (IOException ee) {
            }
        }
        return br;
    }

    public static void setPlaneInformation(BufferedInputStream bstream) {
        saveToFile(bstream, FILENAME_AIR_INFORMATION);
    }

    public static BufferedReader loadAirInformation() {
        BufferedReader br = null;
        BufferedInputStream fstream = loadFromFile(FILENAME_AIR_INFORMATION);
        if (fstream == null) {
            return br;
        }
        try {
            br = new BufferedReader(new InputStreamReader(fstream, "SJIS"));
        } catch (UnsupportedEncodingException e) {
            try {
                fstream.close();
            } catch (IOException ee) {
            }
        }
        return br;
    }

    public static void setFerryInformation(BufferedInputStream bstream) {
        saveToFile(bstream, FILENAME_FERRY_INFORMATION);
    }

    public static BufferedReader loadFerryInformation() {
        BufferedReader br = null;
        BufferedInputStream fstream = loadFromFile(FILENAME_FERRY_INFORMATION);
        if (fstream == null) {
            return br;
        }
        try {
            br = new BufferedReader(new InputStreamReader(fstream, "SJIS"));
        } catch (UnsupportedEncodingException e) {
            try {
                fstream.close();
            } catch (IOException ee) {
            }
        }
        return br;
    }

    private final static String FILENAME_JORDAN_LIVE = "jordan_live";

    /**
     * Stores raw bytes only; loadJordanLiveDiagram reads the same file back.
     */
    public static void setJordanLive(BufferedInputStream bstream) {
        saveToFile(bstream, FILENAME_JORDAN_LIVE);
    }

    public static BufferedReader loadJordanLiveDiagram() {
        BufferedReader br = null;
        BufferedInputStream fstream = loadFromFile(FILENAME_JORDAN_LIVE);
        if (fstream == null) {
            return br;
        }
        try {
            br = new BufferedReader(new InputStreamReader(fstream, "SJIS"));
        } catch (UnsupportedEncodingException e) {
            try {
                fstream.close();
            } catch (IOException ee) {
            }
        }
        return br;
    }

    public static String mErrorMessage = null;

    public static void setLastmErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * Empty and null both come back as null, so callers need only a null check.
     */
    public static String getErrorMessage() {
        if (mErrorMessage == null || mErrorMessage.length() == 0) {
            return null;
        }
        return mErrorMessage;
    }

    /**
     * Overwrites the whole file. Both streams are closed whether or not copying succeeds. Any I/O
     * failure returns false and may leave a partly written file, and the callers shown ignore this
     * result.
     */
    private static boolean saveToFile(BufferedInputStream bstream, String fileName) {
        boolean b = false;
        final File file = new File(DIR, fileName);
        byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
        int s = 0;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Reads until end of stream and writes exactly the count read, so a short final
                // chunk adds no stale buffer bytes.
                while ((s = bstream.read(buf, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                    out.write(buf, 0, s);
                }
            } finally {
                out.close();
                bstream.close();
            }
            b = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return b;
    }

    /**
     * Opens the named file under DIR for reading; a missing or unopenable file gives null instead
     * of an exception.
     */
    private static BufferedInputStream loadFromFile(String fileName) {
        final File file = new File(DIR, fileName);
        BufferedInputStream fstream = null;
        try {
            fstream = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
        }
        return fstream;
    }
}
