package jp.co.telsaro.wgwifikit.internal.shared.http.client.urlconnection;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestMethod;

/**
 * {@link HttpURLConnection#setRequestMethod(String)} 時に、処理対象として許可されていないメソッドの場合、
 * POSTを設定した上で、リクエストヘッダに指定したいメソッドを設定します。
 */
final class HttpMethodOverwrite
{
	/**
	 * {@link HttpRequestMethod}を{@link HttpURLConnection}に設定します。
	 * <p>
	 * {@link HttpURLConnection#setRequestMethod(String)}ではPOSTを設定し、指定のメソッド情報を
	 * {@code X-HTTP-Method}、{@code X-HTTP-Method-Override}、{@code X-Method-Override}ヘッダを利用して上書きします。
	 * <p>
	 * {@link HttpURLConnection#setRequestMethod(String)}の仕様は、Javadocにも記載のとおり
	 * 以下のように決められています。
	 * <br><br>
	 * 『利用可能なメンバは、{@code GET, POST, HEAD, OPTIONS, PUT, DELETE and TRACE},
	 * 及び実装がサポートする「 protocol-redefined methods」です。』
	 * 
	 * @param connection {@link HttpRequestMethod}を設定するための{@link HttpURLConnection}
	 * @param method 設定したいHTTPメソッド
	 * @throws IOException I/Oエラーが発生した場合
	 */
	static void setRequestMethod(final HttpURLConnection connection, final HttpRequestMethod method) throws IOException
	{
		final String verb = method.verb();

		// POST is always in HttpURLConnection's accepted list, so this call cannot be rejected the
		// way the real verb could be.
		connection.setRequestMethod(HttpRequestMethod.POST.verb());
		// The same verb goes out under three header names, so a server that reads any one of them
		// sees it.
		connection.setRequestProperty("X-HTTP-Method", verb);
		connection.setRequestProperty("X-HTTP-Method-Override", verb);
		connection.setRequestProperty("X-Method-Override", verb);
	}
}
