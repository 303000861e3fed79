package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** 配信済みブロードキャスト API の結果 */
public class GetBroadCastResult {

    public final List<GetLastBroadCastResult> logs;

    public GetBroadCastResult(@JsonProperty("logs") List<GetLastBroadCastResult> logs) {
        this.logs = logs;
    }
}
