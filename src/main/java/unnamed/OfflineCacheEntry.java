/*
 * Describes one cacheable download: where its file goes, which of two entry descriptors applies,
 * its timeouts, retry and thread settings, status flags and free-form extras. Most lookups (url,
 * size, count, file name, limit) go through hasSecondary(). When the entry type is 1 and the
 * secondary descriptor has a non-empty url, that descriptor wins; otherwise the primary is used,
 * with null or zero when it is absent. getFile() joins the directory with that chosen file name.
 * Status 1 and 2 both count as finished, and only 2 counts as success.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class OfflineCacheEntry implements Serializable {
    private String encoding;

    public String key;

    private String url;

    private CacheEntryInfo primaryEntry;
    private CacheEntryInfo secondaryEntry;

    private String directory;
    private int position;
    private int status;
    private boolean completed;
    private boolean cancelled;
    private int retryCount;
    private int entryType;
    private int priority = 0;
    private boolean preload;
    /**
     * -1 marks "no progress recorded"; getProgress() returns the stored value only when it differs
     * from this marker.
     */
    protected float progress = -1.0F;

    private int progressBytes = 0;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int writeTimeout = 10000;
    private int threadCount = 0;

    /**
     * Default buffer size: 204800 bytes is 200 × 1024.
     */
    private int bufferSize = 204800;
    private boolean persistent;
    private boolean resumable;
    public int version;
    public int weight = 1;
    private final int maxSize;
    private long lastModified;

    /**
     * Reads and writes go through the synchronized getExtra/putExtra so threads sharing the entry
     * see consistent contents.
     */
    public final HashMap<String, Object> extras = new HashMap<>();
    private int queueDepth = 0;

    public OfflineCacheEntry(String directory, CacheEntryInfo core, CacheEntryInfo secondary, int priority, int type, int maxSize) {
        this.directory = directory;
        this.primaryEntry = core;
        this.secondaryEntry = secondary;
        this.priority = priority;
        this.entryType = type;
        this.maxSize = maxSize;
    }

    public boolean isSuccess() {
        return this.status == 2;
    }

    /**
     * Example: with entry type 1 and a secondary whose url is non-empty, the secondary's size is
     * returned even if a primary exists; with type 0 and no primary, the result is 0.
     */
    public long getEntrySize() {
        return this.hasSecondary() ? this.secondaryEntry.size : this.primaryEntry != null ? this.primaryEntry.size : 0L;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public synchronized Object getExtra(String key) {
        return this.extras.get(key);
    }

    public String getUrl() {
        return this.hasSecondary() ? this.secondaryEntry.url : this.primaryEntry != null ? this.primaryEntry.url : null;
    }

    public int getPosition() {
        return this.position;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * Returns null when there is no directory, or when neither descriptor supplies a file name; it
     * never builds a partial path.
     */
    public File getFile() {
        String fileName = getFileName();
        if (this.directory != null && fileName != null) {
            return new File(this.directory, fileName);
        } else {
            return null;
        }
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public CacheEntryInfo getPrimaryEntry() {
        return this.primaryEntry;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    /**
     * A status of 1 counts as finished without counting as success, unlike isSuccess().
     */
    public boolean isFinished() {
        return this.status == 1 || this.status == 2;
    }

    public boolean hasSecondary() {
        // All three conditions must hold. A secondary with an empty or null url is ignored, and
        // the primary is used instead.
        return this.entryType == 1 && this.secondaryEntry != null && !TextUtils.isEmpty(this.secondaryEntry.url);
    }

    public CacheEntryInfo getSecondaryEntry() {
        return this.secondaryEntry;
    }

    public int getEntryCount() {
        return this.hasSecondary() ? this.secondaryEntry.getCount() : this.primaryEntry != null ? this.primaryEntry.getCount() : 0;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public JSONObject getConfig() {
        return config;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public boolean isUnbounded() {
        // With no primary and no usable secondary this reports true, so a missing descriptor is
        // treated as having no limit.
        return this.hasSecondary() ? this.secondaryEntry.limit == 0 : this.primaryEntry == null || this.primaryEntry.limit == 0;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getCacheSize() {
        // Falls back to 0 when config has no such key or the value cannot be read as an int.
        return this.config.optInt("pitaya_cache_size", 0);
    }

    public float getProgress() {
        // When nothing is stored, the result is -1 on every path; the descriptors are touched but
        // none of their values are read.
        if (this.progress != -1.0F) {
            return this.progress;
        } else if (this.hasSecondary()) {
            this.secondaryEntry.getClass();
            return -1.0F;
        } else {
            if (this.primaryEntry != null) {
                this.primaryEntry.getClass();
            }

            return -1.0F;
        }
    }

    public boolean isPreload() {
        return this.preload;
    }

    public String getFileName() {
        return this.hasSecondary() ? this.secondaryEntry.getFileName() : this.primaryEntry != null ? this.primaryEntry.getFileName() : null;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDirectory() {
        return this.directory;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public synchronized void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so config is an
     * empty object, never null, once construction finishes.
     */
    private JSONObject config = new JSONObject();

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
