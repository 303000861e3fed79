package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

/** デバイス登録 API の結果 */
public class GetDevicesResult {

    public final String uuid;

    public GetDevicesResult(@JsonProperty("uuid") String uuid) {
        this.uuid = uuid;
    }
}
