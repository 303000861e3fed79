/*
 * Sends an HttpRequest over HttpURLConnection and turns the reply into an HttpResponse. send opens
 * the connection through the HttpConnection given to the base class, then applies timeouts,
 * redirect and cache settings, the verb and the headers. It writes any body with the nested Writer
 * and reads the status, headers and body with the nested Reader. A PATCH first tries
 * HttpMethodReflection to make the verb acceptable; if that fails, HttpMethodOverwrite sends POST
 * with override headers. The body is decoded with the Content-Type charset when it is supported
 * and with the request charset otherwise, and the streams and connection are released on both
 * success and failure.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http.client.urlconnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequest;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestBody;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpRequestMethod;
import jp.co.telsaro.wgwifikit.internal.shared.http.HttpResponse;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.BaseHttpClient;
import jp.co.telsaro.wgwifikit.internal.shared.http.client.HttpConnection;

/**
 * {@link HttpURLConnection}を利用したHTTPクライアント実装です。
 */
@SuppressWarnings({"ClassReferencesSubclass","WeakerAccess"})
public final class HttpURLConnectionClient extends BaseHttpClient<HttpURLConnection>
{
	public HttpURLConnectionClient()
	{
		// Uses DefaultHttpConnection, which opens connections with URL#openConnection.
		this(new DefaultHttpConnection());
	}
	public HttpURLConnectionClient(final HttpConnection<HttpURLConnection> conn)
	{
		super(conn);
	}

	@Override
	public HttpResponse send(final HttpRequest request) throws IOException
	{
		HttpResponse response;
		HttpURLConnection connection = null;
		InputStream stream = null;
		OutputStream outputStream = null;

		final URL url = request.url();
		final Charset charset = request.charset();

		try
		{
			connection = open(url);

			// 時間の設定
			connection.setReadTimeout(request.timeoutMilliSeconds());
			// The single request timeout limits both connecting and reading.
			connection.setConnectTimeout(request.timeoutMilliSeconds());

			// リダイレクトを処理するか否か
			connection.setInstanceFollowRedirects(request.allowRedirect());
			// キャッシュは利用しない
			connection.setUseCaches(false);

			// 入出力の設定
			connection.setDoInput(true);
			// Output stays off unless a body is written below, where it is switched on before
			// getOutputStream is called.
			connection.setDoOutput(false);

			// 設定したいメソッドを指定
			if (request.method() == HttpRequestMethod.PATCH)
			{
				// Only PATCH takes this path. If the reflective change succeeds, the verb is set
				// directly; otherwise it is sent as POST with override headers.
				if (HttpMethodReflection.allowMethods(request.method().verb()))
				{
					connection.setRequestMethod(request.method().verb());
				}
				else
				{
					HttpMethodOverwrite.setRequestMethod(connection, request.method());
				}
			}
			else
			{
				connection.setRequestMethod(request.method().verb());
			}

			// HTTPヘッダの設定
			for (final Map.Entry<String, List<String>> entry : request.header().entrySet())
			{
				// Each header name is sent once with the single string that header().value returns
				// for it.
				final String value = request.header().value(entry.getKey());
				connection.setRequestProperty(entry.getKey(), value);
			}
			// Set after the request headers, so these values replace any same-named entries from
			// header(), because setRequestProperty overwrites.
			final AbstractMap.SimpleEntry<String, String> connClose = request.connectionCloseProperty();
			connection.setRequestProperty(connClose.getKey(), connClose.getValue());
			final AbstractMap.SimpleEntry<String, String> contentLength = request.contentLengthProperty();
			if (contentLength != null)
			{
				connection.setRequestProperty(contentLength.getKey(), contentLength.getValue());
			}

			final HttpRequestBody body = request.body();
			// A body with null content data writes nothing and leaves output off.
			if (body != null && body.contentData() != null)
			{
				// リクエストボディを書き込む為、DoOutputに切り替える
				connection.setDoOutput(true);
				// RequestBodyの内容を書き込む
				outputStream = connection.getOutputStream();
				final Writer w = new Writer();
				w.write(request, outputStream);
			}

			// 接続を開始
			connection.connect();

			// Statuses of 400 and above are read from the error stream, which can be null when
			// there is no body; Reader accepts that null.
			if (connection.getResponseCode() >= 400)
			{
				stream = connection.getErrorStream();
			}
			else
			{
				stream = connection.getInputStream();
			}

			// レスポンスの文字コードが利用可能であればそれを使い、そうでなければリクエストの文字コードを使う
			String str = charsetName(connection.getContentType());
			// The charset parameter of the Content-Type header is used only when it names a
			// supported charset; otherwise the request charset decodes the body.
			Charset c = (str != null && Charset.isSupported(str)) ? Charset.forName(str) : charset;

			// HTTPレスポンスを読み取る
			final Reader r = new Reader(connection);
			// Read before anything is closed, because Reader takes the code, URL and headers from
			// the live connection.
			response = r.read(stream, c);

			close(stream);
			close(outputStream);
			connection.disconnect();
			// The locals are nulled after release so the finally block does not close or
			// disconnect them a second time.
			stream = null;
			outputStream = null;
			connection = null;
		}
		finally
		{
			// These are non-null only when an exception skipped the normal release above.
			close(stream);
			close(outputStream);
			if (connection != null)
			{
				connection.disconnect();
		}
		}

		return response;
	}

