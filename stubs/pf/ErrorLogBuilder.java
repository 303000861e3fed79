// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the JSON log line of a browser error.
package pf;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorLogBuilder {
    private ErrorLogBuilder() {
    }

    public static String buildWebError(int errorCode, String description, String failingUrl) throws JSONException {
        return new JSONObject().put("type", "web").put("code", errorCode).put("description", description)
                .put("url", failingUrl).toString();
    }

    public static String buildResourceError(WebResourceRequest request, WebResourceError error) throws JSONException {
        return new JSONObject().put("type", "resource").put("code", error.getErrorCode())
                .put("description", String.valueOf(error.getDescription())).put("url", request.getUrl().toString()).toString();
    }

    public static String buildHttpError(WebResourceRequest request, WebResourceResponse response) throws JSONException {
        return new JSONObject().put("type", "http").put("code", response == null ? 0 : response.getStatusCode())
                .put("url", request.getUrl().toString()).toString();
    }
}
