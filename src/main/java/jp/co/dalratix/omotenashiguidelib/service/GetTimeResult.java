package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/** サーバ時刻 API の結果 */
public class GetTimeResult {

    public final Date time;

    public GetTimeResult(@JsonProperty("time") Date time) {
        this.time = time;
    }
}
