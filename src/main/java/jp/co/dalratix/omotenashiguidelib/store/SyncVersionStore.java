package jp.co.dalratix.omotenashiguidelib.store;

import io.realm.Realm;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.dalratix.omotenashiguidelib.resources.UpdateGroupVersion;

/**
 * 適用済みの更新グループの版。UpdateGroupVersion として保存する。
 */
public class SyncVersionStore {

    /** グループ名→適用済みの版 */
    public static Map<String, String> load() {
        final Map<String, String> versions = new LinkedHashMap<>();
        for (UpdateGroupVersion version : UpdateGroupVersion.getAll()) {
            if (version != null) {
                versions.put(version.getName(), version.getVersion());
            }
        }
        return versions;
    }

    public static boolean isApplied(String group, String version) {
        final UpdateGroupVersion applied = UpdateGroupVersion.findByName(group);
        return applied != null && version != null && version.compareTo(applied.getVersion()) <= 0;
    }

    public static void markApplied(String group, String version, Realm realm) {
        UpdateGroupVersion applied = UpdateGroupVersion.findByName(group);
        if (applied == null) {
            applied = realm.copyToRealm(new UpdateGroupVersion());
            applied.setName(group);
        }
        applied.setVersion(version);
    }
}
