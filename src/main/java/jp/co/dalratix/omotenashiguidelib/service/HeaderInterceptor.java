package jp.co.dalratix.omotenashiguidelib.service;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * API 要求にアプリ ID（X-Token）と秘密鍵（X-Nonce）を付ける。baseUrl 以外への要求には付けない。
 */
public class HeaderInterceptor implements Interceptor {

    private final String xToken;
    private final String xNonce;
    private final String baseUrl;

    public HeaderInterceptor(String xToken, String xNonce, String baseUrl) {
        this.xToken = xToken;
        this.xNonce = xNonce;
        this.baseUrl = baseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        if (!request.url().toString().startsWith(baseUrl)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("X-Token", xToken)
                .header("X-Nonce", xNonce)
                .build());
    }
}
