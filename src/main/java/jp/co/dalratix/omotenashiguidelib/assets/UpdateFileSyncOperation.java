/*
 * Applies a downloaded zip archive of updates to local resources and assets within a Realm. The
 * caller stores the archive location with setArchivePath before execute. execute reads
 * updates.json and walks each group's versions, skipping those already recorded in
 * SyncVersionStore. For each remaining version it reads the resource list and adds, replaces or
 * deletes every resource that needs updating. Successful resources get their stamp saved, failed
 * ones have their uuid collected and returned, and each version processed is marked applied.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import android.net.Uri;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.RealmManager;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.store.ResourceStamp;
import jp.co.dalratix.omotenashiguidelib.store.SyncVersionStore;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

public class UpdateFileSyncOperation extends SyncOperation {
    /**
     * Remote location of the archive, returned by getDownloadUrl; size is reported unchanged by
     * getDataSize.
     */
    private final Uri updateFileUrl;
    private final long size;
    /**
     * Null until setArchivePath is called; execute throws ResourceFetchFailedException while it is
     * null or has no path.
     */
    private Uri downloadedLocalArchivePath;

    public UpdateFileSyncOperation(String url, long size) {
        this.updateFileUrl = Uri.parse(url);
        this.size = size;
    }

    /**
     * Returns false on a missing entry, IOException or a store failure, so the caller records the
     * resource as failed instead of aborting the whole run. Resource types other than resource and
     * asset count as success without reading the entry.
     */
    private boolean addOrReplaceResource(ZipFile zipFile, SyncResources.Resource resource, Realm dbContext) {
        // Zip entry names carry no leading slash, so a path like /res/a.json is looked up as
        // res/a.json.
        ZipEntry ze = zipFile.getEntry(resource.getPath().startsWith("/") ? resource.getPath().substring(1) : resource.getPath());
        if (ze == null) {
            return false;
        }
        boolean result = true;
        try (InputStream zipInputStream = zipFile.getInputStream(ze)) {
            switch (resource.getTypeAsEnum()) {
                case resource: {
                    // Read the whole entry into memory
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int read;
                    while ((read = zipInputStream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                    byte[] value = buffer.toByteArray();
                    // Passes both the inflated bytes and the raw bytes to loadFromByteArray. A
                    // ResourceStoreException from it is caught below and becomes false.
                    loadFromByteArray(ByteInflater.inflate(value), value, dbContext);
                    break;
                }
                case asset:
                    result = loadAssetFile(zipFile, ze);
                    break;
                default:
                    result = true;
                    break;
            }
        } catch (IOException | ResourceRegistry.ResourceStoreException e) {
            result = false;
        }
        return result;
    }

    /**
     * Deletion always reports success. Resources are removed from ResourceRegistry by name, assets
     * through deleteAssetFile, and other types are left alone.
     */
    private boolean deleteResource(SyncResources.Resource resource, Realm dbContext) {
        switch (resource.getTypeAsEnum()) {
            case resource:
                ResourceRegistry.getInstance().remove(resource.getName(), dbContext);
                break;
            case asset:
                deleteAssetFile(resource.getName());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns null both for a missing entry and for unreadable JSON, which execute treats as fatal
     * for the whole run.
     */
    private SyncResources getSyncResources(ZipFile zipFile, String filename) {
        ZipEntry ze = zipFile.getEntry(filename.startsWith("/") ? filename.substring(1) : filename);
        if (ze == null) {
            return null;
        }
        try (InputStream zipInputStream = zipFile.getInputStream(ze)) {
            return OmotenashiGuide.objectMapper.readValue(zipInputStream, SyncResources.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same null-on-missing-or-bad-JSON contract as getSyncResources, for the fixed entry
     * updates.json at the archive root.
     */
    private SyncUpdates getSyncUpdate(ZipFile zipFile) {
        ZipEntry ze = zipFile.getEntry("updates.json");
        if (ze == null) {
            return null;
        }
        try (InputStream zipInputStream = zipFile.getInputStream(ze)) {
            return OmotenashiGuide.objectMapper.readValue(zipInputStream, SyncUpdates.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The decision is left to ResourceStamp, using the name, timestamp, size and hash from the
     * resource list.
     */
    private boolean isUpdateResource(SyncResources.Resource resource) {
        return ResourceStamp.needsUpdate(resource.getName(), resource.getTimestamp(), resource.getSize(), resource.getHash());
    }

    /**
     * Dispatches on the update type; any update type other than add, replace or delete counts as a
     * failure.
     */
    private boolean updateResource(ZipFile zipFile, SyncResources.Resource resource, Realm dbContext) {
        boolean result;
        switch (resource.getUpdateTypeAsEnum()) {
            case add:
            case replace:
                result = addOrReplaceResource(zipFile, resource, dbContext);
                break;
            case delete:
                result = deleteResource(resource, dbContext);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Called only after a successful update; writes the resource's stamp through
     * ResourceStamp.save with the same dbContext.
     */
    private void updateResourceInfo(SyncResources.Resource resource, Realm dbContext) {
        ResourceStamp.save(
                resource.getName(),
                resource.getType(),
                resource.getSize(),
                resource.getTimestamp(),
                resource.getHash(),
                dbContext);
    }

    @Override
    public Set<String> execute(Realm dbContext) throws IOException, ResourceFetchFailedException, ResourceRegistry.ResourceStoreException {
        Logger.log("execute:" + this.downloadedLocalArchivePath);
        final Uri updateFileUri = this.downloadedLocalArchivePath;
        if (updateFileUri == null || updateFileUri.getPath() == null) {
            throw new ResourceFetchFailedException();
        }
        final File updateFile = new File(updateFileUri.getPath());
        Set<String> failedResources = new HashSet<>();
        // The zip stays open for the whole run and is closed in the finally block, whether execute
        // returns or throws.
        ZipFile zipFile = new ZipFile(updateFile);
        try {
            SyncUpdates syncUpdates = getSyncUpdate(zipFile);
            if (syncUpdates == null) {
                throw new ResourceFetchFailedException();
            }

            for (SyncUpdates.Update update : syncUpdates.getUpdates()) {
                for (SyncUpdates.Version version : update.getVersions()) {
                    // Versions are skipped by group and version, so running the same archive again
                    // processes only versions not yet marked.
                    if (SyncVersionStore.isApplied(update.getGroup(), version.getVersion())) {
                        continue;
                    }

                    SyncResources syncResources = getSyncResources(zipFile, version.getPath());
                    if (syncResources == null) {
                        throw new ResourceFetchFailedException();
                    }

                    for (SyncResources.Resource resource : syncResources.getResources()) {
                        if (!isUpdateResource(resource)) {
                            continue;
                        }
                        // A failure does not stop the loop. The resource's uuid is collected and
                        // no stamp is saved for it.
                        if (updateResource(zipFile, resource, dbContext)) {
                            updateResourceInfo(resource, dbContext);
                        } else {
                            failedResources.add(resource.getUuid());
                        }
                    }

                    // The version is marked applied after its loop, whether or not some resources
                    // failed; those show up only in the returned set.
                    SyncVersionStore.markApplied(update.getGroup(), version.getVersion(), dbContext);
                }
            }

            return failedResources;
        } finally {
            zipFile.close();
        }
    }

    @Override
    public long getDataSize() {
        return this.size;
    }

    @Override
    public Uri getDownloadUrl() {
        return this.updateFileUrl;
    }

    @Override
    public void prepare() throws ResourceFetchFailedException, IOException, RealmManager.RealmManagerException {
        Logger.log("prepare");
    }

    /**
     * Must be called before execute, which opens the path given here as a zip file.
     */
    @Override
    public void setArchivePath(Uri localArchivePath) {
        this.downloadedLocalArchivePath = localArchivePath;
    }
}
