package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** 同期 API の結果: 全体アーカイブ、差分ファイル、アプリ設定 */
public class SyncResult {

    public final Archive snapshot;
    public final List<Archive> files;
    public final AppConfig appConfig;

    public SyncResult(@JsonProperty("snapshot") Archive snapshot,
                      @JsonProperty("files") List<Archive> files,
                      @JsonProperty("app_config") AppConfig appConfig) {
        this.snapshot = snapshot;
        this.files = files;
        this.appConfig = appConfig;
    }

    public static class Archive {
        public final String url;
        public final long size;

        public Archive(@JsonProperty("url") String url, @JsonProperty("size") long size) {
            this.url = url;
            this.size = size;
        }
    }
}
