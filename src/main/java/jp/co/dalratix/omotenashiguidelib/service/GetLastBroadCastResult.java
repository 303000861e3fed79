package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

/** 配信済みブロードキャスト 1 件 */
public class GetLastBroadCastResult {

    public final String code;
    public final String broadcastAt;

    public GetLastBroadCastResult(@JsonProperty("code") String code,
                                  @JsonProperty("broadcast_at") String broadcastAt) {
        this.code = code;
        this.broadcastAt = broadcastAt;
    }
}
