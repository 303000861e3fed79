/*
 * Applies one on-demand update archive, and prepare must run before execute. prepare fetches the
 * archive from the URL given to the constructor into a local temp file and records its path.
 * execute then opens that zip, loads each resource entry into the registry realm and hands each
 * asset entry to the inherited asset loader. Finally it reads info.json and saves a stamp for
 * every listed resource. getDownloadUrl and setArchivePath throw UnsupportedOperationException, so
 * the archive only comes in through prepare.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import android.net.Uri;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.RealmManager;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.store.ResourceStamp;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

public class OnDemandSyncOperation extends SyncOperation {
    private final Uri updateFileUrl;
    /**
     * Size supplied by the caller and reported by getDataSize; nothing here checks it against the
     * archive.
     */
    private final long size;
    /**
     * Stays null until prepare succeeds, and execute refuses to run while it is null.
     */
    private Uri downloadedLocalArchivePath;

    public OnDemandSyncOperation(String updateFileUrl, long size) {
        this.updateFileUrl = Uri.parse(updateFileUrl);
        this.size = size;
    }

    private OnDemandInfo getOnDemandInfo(ZipFile zip) throws IOException {
        // Looks up the exact top-level name info.json. A missing entry yields null, which execute
        // turns into ResourceFetchFailedException.
        ZipEntry zipEntry = zip.getEntry("info.json");
        if (zipEntry == null) {
            return null;
        }
        try (InputStream stream = zip.getInputStream(zipEntry)) {
            return OmotenashiGuide.objectMapper.readValue(stream, OnDemandInfo.class);
        }
    }

    private void updateResource(ZipFile zip, ZipEntry resourceEntry, Realm registryRealm) throws IOException, ResourceRegistry.ResourceStoreException {
        try (InputStream stream = zip.getInputStream(resourceEntry)) {
            // Reads the whole entry into memory in 4096-byte chunks, because ByteInflater.inflate
            // takes a complete byte array. Both the raw bytes and the inflated bytes are then
            // passed to the inherited loadFromByteArray.
            ByteArrayOutputStream baos_ = new ByteArrayOutputStream();

            byte[] byteChunk = new byte[4096];
            int length_read;
            while ((length_read = stream.read(byteChunk)) != -1) {
                baos_.write(byteChunk, 0, length_read);
            }

            byte[] byteArray = baos_.toByteArray();
            byte[] decompressedByteArray = ByteInflater.inflate(byteArray);
            loadFromByteArray(decompressedByteArray, byteArray, registryRealm);
        }
    }

    private void updateResourceInfo(OnDemandInfo onDemandInfo, Realm registryRealm) {
        // Stamps are keyed by Resource.getName, so resource entries are saved without their
        // extension and asset entries with their full file name. If info.json has no resources
        // list, this loop throws NullPointerException.
        for (OnDemandInfo.Resource resource : onDemandInfo.getResources()) {
            ResourceStamp.save(
                    resource.getName(),
                    resource.getType(),
                    resource.getSize(),
                    resource.getTimestamp(),
                    resource.getHash(),
                    registryRealm
            );
        }
    }


    @Override
    public Set<String> execute(Realm registryRealm) throws IOException, ResourceFetchFailedException, ResourceRegistry.ResourceStoreException {
        if (downloadedLocalArchivePath == null) {
            throw new ResourceFetchFailedException();
        }

        File archiveDir = new File(downloadedLocalArchivePath.getPath());
        // The zip is closed in the finally block, whatever happens below.
        ZipFile zip = new ZipFile(archiveDir);
        try {
            Enumeration<? extends ZipEntry> entryIterator = zip.entries();
            while (entryIterator.hasMoreElements()) {
                ZipEntry zipEntry = entryIterator.nextElement();
                // Directory entries end in "/" and carry no data.
                if (zipEntry.getName().endsWith("/")) {
                    continue;
                }
                // This prefix has no trailing slash, unlike the assets prefix, so any name
                // starting with these characters counts. info.json and other names match neither
                // branch and are skipped in this loop.
                if (zipEntry.getName().startsWith("data/resources")) {
                    updateResource(zip, zipEntry, registryRealm);
                }
                else if (zipEntry.getName().startsWith("data/assets/")) {
                    // A false result from loadAssetFile stops the whole run, but resources and
                    // assets already loaded stay loaded.
                    if (!loadAssetFile(zip, zipEntry)) {
                        throw new ResourceFetchFailedException();
                    }
                }
            }

            // info.json is read only after all entries are loaded, so stamps are saved last. If
            // info.json is missing, the loaded data stays in place but no stamps are written.
            OnDemandInfo onDemandInfo = getOnDemandInfo(zip);
            if (onDemandInfo == null) {
                throw new ResourceFetchFailedException();
            }

            updateResourceInfo(onDemandInfo, registryRealm);
        } finally {
            zip.close();
        }
        // Always returns null.
        return null;
    }

    @Override
    public long getDataSize() {
        return size;
    }

    @Override
    public Uri getDownloadUrl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void prepare() throws ResourceFetchFailedException, IOException, RealmManager.RealmManagerException {
        // Must complete before execute. If this throws on a first call, the path stays null and a
        // later execute throws ResourceFetchFailedException.
        this.downloadedLocalArchivePath = createArchivedResourceTempFile(updateFileUrl);
    }

    @Override
    public void setArchivePath(Uri archivePath) {
        throw new UnsupportedOperationException();
    }
}
