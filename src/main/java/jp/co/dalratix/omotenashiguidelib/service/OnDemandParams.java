package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** オンデマンド API の要求: リソース ID か暗号化トリガコード、持っている版の時刻 */
public class OnDemandParams {

    @JsonProperty("resources")
    public final List<Resource> resources;

    public OnDemandParams(List<Resource> resources) {
        this.resources = resources;
    }

    public static class Resource {
        @JsonProperty("uuid")
        public final String uuid;
        @JsonProperty("trigger_code")
        public final String triggerCode;
        @JsonProperty("timestamp")
        public final String timestamp;

        public Resource(String uuid, String triggerCode, String timestamp) {
            this.uuid = uuid;
            this.triggerCode = triggerCode;
            this.timestamp = timestamp;
        }
    }
}
