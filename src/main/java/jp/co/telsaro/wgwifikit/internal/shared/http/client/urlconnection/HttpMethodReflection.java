/*
 * Widens the set of verbs that HttpURLConnection#setRequestMethod accepts by using reflection to
 * replace the static methods array of HttpURLConnection with a copy that also holds the given
 * verbs. allowMethods returns true only when every reflective step completes, and a
 * NoSuchFieldException or IllegalAccessException leaves it false so the caller can fall back to
 * another route.
 */
package jp.co.telsaro.wgwifikit.internal.shared.http.client.urlconnection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * {@link HttpURLConnection#setRequestMethod(String)} 時に、処理対象とするHTTPメソッドを設定します。
 */
final class HttpMethodReflection
{
	/**
	 * {@link HttpURLConnection#setRequestMethod(String)}にて処理対象と許可するHTTPメソッドをセットします。
	 * <p>
	 * {@link HttpURLConnection} インスタンスで利用されるHTTPメソッドはクラスフィールドに定数として
	 * 宣言されています。このメソッドは定数フィールドを上書きし、任意のHTTPメソッドを処理対象とするようにします。
	 *
	 * @param methods 処理対象とするHTTPメソッドのセット
	 * @return 実行成否
	 */
	static boolean allowMethods(final String... methods)
	{
		boolean result = false;

		try
		{
			final Field methodField = HttpURLConnection.class.getDeclaredField("methods");
			// When Field declares no modifiers field, NoSuchFieldException is raised here and the
			// method returns false.
			final Field fieldAccess = Field.class.getDeclaredField("modifiers");

			// 対象のFieldにアクセスする為に必要なFieldも触る必要がある
			fieldAccess.setAccessible(true);
			// Clears the FINAL bit in the Field object's modifiers so the later set call can write
			// the static array; for example, static final becomes static.
			fieldAccess.setInt(methodField, methodField.getModifiers() & ~Modifier.FINAL);

			// フィールドにアクセス出来る様にする
			methodField.setAccessible(true);

			// フィールドに設定されたなんらかの値を取得
			final String[] declaredMethods = (String[]) methodField.get(null);
			// 順序を維持しつつ重複を認めない
			final Set<String> methodList = new LinkedHashSet<>(Arrays.asList(declaredMethods));

			// 追加したいメソッドを追加
			methodList.addAll(Arrays.asList(methods));

			// フィールドに要素を上書き
			methodField.set(null, methodList.toArray(new String[0]));

			result = true;
		}
		catch (NoSuchFieldException | IllegalAccessException ignore)
		{
			// フィールドにアクセスできない場合は失敗として扱う
		}

		return result;
	}
}
