package jp.co.dalratix.omotenashiguidelib.assets;

/**
 * 全体スナップショットのアーカイブ。形式はオンデマンドのアーカイブと同じ（data/resources、data/assets、info.json）。
 */
public class SnapshotSyncOperation extends OnDemandSyncOperation {

    public SnapshotSyncOperation(String url, long size) {
        super(url, size);
    }
}
