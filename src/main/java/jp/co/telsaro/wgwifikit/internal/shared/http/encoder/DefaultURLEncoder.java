package jp.co.telsaro.wgwifikit.internal.shared.http.encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 文字列を {@link java.net.URLEncoder#encode(String, String)} の仕様に基づいてエンコーディング・デコーディングを行う {@link Encoder} です。
 * <p>
 * セットされた文字コードに従って {@link java.net.URLEncoder#encode(String, String)} にてエンコーディングを行います。<br>
 * 空白は'+'に変換されます。
 * <p>
 * 逆に、エンコーディングされた文字列を元の文字に戻したい場合 {@link #decode(String)} を利用します。
 * <p>
 * {@link #encode(String)}と{@link #decode(String)}両方とも、引数が <code>null</code> の場合、
 * または文字コードが未対応の場合、 <code>null</code> を返します。
 */
public final class DefaultURLEncoder extends BaseURLEncoder
{

	/**
	 * 文字コードに {@code UTF-8} を利用する引数なしのコンストラクタ。
	 * <p>
	 * {@link DefaultURLEncoder#DefaultURLEncoder(Charset)}を参照してください。
	 */
	public DefaultURLEncoder(){
		super();
	}

	/**
	 * {@link java.net.URLEncoder}、{@link java.net.URLDecoder}に準じたEncode/Decodeが行えるエンコーダを生成します。
	 * <p>
	 * 設定するCharsetをセットすることで、外部より入力されたCharsetに準じたEncode/Decodeが実行されます。
	 * @param charset Decode/Encodeに使用する文字コード
	 */
	public DefaultURLEncoder(final Charset charset)
	{
		super(charset);
	}

	@Override
	public String decode(final String s)
	{
		if (s == null)
		{
			return null;
		}

		try
		{
			// '+' decodes to a space and %XX sequences to bytes in the charset; a malformed
			// sequence throws IllegalArgumentException, which is not caught here.
			return URLDecoder.decode(s, charset().name());
		}
		catch (UnsupportedEncodingException ignore)
		{
			// 文字コードが未対応の場合は null を返す
		}

		return null;
	}

	@Override
	public String encode(final String s)
	{
		if (s == null)
		{
			return null;
		}

		try
		{
			// Spaces become '+', so "a b" encodes as "a+b"; '*', '-', '.' and '_' are left as they
			// are.
			return URLEncoder.encode(s, charset().name());
		}
		catch (UnsupportedEncodingException ignore)
		{
			// 文字コードが未対応の場合は null を返す
		}

		return null;
	}
}
