/*
 * Fetches text from fixed base URLs through RemoteFetcher, using the application context and
 * preference accessor held by the SdkContext given at construction. getObject and listObjects
 * prefix their argument with one base URL, and getResourceInfo with another. listObjects parses
 * the JSON reply into a PP3CS3ObjIndex of file entries. getMultiObj spreads downloads over a
 * three-thread pool and waits for them, passing each object and its fetched text to a callback.
 */
package jp.co.evvetro.ppsdk.core.storage.s3access;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceAccessorIF;
import jp.co.evvetro.ppsdk.core.control.SdkContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class S3ResourceAccessor implements PP3CS3ResourceAccessorIF {
    /**
     * Supplies the context and preference accessor for every fetch; set once in the constructor.
     */
    public final SdkContext config;

    public S3ResourceAccessor(SdkContext config) {
        this.config = Objects.requireNonNull(config);
    }

    // Downloads one object and hands its content to the callback; errors are swallowed
    public static final void downloadObject(@NonNull S3ResourceAccessor accessor, @NonNull PP3CS3Obj cs3Object, @NonNull Function2<? super PP3CS3Obj, ? super String, Unit> exitTask) {
        try {
            // getObject may return null, and the callback then receives null content; if an
            // exception is thrown, the callback is skipped for that object.
            String connection = accessor.getObject(cs3Object.getUrl());
            Objects.toString(Thread.currentThread());
            exitTask.invoke(cs3Object, connection);
        }
        catch (Exception e) {
            e.getMessage();
            Objects.toString(Thread.currentThread());
        }
    }

    @Override
    public final void getMultiObj(@NonNull ArrayList<PP3CS3Obj> s3obj, @NonNull Function2<? super PP3CS3Obj, ? super String, Unit> exitTask) throws InterruptedException {
        ExecutorService runnableExecutor = Executors.newFixedThreadPool(3);

        for (PP3CS3Obj obj : s3obj) {
            if(runnableExecutor != null) {
                runnableExecutor.execute(() -> downloadObject(this, obj, exitTask));
            }
        }
        // shutdown lets tasks already submitted finish but accepts no new ones, so it must follow
        // the loop and precede awaitTermination.
        runnableExecutor.shutdown();
        // The boolean result is ignored; after a timeout the method returns while downloads may
        // still be running.
        runnableExecutor.awaitTermination(3, TimeUnit.MINUTES);
    }

    @Override
    @Nullable
    public final String getObject(@NonNull String url) throws JSONException {
        // Dereferences url so a null argument throws NullPointerException before any fetch.
        url.getClass();

        // The argument is appended as given, without encoding, so it must already be a valid
        // relative path.
        String refreshRadian = "https://sdkdata.example/" + (url);
        String connection = RemoteFetcher.fetchRemoteData(
                this.config.applicationContext,
                this.config.sharePreferenceAccessor,
                refreshRadian,
                new ArrayList<>()
        );
        // Returns whatever RemoteFetcher returns, including null.
        return connection;
    }

    @Override
    @Nullable
    public final String getResourceInfo(@NonNull String url) throws JSONException {
        url.getClass();

        // Same fetch as getObject, but against a different base URL.
        String refreshRadian = "https://sdkdata-ut.example/" + (url);
        String result = RemoteFetcher.fetchRemoteData(
                this.config.applicationContext,
                this.config.sharePreferenceAccessor,
                refreshRadian,
                new ArrayList<>()
        );
        return result;
    }

    @Override
    @Nullable
    public final PP3CS3ObjIndex listObjects(@NonNull String path) throws JSONException {
        // Stays null on every failure path: no reply, a status other than 2000, or an error while
        // parsing the top level.
        PP3CS3ObjIndex jsonToMatch00 = null;
        path.getClass();

        String refreshRadian = "https://sdkdata.example/" + (path);
        String v7 = RemoteFetcher.fetchRemoteData(
                this.config.applicationContext,
                this.config.sharePreferenceAccessor,
                refreshRadian,
                new ArrayList<>()
        );
        String stringName = v7;
        if(stringName == null) {
            return jsonToMatch00;
        }
        // The index is filled first and only assigned to the result after the whole reply is
        // parsed, so a top-level error returns null rather than a half-filled index.
        PP3CS3ObjIndex ready66 = new PP3CS3ObjIndex();
        try {
            JSONObject buyObject2 = new JSONObject(stringName);
            // getInt throws when status_code is missing or not numeric; the outer catch then
            // leaves the result null.
            int response = buyObject2.getInt("status_code");
            // Only a status code of 2000 yields an index
            if(2000 != response) {
                return jsonToMatch00;
            }
            // is_truncated defaults to false when absent, but prefix is required: a missing prefix
            // throws and the method returns null.
            boolean isTruncated = buyObject2.optBoolean("is_truncated", false);
            ready66.setTruncated(isTruncated);
            String prefixStr = buyObject2.getString("prefix");
            ready66.setPrefix(prefixStr);
            boolean truncated = ready66.isTruncated();
            String prefix = ready66.getPrefix();
            // A missing files array is accepted and yields an index with no entries.
            JSONArray files = buyObject2.optJSONArray("files");
            if(files != null) {
                int length = files.length();
                for(int i = 0; i < length; i++) {
                    // This call is outside the inner try, so an element that is not an object
                    // aborts the whole parse and the method returns null.
                    JSONObject listObject4 = files.getJSONObject(i);
                    PP3CS3IndexDataEntity jsonToObjinfo155 = new PP3CS3IndexDataEntity();
                    // Each entry needs both rpath and last_modified; an entry missing either is
                    // dropped while the others are kept. Example: three entries, where the second
                    // lacks last_modified, give an index with two files.
                    try {
                        String t1Sum = listObject4.getString("rpath");
                        jsonToObjinfo155.setS3Key(t1Sum);
                        String usa906F1 = listObject4.getString("last_modified");
                        jsonToObjinfo155.setFileLastModified(usa906F1);
                        String s3Key = jsonToObjinfo155.getS3Key();
                        String lastModified = jsonToObjinfo155.getFileLastModified();
                        ready66.getFiles().add(jsonToObjinfo155);
                    }
                    catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            (jsonToMatch00) = ready66;
        } catch (Exception v6) {
            v6.getMessage();
        }

        return jsonToMatch00;
    }
}
