/*
 * Keeps a local copy of the POI search data in step with bundled resources and with server
 * updates. init compares the header of the stored poifiles.def against the bundled poifiles
 * resource; when the stored copy is missing or outdated, it rewrites that file together with
 * charfluc.txt and unzips the poidata archive under root/data. updateData fetches a new definition
 * asynchronously, then receiveUpdatedFiles downloads the files it names. The static updateStatus
 * carries progress between these callbacks and loadUpdates: 1 while fetching, 2 once files and
 * poifiles.new are written, 100 after loading, -1 on error. loadPriviousUpdates reloads a
 * poifiles.new left on disk by an earlier run.
 */
package jp.co.draralor.wnavimodule.libs.poisearch;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.RawRSUtils;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;
import jp.co.draralor.wnavimodule.libs.comm.ZipUtils;
import jp.co.draralor.wnavimodule.libs.httprecv.AsyncGet;
import jp.co.draralor.wnavimodule.libs.httprecv.HttpThreadRecv;

public class PoiDataUtils {
    private static int logId = 0;

    private static final boolean DebugUpdate = false;
    private static final String RS_poiDataDef = "poifiles";
    private static final String FN_poiDataDef = "poifiles.def";
    private static final String FN_poiDataDefNew = "poifiles.new";
    private static final String FN_CharFlucDat = "charfluc.txt";
    private static final String RS_poiDataZip = "poidata";
    private static final String RS_poiCharFluc = "charfluc";

    /**
     * Set by init; every path built in this class derives from these two, so init must run before
     * any other method here.
     */
    private static String dataRootDir;
    private static String dataDir;
    /**
     * Written from the download callbacks as well as from loadUpdates, which acts only when the
     * value is 2.
     */
    private static int updateStatus;
    /**
     * Definition bytes held from receiveUpdatedFiles until every file has arrived, then written
     * out as poifiles.new.
     */
    private static byte[] updatingDataDef;

    public static void setLogId(int id){
        logId = id;
    }

    /** 文字ゆれデータを含むPOIデータの確認と展開*/
    public static int init(Context context, String root) {
        dataRootDir = root;
        dataDir = root + File.separator + "data";
        // Extraction runs only when the stored data is missing or older than the bundled data; the
        // return value is 0 in every case.
        if (!checkPOIDataDir(context)) {
            initDataDir(context);
        }
        return 0;
    }

    /** data dir と リソースzipデータの poifiles データの比較*/
    private static boolean checkPOIDataDir(Context context) {
        int[] dirTime = getPoiDataDefTime();
        int[] rseTime = getResourcePoiDataDefTime(context);
        if (dirTime == null){
            LogEx.putLogF(logId, "checkdir No data ret=NG");
            return false;
        }
        // With no readable bundled definition there is nothing to compare against, so the existing
        // data is kept.
        if (rseTime == null){
            LogEx.putLogF(logId, "checkdir No resource data ret=OK");
            return true;
        }
        boolean ret = false;
        // Needs the same key and a stored date not older than the bundled one, e.g. dir=1A:5
        // against rse=1A:4 passes, while dir=1B:9 against rse=1A:4 is outdated because the keys
        // differ, which forces re-extraction.
        if (dirTime[0] == rseTime[0] && dirTime[1] >= rseTime[1]){
            ret = true;
        }
        LogEx.putLogF(logId, "checkdir dir=%X:%d rse=%X:%d ret=%s", dirTime[0], dirTime[1], rseTime[0], rseTime[1], (ret ? "OK":"Outdated"));
        return ret;
    }

