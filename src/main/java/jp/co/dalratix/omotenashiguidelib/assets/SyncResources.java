package jp.co.dalratix.omotenashiguidelib.assets;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 更新アーカイブの版ごとのリソース一覧
 */
public class SyncResources {

    private final List<Resource> resources;

    public SyncResources(@JsonProperty("resources") List<Resource> resources) {
        this.resources = resources;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public static class Resource {
        /** resource はレジストリに、asset はファイルに入る */
        public enum Type { resource, asset }

        /** 追加・置換・削除 */
        public enum UpdateType { add, replace, delete }

        private final String uuid;
        private final String name;
        private final String type;
        private final String updateType;
        private final String path;
        private final int size;
        private final String timestamp;
        private final String hash;

        public Resource(@JsonProperty("uuid") String uuid, @JsonProperty("name") String name,
                        @JsonProperty("type") String type, @JsonProperty("update_type") String updateType,
                        @JsonProperty("path") String path, @JsonProperty("size") int size,
                        @JsonProperty("timestamp") String timestamp, @JsonProperty("hash") String hash) {
            this.uuid = uuid;
            this.name = name;
            this.type = type;
            this.updateType = updateType;
            this.path = path;
            this.size = size;
            this.timestamp = timestamp;
            this.hash = hash;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public Type getTypeAsEnum() {
            return Type.valueOf(type);
        }

        public UpdateType getUpdateTypeAsEnum() {
            return UpdateType.valueOf(updateType);
        }

        public String getPath() {
            return path;
        }

        public int getSize() {
            return size;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getHash() {
            return hash;
        }
    }
}
