package jp.co.dalratix.omotenashiguidelib;

import android.util.Pair;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.assets.ParallelDownload;
import jp.co.dalratix.omotenashiguidelib.assets.SyncOperation;
import jp.co.dalratix.omotenashiguidelib.assets.UpdateFileSyncOperation;
import jp.co.dalratix.omotenashiguidelib.exceptions.NetworkUnreachableException;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceListFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.service.AppConfig;
import jp.co.dalratix.omotenashiguidelib.service.Result;

/**
 * サーバとの同期: 同期すべきアーカイブの一覧を得て、ダウンロードし、レジストリに反映する。
 */
public class SyncManager {

    /** 同期の種類 */
    public enum SyncType {
        Minimal, Emergency, TextFull, Full, Never;

        public static SyncType from(OmotenashiGuide.SyncTypeEnum type) {
            return type == null ? null : fromName(type.name());
        }

        public static SyncType fromName(String name) {
            for (SyncType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private static final SyncManager instance = new SyncManager();
    private volatile boolean stopped;

    public static SyncManager getInstance() {
        return instance;
    }

    /** 同期を中断する（実行中の操作の次から止まる） */
    public void stop(boolean stop) {
        this.stopped = stop;
    }

    private String language() {
        final OmotenashiGuide guide = OmotenashiGuide.getInstance();
        return guide.getCurrentLanguage() != null ? guide.getCurrentLanguage().getCode()
                : (GuideSettings.getInstance().getLanguage() != null ? GuideSettings.getInstance().getLanguage() : "ja");
    }

    private List<SyncOperation> listOperations(SyncType type, boolean force) throws ResourceListFetchFailedException {
        final Pair<Result<List<SyncOperation>>, AppConfig> result =
                OmotenashiGuide.getInstance().getService().getResourcesSync(language(), force || type == SyncType.Full);
        if (result == null || result.first == null || result.first.result == null) {
            throw new ResourceListFetchFailedException();
        }
        return result.first.result;
    }

    /** 同期した場合のデータ量 */
    public long calculateSize(SyncType type, boolean update, boolean refresh) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        long size = 0;
        for (SyncOperation operation : listOperations(type, refresh)) {
            size += operation.getDataSize();
        }
        return size;
    }

    /**
     * 同期する。Never は何もしない。
     */
    public void sync(SyncType type, boolean update, boolean force, SyncProgressChangeListener listener) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        if (type == SyncType.Never) {
            return;
        }
        stopped = false;
        final List<SyncOperation> operations = listOperations(type, force);
        final List<SyncOperation> downloads = new ArrayList<>();
        for (SyncOperation operation : operations) {
            if (operation instanceof UpdateFileSyncOperation) {
                downloads.add(operation);
            }
        }
        new ParallelDownload().download(downloads, operations.size(), 0, listener);
        apply(operations);
        if (stopped) {
            return;
        }
        GuideSettings.getInstance().setLanguage(language());
        GuideSettings.getInstance().setLastSyncDate(new Date());
        if (type != null) {
            GuideSettings.getInstance().setSyncTypeName(type.name());
        }
    }

    /**
     * トリガコードまたはリソース ID のリソースだけを同期する
     */
    public void syncSpots(TriggerCode triggerCode, LinkedHashSet<String> resourceIds) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        final List<SyncOperation> operations = OmotenashiGuide.getInstance().getService().getResourcesSync(triggerCode, resourceIds);
        if (operations == null) {
            throw new ResourceListFetchFailedException();
        }
        apply(operations);
    }

    private void apply(List<SyncOperation> operations) throws ResourceFetchFailedException {
        final RealmManager realmManager = OmotenashiGuide.getInstance().getRealmManager();
        for (final SyncOperation operation : operations) {
            if (stopped) {
                return;
            }
            try {
                operation.prepare();
                realmManager.execute(new RealmManager.RealmTransaction<Object, Exception>() {
                    @Override
                    public Object execute(Realm realm) throws Exception {
                        return operation.execute(realm);
                    }
                });
            } catch (ResourceFetchFailedException e) {
                throw e;
            } catch (Exception e) {
                throw new ResourceFetchFailedException(e);
            }
        }
    }
}
