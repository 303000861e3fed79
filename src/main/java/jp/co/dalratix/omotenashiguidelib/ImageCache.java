package jp.co.dalratix.omotenashiguidelib;

import java.io.File;

import jp.co.dalratix.omotenashiguidelib.assets.SyncOperation;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.UserLanguageDecorator;

/**
 * 画像アセットを端末に置く。同期済みならそのファイル、なければキャッシュサーバから取得する。
 */
public class ImageCache {

    private static final ImageCache instance = new ImageCache();

    public static ImageCache getInstance() {
        return instance;
    }

    public void load(String imageId, UserLanguageDecorator language, ImageCacheCallback callback) {
        final File file = SyncOperation.getAssetFile(imageId);
        if (file.exists()) {
            callback.onSuccess(file);
            return;
        }
        try {
            final okhttp3.ResponseBody body = OmotenashiGuide.getInstance().getService()
                    .getAssetSync(android.net.Uri.parse("assets/" + imageId));
            if (body == null) {
                callback.onFailure(new java.io.FileNotFoundException(imageId));
                return;
            }
            final byte[] bytes = body.bytes();
            file.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                out.write(bytes);
            } catch (java.io.IOException e) {
                file.delete();
                throw e;
            }
            callback.onSuccess(file);
        } catch (java.io.IOException e) {
            callback.onFailure(e);
        }
    }

    public interface ImageCacheCallback {
        void onSuccess(File file);

        void onFailure(Exception e);
    }
}