    /**
     * Parses the header as a 2-byte big-endian key at offset 0, one skipped byte, then a 4-byte
     * little-endian date at offset 3, the layout of POI_KEY_SIZE, POI_DATE_OFS and POI_DATE_SIZE.
     * Any exception yields null, which callers treat as no data.
     */
    private static int[] readPoiDataDefTime(InputStream is){
        int[] ret = { 0, 0 };
        final byte[] buf = new byte[4];
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            bis.read(buf, 0, 2);
            // Big-endian, e.g. bytes 01 02 give 258.
            ret[0] = (0xff & buf[0]) * 256 + (0xff & buf[1]);
            bis.read(buf, 0, 1);
            bis.read(buf, 0, 4);
            // Little-endian, e.g. bytes 10 27 00 00 give 16 + 39*256 = 10000.
            ret[1] = (0xff & buf[0]) + (0xff & buf[1]) * 256 + (0xff & buf[2]) * 65536
                   + (0xff & buf[3]) * 16777216;
            bis.close();
        }
        catch (Exception e){
            ret = null;
        }
        return ret;
    }

    /** dataRootDir にある poifiles.def を読み取る*/
    protected static int[] getPoiDataDefTime() {
        int[] ret = null;
        try {
            // A missing file makes the constructor throw; the empty catch turns that into a null
            // result.
            FileInputStream defFis = new FileInputStream(dataRootDir + File.separator + FN_poiDataDef);
            ret = readPoiDataDefTime(defFis);
            defFis.close();
        }
        catch (Exception e){}
        return ret;
    }

    /** Reseouce内の poifiles を読み取る*/
    protected static int[] getResourcePoiDataDefTime(Context context) {
        int[] ret = null;
        try {
            // Any failure while opening or reading the resource leaves null, so checkPOIDataDir
            // keeps the existing data.
            InputStream is = RawRSUtils.getStream(context, RS_poiDataDef);
            ret = readPoiDataDefTime(is);
            is.close();
        }
        catch (Exception e){}
        return ret;
    }

    public static int getUpdateStatus(){
        return updateStatus;
    }

    /** poiデータリソースを dataDirに展開する*/
    private static void initDataDir(Context context){
        long t1 = System.currentTimeMillis();
        // mkdirs also creates dataRootDir when it is missing, which the definition file written
        // next depends on.
        File fd = new File(dataDir);
        if (!fd.exists()){
            fd.mkdirs();
        }
        // data#/poifiles
        String fileName = dataRootDir + File.separator + FN_poiDataDef;
        // The bundled definition is copied first; its header is what checkPOIDataDir compares on
        // the next init.
        int size = RawRSUtils.writeToFile(context, RS_poiDataDef, fileName);
        // filecount, fileSize
        int fileCnt = 0;
        int totalSize = 0;
        // Only a positive size counts toward the logged totals; a failed copy is not retried.
        if (size > 0){
            fileCnt++;
            totalSize += size;
        }

        /* data#/charfluc.txt */
        int fileCharFlucSize = RawRSUtils.writeToFile(context, RS_poiCharFluc, dataRootDir + File.separator + FN_CharFlucDat);
        // filecount, fileSize
        if (fileCharFlucSize > 0){
            fileCnt++;
            totalSize += fileCharFlucSize;
        }


        // unzip from the stream
        try {
            final InputStream is = RawRSUtils.getStream(context, RS_poiDataZip);
            if (is != null) {
                try {
                    int[] results = ZipUtils.decode(is, dataDir);
                    // unzipped file count, size
                    fileCnt += results[0];
                    totalSize += results[1];
                } finally {
                    is.close();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        long t2 = System.currentTimeMillis();
        LogEx.putLogF(logId, "initDataDir(unzip-RS) fileCnt=%d totalSize=%,d time=%.3f",
                fileCnt, totalSize, ((t2-t1)/(float)1000));
    }

    /** 展開済のupdate対象ファイルを読み込む
     *
     * @return loadUpdatedFiles の結果、失敗時は -1
     */
    public static int loadPriviousUpdates(){
        // Returns -1 when no poifiles.new exists or reading it fails, otherwise the result of the
        // native load.
        int status = -1;
        File newFile = new File(dataRootDir + File.separator + FN_poiDataDefNew);
        if (!newFile.exists()){
            return status;
        }
        LogEx.putLogF(logId, "loading previous updated files");
        try {
            FileInputStream updateDefFis = new FileInputStream(newFile);
            // available() sizes the buffer from the remaining file length, which one read call
            // then fills.
            byte[] buffer = new byte[updateDefFis.available()];
            updateDefFis.read(buffer);
            updateDefFis.close();
            // The file is deleted before the native calls, so a failure in them does not leave it
            // for the next run.
            newFile.delete();
            // Passes the definition with offset 0 and no output array, unlike receiveUpdatedFiles,
            // which uses offset 64 and a name buffer; only the return of loadUpdatedFiles is
            // reported.
            PoiSearchJNILib.getUpdatedFileNames(buffer, 0, null);
            status = PoiSearchJNILib.loadUpdatedFiles();
        }
        catch (Exception e){
            LogEx.putErrorLogF(logId, "loading error. %s", newFile.getAbsolutePath());
            status = -1;
        }
        return status;
    }

    /** 受信済の更新ファイルを読み込む */
    public static boolean loadUpdates(){
        // Acts only after a complete download; setting 100 marks the update as consumed, so a
        // second call returns false.
        if (updateStatus != 2){
            return false;
        }
        updateStatus = 100;
        long t1 = System.currentTimeMillis();
        PoiSearchJNILib.loadUpdatedFiles();
        long t2 = System.currentTimeMillis();
        // PoiSearchJNILib に登録後削除
        new File(dataRootDir + File.separator + FN_poiDataDefNew).delete();
        LogEx.putLogF(logId, "reload updated data : %.3f sec", ((t2 - t1)/(float)1000));
        return true;
    }

    /** data update 更新の開始＆dataDescファイルの受信*/
    public static int updateData(final String urlPoiDataDir){
        // Returns 0 when the fetch of poifiles.def started and no error had been recorded by the
        // time of the final check, -1 otherwise.
        LogEx.putLogF(logId, "updateData start : url=%s", urlPoiDataDir);
        updateStatus = 1;
        AsyncGet.AsyncCallback cb = new AsyncGet.AsyncCallback(){
            // The host argument becomes the base URL for the file downloads in
            // receiveUpdatedFiles.
            public void onReceiveCompleted(String host, String name, byte[] recvBuffer) {
                LogEx.putLogF(logId, "recv done name=%s size=%d", name, recvBuffer.length);
                // recv new
                receiveUpdatedFiles(host, recvBuffer);
            }
            public void onError(int errorCode, String msg, String path, String name){
                LogEx.putLogF(logId, "recv error status=%d msg=%s", errorCode, msg);
                // 404 and every other error code end the update with -1; only the log text
                // differs.
                if (errorCode == 404){
                    LogEx.putErrorLogF(logId, "recv error file_not_found %s", name);
                    updateStatus = -1;
                }
                else {
                    LogEx.putErrorLogF(logId, "recv error [%d] %s", errorCode, name);
                    updateStatus = -1;
                }
            }
        };
        AsyncGet agt = new AsyncGet(cb, urlPoiDataDir, FN_poiDataDef);
        try {
            agt.start();
        }
        catch (Exception e){
            updateStatus = -1;
        }
        return (updateStatus == 1 ? 0: -1);
    }

    /** data update poiデータの直接取得: poiファイルの取得*/
    private static void receiveUpdatedFiles(final String urlPoiDataDir, final byte[] recvBuffer){
        // Decodes the received definition into 64-byte name slots, checks each name, then
        // downloads the named files into dataDir.
        LogEx.putLogF(logId, "check updates : url=%s defsize=%d", urlPoiDataDir, recvBuffer.length);

        // FILE_NAME_SIZE=64, MAX_FILE_COUNT=1024
        int fioff = 64,
        fioSize = 64 * 1024,
        micSize = 64;
        final byte[] fileData = new byte[fioSize];
        int filenum = PoiSearchJNILib.getUpdatedFileNames(recvBuffer, fioff, fileData);
        LogEx.putLogF(logId, "updated files=%d", filenum);
        // With zero or a negative count nothing is downloaded and updateStatus stays 1, so
        // loadUpdates will not act.
        if (filenum <= 0){
            return; // no update
        }
        // make files list: entry 0 is the sub path, the rest are file names
        String fromurl = "";
        String[] files = new String[filenum];
        // filenum counts files only, so the loop reads filenum+1 slots and each file name shifts
        // down one index. Example: filenum=2 reads the slots at bytes 0, 64 and 128 into fromurl,
        // files[0] and files[1].
        for (int i = 0, jp = 0; i <= filenum; i++, jp += micSize){
            String name = TextUtils.bytesToString(Arrays.copyOfRange(fileData, jp, jp + micSize));
            if (i == 0)
                fromurl = name;
            else
                files[i - 1] = name;
        }
        for (String file : files) {
            // A null name or one that escapes dataDir, such as ../x, aborts the whole update
            // before any download starts.
            if (file == null || !isInsideDir(dataDir, file)) {
                LogEx.putErrorLogF(logId, "invalid update file name : %s", file);
                updateStatus = -1;
                return;
            }
        }
        fromurl = urlPoiDataDir + fromurl + "/";
        // hold recvBuffer
        updatingDataDef = recvBuffer;
        LogEx.putLogF(logId, "start updates : url=%s out=%s", fromurl, dataDir);
        HttpThreadRecv.Callback cb = new HttpThreadRecv.Callback(){
            public void onReceiveCompleted(int err){
                LogEx.putLogF(logId, "recv updated files done err=%d", err);
                // On a download error poifiles.new is not written, so loadPriviousUpdates finds
                // nothing to reload.
                if (err != 0){
                    updateStatus = -1;
                    return;
                }
                // poifiles.new is written only after all files arrived; loadUpdates deletes it,
                // and loadPriviousUpdates reloads it after a restart.
                String fdox = dataRootDir + File.separator + FN_poiDataDefNew;
                try {
                    FileOutputStream fos = new FileOutputStream(fdox);
                    try {
                        fos.write(updatingDataDef);
                    } finally {
                        fos.close();
                    }
                }
                catch (Exception e){
                    LogEx.putErrorLogF(logId, "file write error : %s", fdox);
                }
                updateStatus = 2;
            }
            public void onError(int errorCode, String outf, String namef){
                // Errors here are only logged; updateStatus changes only through
                // onReceiveCompleted.
                switch (errorCode){
                    case -90: LogEx.putErrorLogF(logId, "recv error output_file file=%s dirOut=%s", namef, outf); break;
                    case -2:  LogEx.putErrorLogF(logId, "recv error not_found file=%s", namef); break;
                    case -1:  LogEx.putErrorLogF(logId, "recv error async_get_start file=%s", namef); break;
                    default:  break;
                }
            }
        };
        new HttpThreadRecv(fromurl, files, dataDir, ".new", cb).start();
    }

    /** name が baseDir 配下のパスを指すか確認する */
    private static boolean isInsideDir(String baseDir, String name) {
        // Canonical paths resolve .. and symbolic links; the target must then start with base plus
        // a separator, so a/b.dat passes, ../b.dat fails, and an empty name resolves to base
        // itself and fails.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        }
        catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
}