	// Returns the charset parameter of a Content-Type value, matched without regard to case, or
	// null when it is missing or unsupported. For example, text/html; Charset="UTF-8" yields UTF-8
	// after trimming and removing the quotes.
	private static String charsetName(final String contentType)
	{
		if (contentType == null)
		{
			return null;
		}
		for (final String param : contentType.split(";"))
		{
			final String p = param.trim();
			if (p.regionMatches(true, 0, "charset=", 0, 8))
			{
				final String v = p.substring(8).trim().replace("\"", "");
				try
				{
					// Charset.isSupported throws IllegalArgumentException for an illegal name, and
					// that case is reported as null.
					return Charset.isSupported(v) ? v : null;
				}
				catch (IllegalArgumentException e)
				{
					return null;
				}
			}
		}
		return null;
	}

	// Writes the body bytes unchanged; a null body or null content writes nothing.
	private static final class Writer implements HttpRequest.Writer
	{
		@Override
		public void write(final HttpRequest request, final OutputStream out) throws IOException
		{
			final HttpRequestBody b = request.body();
			if (b != null)
			{
				byte[] contents = b.contentData();
				if (contents != null)
				{
					out.write(contents);
				}
			}
		}
	}

	// Builds an HttpResponse from the connection's URL, status and header fields, plus every byte
	// read from the given stream, tagged with the given charset.
	private static final class Reader implements HttpResponse.Reader
	{
		private final HttpURLConnection mConnection;

		Reader(final HttpURLConnection conn)
		{
			mConnection = conn;
		}

		@Override
		public HttpResponse read(final InputStream in, final Charset charset) throws IOException
		{
			HttpResponse response;
			ByteArrayOutputStream buffer = null;

			try
			{
				final HttpResponse.Builder builder = new HttpResponse.Builder()
					.url(mConnection.getURL())
					.code(mConnection.getResponseCode())
					.charset(charset);

				// ヘッダを読み取る
				Map<String, List<String>> headers = mConnection.getHeaderFields();
				builder.header(headers);

				buffer = new ByteArrayOutputStream();
				// Copies the stream in blocks of 102400 bytes until read returns -1; a null stream
				// gives an empty body.
				byte[] block = new byte[1024 * 100];
				int size = 0;
				// エラーレスポンスに本文が無い場合、ストリームは null になる
				if (in != null)
				{
					while ((size = in.read(block, 0, block.length)) != -1)
					{
						buffer.write(block, 0, size);
					}
				}
				buffer.flush();

				final HttpResponse.Builder r = builder.body(buffer.toByteArray());

				response = r.build();
			}
			finally
			{
				close(buffer);
			}

			return response;
		}
	}

	// For https URLs the connection is cast to HttpsURLConnection. If that open throws
	// IOException, it opens once more as a plain HttpURLConnection, and any error from that retry
	// propagates to the caller.
	private static final class DefaultHttpConnection implements HttpConnection<HttpURLConnection>
	{
		DefaultHttpConnection()
		{
		}

		@Override
		public HttpURLConnection open(final URL url) throws IOException
		{
			HttpURLConnection connection = null;

			// HTTPSの場合 は HttpsURLConnection としてのキャストを試みる
			try
			{
				if ("https".equals(url.getProtocol()))
				{
					connection = (HttpsURLConnection) url.openConnection();
				}
			}
			catch (IOException ignore)
			{
				// 接続を開けなかった場合は HttpURLConnection として開き直す
			}

			if (connection == null)
			{
				// HttpURLConnection にキャスト
				connection = (HttpURLConnection) url.openConnection();
			}

			return connection;
		}
	}
	
}
