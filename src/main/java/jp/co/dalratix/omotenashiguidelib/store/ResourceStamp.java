package jp.co.dalratix.omotenashiguidelib.store;

import io.realm.Realm;

import jp.co.dalratix.omotenashiguidelib.resources.ResourceInfo;

/**
 * 取得済みリソースの版（名前・種類・サイズ・時刻・ハッシュ）。ResourceInfo として保存する。
 */
public class ResourceStamp {

    public final String name;
    public final String timestamp;
    private final int size;
    private final String hash;

    private ResourceStamp(ResourceInfo info) {
        this.name = info.getName();
        this.timestamp = info.getTimestamp();
        this.size = info.getSize();
        this.hash = info.getHash();
    }

    /** 保存されていなければ null */
    public static ResourceStamp find(String name) {
        final ResourceInfo info = ResourceInfo.findByName(name);
        return info == null ? null : new ResourceStamp(info);
    }

    /** 保存済みの版と一つでも違えば true */
    public static boolean needsUpdate(String name, String timestamp, int size, String hash) {
        final ResourceStamp stamp = find(name);
        return stamp == null || !equal(stamp.timestamp, timestamp) || stamp.size != size || !equal(stamp.hash, hash);
    }

    public static void save(String name, String type, int size, String timestamp, String hash, Realm realm) {
        ResourceInfo info = ResourceInfo.findByName(name);
        if (info == null) {
            info = realm.copyToRealm(new ResourceInfo());
            info.setName(name);
        }
        info.setType(type);
        info.setSize(size);
        info.setTimestamp(timestamp);
        info.setHash(hash);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
