/*
 * Tags the shared ad manager with mediation metadata, a JSON array of two name/value pairs:
 * mediation "admob" and adapter_version "1.4.0".
 */
package com.google.ads.mediation.sample.customevent;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲AdManager 配置工具类
 */
public class AdmobAdapterUtil {

    public static TTAdManager configureAdManager() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        // Stays the empty string if building the JSON throws, and setData then receives "".
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject mediationItem = new JSONObject();
            mediationItem.putOpt("name", "mediation");
            mediationItem.putOpt("value", "admob");
            jsonArray.put(mediationItem);

            JSONObject versionItem = new JSONObject();
            versionItem.putOpt("name", "adapter_version");
            versionItem.putOpt("value", "1.4.0");
            jsonArray.put(versionItem);

            data = jsonArray.toString();

        } catch (Exception e) {
        }

        ttAdManager.setData(data);

        // Fetches the manager again instead of returning the local reference.
        return TTAdSdk.getAdManager();
    }
}
