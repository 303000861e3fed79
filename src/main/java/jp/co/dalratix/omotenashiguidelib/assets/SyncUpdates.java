package jp.co.dalratix.omotenashiguidelib.assets;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 更新アーカイブの updates.json: 更新グループごとの版と、その版のリソース一覧のパス
 */
public class SyncUpdates {

    private final List<Update> updates;

    public SyncUpdates(@JsonProperty("updates") List<Update> updates) {
        this.updates = updates;
    }

    public List<Update> getUpdates() {
        return updates;
    }

    public static class Update {
        private final String group;
        private final List<Version> versions;

        public Update(@JsonProperty("group") String group, @JsonProperty("versions") List<Version> versions) {
            this.group = group;
            this.versions = versions;
        }

        public String getGroup() {
            return group;
        }

        public List<Version> getVersions() {
            return versions;
        }
    }

    public static class Version {
        private final String version;
        private final String path;

        public Version(@JsonProperty("version") String version, @JsonProperty("path") String path) {
            this.version = version;
            this.path = path;
        }

        public String getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }
    }
}
