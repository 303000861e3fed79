package jp.co.telsaro.wgwifikit.internal.shared.http.client;

import java.io.IOException;

import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;

/**
 * HTTPクライアントインターフェース
 */
public interface HttpClient {
    /**
     * HTTPリクエストを送信
     * ※ 通信には同期処理が利用されるため、(ChannelがWouldBlockExceptionになるような)
     * nonBlock通信は対応していない。
     * ※ 受信処理のサイズはストレージへのIO効率をあげるため、(通常1024バイトではなく)
     * 多めのバイトコードを用いて行う。
     *
     * @param request リクエスト
     * @return レスポンス
     * @throws IOException
     */
    HttpResponse send(HttpRequest request) throws IOException;
}
