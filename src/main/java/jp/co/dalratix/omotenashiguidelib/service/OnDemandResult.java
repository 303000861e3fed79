package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** オンデマンド API の結果: 取得すべきアーカイブ */
public class OnDemandResult {

    public final List<File> files;

    public OnDemandResult(@JsonProperty("files") List<File> files) {
        this.files = files;
    }

    public static class File {
        public final String uuid;
        public final String url;
        public final long size;
        public final String timestamp;

        public File(@JsonProperty("uuid") String uuid, @JsonProperty("url") String url,
                    @JsonProperty("size") long size, @JsonProperty("timestamp") String timestamp) {
            this.uuid = uuid;
            this.url = url;
            this.size = size;
            this.timestamp = timestamp;
        }
    }
}
