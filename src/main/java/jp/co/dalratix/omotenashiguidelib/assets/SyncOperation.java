package jp.co.dalratix.omotenashiguidelib.assets;

import android.net.Uri;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.RealmManager;
import jp.co.dalratix.omotenashiguidelib.ResourceKind;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.resources.IResource;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

/**
 * 同期の 1 単位（アーカイブ 1 つ）。prepare でアーカイブを用意し、execute でレジストリとアセットに反映する。
 */
public abstract class SyncOperation {

    public abstract Set<String> execute(Realm realm) throws IOException, ResourceFetchFailedException, ResourceRegistry.ResourceStoreException;

    public abstract long getDataSize();

    public abstract Uri getDownloadUrl();

    public abstract void prepare() throws ResourceFetchFailedException, IOException, RealmManager.RealmManagerException;

    public abstract void setArchivePath(Uri archivePath);

    /** アセットファイルの保存先 */
    public static File getAssetFile(String name) {
        return new File(new File(OmotenashiGuide.getContext().getFilesDir(), "omotenashi_assets"), name);
    }

    /**
     * リソース JSON（resource_type で種類を示す）を保存オブジェクトにしてレジストリに登録する。
     * json を持つ種類には圧縮されたままのバイト列を入れる。
     */
    protected void loadFromByteArray(byte[] inflated, byte[] raw, Realm realm) throws IOException, ResourceRegistry.ResourceStoreException {
        final ResourceKind kind = ResourceKind.fromValue(JsonNode.parse(inflated).get("resource_type").asText());
        if (kind == null) {
            throw new ResourceRegistry.ResourceStoreException();
        }
        final IResource resource = OmotenashiGuide.objectMapper.readValue(inflated, kind.getResourceClass());
        try {
            final Method setJson = kind.getResourceClass().getMethod("setJson", byte[].class);
            setJson.invoke(resource, (Object) raw);
        } catch (NoSuchMethodException ignored) {
            // この種類は JSON 本体を持たない
        } catch (ReflectiveOperationException e) {
            throw new ResourceRegistry.ResourceStoreException();
        }
        ResourceRegistry.getInstance().add(resource, realm);
    }

    /** data/assets/ 以下のエントリをアセットファイルとして保存する */
    protected boolean loadAssetFile(ZipFile zip, ZipEntry entry) {
        final String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
        final File file = getAssetFile(name);
        file.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); FileOutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    protected void deleteAssetFile(String name) {
        getAssetFile(name).delete();
    }

    /** アーカイブをダウンロードして一時ファイルにする */
    protected Uri createArchivedResourceTempFile(Uri url) throws ResourceFetchFailedException {
        final Uri path = OmotenashiGuide.getInstance().getService().download(url);
        if (path == null) {
            throw new ResourceFetchFailedException();
        }
        return path;
    }
}
