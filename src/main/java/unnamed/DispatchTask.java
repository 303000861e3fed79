package unnamed;

import android.webkit.WebView;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXAdCallCookieManager;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil;

/**
 * Runs one of several unrelated jobs chosen by kind. The four argument fields are untyped, and
 * run() casts each one to the type its kind expects. A task built with mismatched arguments
 * therefore fails with ClassCastException only when it runs. Kind 7 (RecommendFetcher's spots,
 * which nothing creates) and the report branch of kind 14 (Five's ad report dialog, whose
 * internals no file holds) stand in DispatchTaskUnreached.java.
 */
public final class DispatchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    /**
     * The caller must supply arguments whose types match what run() casts for that kind.
     */
    public DispatchTask(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 8:
                HashMapEX requestParams = (HashMapEX) this.first;
                String device = (String) this.second;
                PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener paramsListener = (PFXAdCallRequestParamsUtil.PFXAdCallRequestParamsListener) this.third;
                WebView webView = (WebView) this.fourth;
                // The device is stored before the query is built so that the cookie carries it.
                requestParams.put("pfx_req_device", device);
                String query = requestParams.getQuery(true);
                // No cookie is written when getQuery returns null, but the listener is still told
                // of success.
                if (query != null) {
                    PFXAdCallCookieManager cookieManager = PFXAdCallCookieManager.INSTANCE;
                    cookieManager.setCookie(webView, cookieManager.getCookieUrl(), query);
                }
                if (paramsListener != null) {
                    paramsListener.onSuccess();
                    return;
                }
                return;
        }
    }
}
