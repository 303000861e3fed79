// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the ad API's HTTP client. The reward ad API is an ad service that is not rebuilt: no request
// leaves the device, and each one ends, on the main thread as an answer would, in its parser's error path (no fill).
package httpclient;

import android.os.AsyncTask;

import java.net.URL;
import java.util.Map;

import aderror.AdSdkError;
import adrequest.AdResponseParser;

public class AdHttpRequestTask extends AsyncTask<String, Void, AdSdkError> {
    private final URL url;
    private final AdResponseParser parser;

    /**
     * A report sent with a JSON body.
     */
    public AdHttpRequestTask(URL url, Map headers, String body, AdResponseParser parser) {
        this.url = url;
        this.parser = parser;
    }

    /**
     * A request without a body; method names the HTTP method.
     */
    public AdHttpRequestTask(URL url, int method, Map headers, AdResponseParser parser) {
        this.url = url;
        this.parser = parser;
    }

    @Override
    protected AdSdkError doInBackground(String... params) {
        return new AdSdkError("no ad: " + url);
    }

    @Override
    protected void onPostExecute(AdSdkError error) {
        parser.onError(error);
    }
}
