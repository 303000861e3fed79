package jp.co.telsaro.wgwifikit.internal.shared.http.encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 文字列を独自の仕様に基づいてエンコーディング・デコーディングを行う {@link Encoder} です。
 * <p>
 * セットされた文字コードに従って {@link java.net.URLEncoder#encode(String, String)} にてエンコーディングを行います。<br>
 * その後URLEncoderがエンコードしない特殊記号と、空白から変換された'+'を以下のように変換します。<br>
 * <br>
 * {@literal *} {@literal ->}  %2a<br>
 * {@literal -} {@literal ->}  %2d<br>
 * {@literal +} {@literal ->}  %20<br>
 * <p>
 * 逆に、エンコーディングされた文字列を元の文字に戻したい場合 {@link #decode(String)} を利用します。
 * <p>
 * 引数に含まれる文字列を以下のように置き換えた後、
 * {@link java.net.URLDecoder#decode(String, String)} にてデコーディングを行います。<br>
 * <br>
 * {@literal %2a -> *}<br>
 * {@literal %2d -> -}<br>
 * {@literal %20 -> +}<br>
 * <p>
 * 引数が <code>null</code> の場合、または文字コードが未対応の場合は <code>null</code> を返します。
 */
public final class CustomURLEncoder extends BaseURLEncoder
{

	/**
	 * 文字コードに {@code UTF-8} を利用する引数なしのコンストラクタ。
	 * <p>
	 * {@link CustomURLEncoder#CustomURLEncoder(Charset)}を参照してください。
	 */
	public CustomURLEncoder(){
		super();
	}

	/**
	 * 独自仕様に準じたEncode/Decodeが行えるエンコーダを生成します。
	 * <p>
	 * 設定するCharsetをセットすることで、外部より入力されたCharsetに準じたEncode/Decodeが実行されます。
	 * @param charset Decode/Encodeに使用する文字コード
	 */
	@SuppressWarnings("WeakerAccess")
	public CustomURLEncoder(final Charset charset)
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
			// Runs before URLDecoder, so only the escapes "%2a", "%2d" and "%20" in the input
			// are rewritten, case-sensitively; for example "%252a" still decodes to "%2a".
			String str = s.replace("%2a" , "*").
					replace("%2d", "-").
					replace("%20", "+");
			str = URLDecoder.decode(str, charset().name());

			return str;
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
			String str = URLEncoder.encode(s, charset().name());
			if(str != null){
				// URLEncoder has already turned a literal '+' into "%2B", so every '+' left came
				// from a space. Example: "a b*c-" becomes "a+b*c-", then "a%20b%2ac%2d".
				str = str.replace("*" , "%2a").
							replace("-", "%2d").
							replace("+", "%20");
			}

			return str;
		}
		catch (UnsupportedEncodingException ignore)
		{
			// 文字コードが未対応の場合は null を返す
		}

		return null;
	}

}
