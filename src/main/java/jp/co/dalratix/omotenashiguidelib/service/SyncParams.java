package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 同期 API の要求: 言語と適用済みの更新グループ版 */
public class SyncParams {

    @JsonProperty("languages")
    public final List<String> languages;
    @JsonProperty("versions")
    public final List<Version> versions;

    public SyncParams(List<String> languages, List<Version> versions) {
        this.languages = languages;
        this.versions = versions;
    }

    /** 保存された版（グループ名→版）を要求の並びにする */
    public static List<Version> getVersionList(Map<String, String> stored) {
        final List<Version> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : stored.entrySet()) {
            list.add(new Version(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public static class Version {
        @JsonProperty("name")
        public final String name;
        @JsonProperty("version")
        public final String version;

        public Version(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }
}
