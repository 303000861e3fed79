package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

/**
 * 配列の空機能サポート用オブジェクト
 */
open class ArrayUtilEmptySupport() : ArrayUtilFindSupport() {
	/**
	 * 引数の空判定を行う
	 */
	companion object {
		/**
		 * ArrayListが空であるか判定する
		 * @param values 配列
		 * @return 引数が空である / 引数自体がnull の場合、true
		 */
		fun empty(values: ArrayList<*>?): Boolean {
			// A null list counts as empty, so callers need no separate null check.
			return values == null || values.size == 0
		}

		/**
		 * バイト配列が空か否かの判定を行う
		 * @param buf1 バイト配列1
		 * @param buf2 バイト配列2
		 * @return 2つの配列が空である / 上記以外の場合、false
		 */
		fun emptyAND(buf1: ByteArray, buf2: ByteArray): Boolean {
			// True only when both buffers have zero length. emptyOR below is true when at least
			// one does.
			return empty(buf1) && empty(buf2)
		}

		/**
		 * バイト配列が空か否かの判定を行う
		 * @param buf1 バイト配列1
		 * @param buf2 バイト配列2
		 * @return どちらか片方が空、もしくは両方空である / 上記以外の場合、false
		 */
		fun emptyOR(buf1: ByteArray, buf2: ByteArray): Boolean {
			return empty(buf1) || empty(buf2)
		}

		/**
		 * バイト配列が空か否かの判定を行う
		 * @param vals バイト配列
		 * @return 配列は空である / 引数自体がnull の場合、true
		 */
		fun empty(vals: ByteArray?): Boolean {
			return vals == null || vals.isEmpty()
		}

		/**
		 * StringArrayが空であるか判定する
		 * @param values 配列
		 * @return 引数が空である / 引数自体がnull の場合、true
		 */
		fun empty(values: Array<String>?): Boolean {
			return values == null || values.size == 0
		} 
	}
}
