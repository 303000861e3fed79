package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

/** デバイス登録 API の要求 */
public class GetDevicesParams {

    @JsonProperty("platform")
    public final String platform;

    public GetDevicesParams(String platform) {
        this.platform = platform;
    }
}
