package jp.co.dalratix.omotenashiguidelib;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.dalratix.omotenashiguidelib.resources.IResource;

/**
 * 保存されたリソースの検索・登録。キャッシュキー（uuid、code、name、トリガコードなど）で引く。
 */
public class ResourceRegistry {

    private static final ResourceRegistry instance = new ResourceRegistry();

    public static ResourceRegistry getInstance() {
        return instance;
    }

    private Realm realm() {
        return OmotenashiGuide.getInstance().getRealmManager().getRealm();
    }

    /** すべての種類からキャッシュキーが一致する最初のリソース */
    public IResource findByCacheKey(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        final Realm realm = realm();
        for (ResourceKind kind : ResourceKind.values()) {
            for (Object resource : realm.where((Class<RealmObject>) (Class<?>) kind.getResourceClass()).findAll()) {
                if (cacheKey.equals(((IResource) resource).getCacheKey())) {
                    return (IResource) resource;
                }
            }
        }
        return null;
    }

    public IResource get(String cacheKey) {
        return findByCacheKey(cacheKey);
    }

    public IResource getResource(String cacheKey) {
        return findByCacheKey(cacheKey);
    }

    public IResource find(String cacheKey) {
        return findByCacheKey(cacheKey);
    }

    public IResource findByUuid(String uuid) {
        return findByCacheKey(uuid);
    }

    /** 種類とフィールド値の条件に合うもの */
    public List<IResource> findAll(ResourceKind kind, Map<String, String> conditions) {
        final RealmQuery<RealmObject> query = realm().where((Class<RealmObject>) (Class<?>) kind.getResourceClass());
        for (Map.Entry<String, String> condition : conditions.entrySet()) {
            query.equalTo(condition.getKey(), condition.getValue());
        }
        return new ArrayList<>((List<IResource>) (List<?>) query.findAll());
    }

    public IResource findFirst(ResourceKind kind, Map<String, String> conditions) {
        final List<IResource> all = findAll(kind, conditions);
        return all.isEmpty() ? null : all.get(0);
    }

    public IResource find(ResourceKind kind, Map<String, String> conditions) {
        return findFirst(kind, conditions);
    }

    /** 同じ種類・同じキャッシュキーのものを置き換えて登録 */
    public void add(IResource resource, Realm realm) throws ResourceStoreException {
        if (!(resource instanceof RealmObject) || resource.getCacheKey() == null) {
            throw new ResourceStoreException();
        }
        for (Object old : realm.where(((RealmObject) resource).getClass()).findAll()) {
            if (resource.getCacheKey().equals(((IResource) old).getCacheKey())) {
                ((RealmObject) old).deleteFromRealm();
            }
        }
        realm.copyToRealm((RealmObject) resource);
    }

    public void remove(String cacheKey, Realm realm) {
        final IResource old = findByCacheKey(cacheKey);
        if (old != null) {
            ((RealmObject) old).deleteFromRealm();
        }
    }

    /**
     * リソースを保存できない
     */
    public static class ResourceStoreException extends Exception {
    }
}
