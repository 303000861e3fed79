package jp.co.telsaro.wgwifikit.internal.shared.http.encoder;

import java.nio.charset.Charset;

import jp.co.telsaro.wgwifikit.internal.shared.encode.Encoder;

/**
 * For simple construction implementation of {@link Encoder}.
 * <p>
 * Keep default charset by {@link Charset#forName(String)} and {@code UTF-8}.
 */
public abstract class BaseURLEncoder extends Encoder<String, String>
{
	private final Charset mCharset;

	/**
	 * {@code UTF-8} に文字コードが設定された {@link BaseURLEncoder} を作成します。
	 */
	public BaseURLEncoder()
	{
		// UTF-8 is a charset every Java platform must support, so this lookup does not throw.
		this(Charset.forName("UTF-8"));
	}

	/**
	 * 指定の文字コードが設定された {@link BaseURLEncoder} を作成します。
	 * @param charset エンコード・デコード時に利用する文字コード
	 */
	public BaseURLEncoder(final Charset charset)
	{
		// Stored as given with no null check; subclasses pass its name to URLEncoder and
		// URLDecoder.
		mCharset = charset;
	}

	/**
	 * このエンコーダーで利用する文字コードを取得します。
	 * @return 文字コード
	 */
	public Charset charset()
	{
		return mCharset;
	}

}
