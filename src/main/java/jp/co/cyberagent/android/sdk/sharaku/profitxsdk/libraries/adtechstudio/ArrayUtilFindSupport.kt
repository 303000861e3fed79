package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.content.Context
import android.view.View

/**
 * 配列上の検索機能サポート用オブジェクト
 */
open class ArrayUtilFindSupport() : ArrayUtilInArraySupport() {
	companion object {
		/**
		 * 指定した要素が指定した配列のどの位置にあるかを検索する
		 * @param var 検索する要素
		 * @param vars 対象のリスト
		 * @return 見つかった位置のインデックス / 見つからない場合、ArrayUtil.NOT_FOUND
		 */
		fun find(`var`: Context?, vars: List<Context>?): Int {
			// A null element or a null list gives NOT_FOUND. Otherwise the index of the first
			// match is returned.
			if (`var` != null && vars != null) {
				var i = 0

				while (i <= vars.size - 1) {
					// This matches by equals, unlike the View search below, which matches only the
					// same instance.
					if (`var` == vars[i]) {
						return i
					}

					i++
				}
			}

			return ArrayUtil.NOT_FOUND
		}

		/**
		 * ArrayListの先頭の値を取得する
		 * @param values 対象のリスト
		 * @return 配列の中の先頭の値 / 取得できない場合、null
		 */
		fun firstObject(values: java.util.ArrayList<String>?): String? {
			// size - 1 >= 0 means the list has at least one element.
			return if (values != null && values.size - 1 >= 0) values[0] else null
		}

		/**
		 * 最後の値を取得する
		 * @param values 対象のリスト
		 * @return 配列の中の末尾の値 / 取得できない場合、null
		 */
		fun lastObject(values: java.util.ArrayList<String>): String? {
			val lastIndex = ArrayUtilSizeSupport.size(values) - 1

			// The upper bound check keeps the read in range whatever ArrayUtilSizeSupport.size
			// reports.
			return if (lastIndex >= 0 && lastIndex <= values.size - 1) values[lastIndex] else null
		}

		/**
		 * 指定したインデックスの値を返す
		 * @param values 対象の配列
		 * @param index 対象のインデックス
		 * @return 配列の中の指定したインデックスの値 / 範囲外の場合、null
		 */
		fun objectAt(values: Array<HashMapEX?>?, index: Int): HashMapEX? {
			return if (values == null) {
				null
			} else (if (index in 0..values.size - 1) {
				values[index]
			} else {
				null
			})
		}

		/**
		 * 指定した要素が指定した配列のどの位置にあるかを検索する
		 * @param var 検索する要素
		 * @param vars 対象の配列
		 * @return 見つかった位置のインデックス / 見つからない場合、ArrayUtil.NOT_FOUND
		 */
		fun find(`var`: String?, vars: Array<String>?): Int {
			if (`var` != null && vars != null) {
				var i = 0

				while (i <= vars.size - 1) {
					if (`var` == vars[i]) {
						return i
					}

					i++
				}
			}

			return ArrayUtil.NOT_FOUND
		}

		/**
		 * 配列の先頭の値を取得する
		 * @param values 配列
		 * @return 配列の中の先頭の値 / 配列が空の場合、null
		 */
		fun firstObject(values: Array<String>): String? {
			return if (values.size - 1 >= 0) values[0] else null
		}

		/**
		 * 最後の値を取得する
		 * @param values 対象の配列
		 * @return 配列の中の末尾の値 / 取得できない場合、null
		 */
		fun lastObject(values: Array<String>): String? {
			val lastIndex = ArrayUtilSizeSupport.size(values) - 1

			return if (lastIndex >= 0 && lastIndex <= values.size - 1) values[lastIndex] else null
		}

		/**
		 * 指定したViewが指定したリストのどの位置にあるかを検索する
		 * @param view 検索するView
		 * @param views 対象のリスト
		 * @return 見つかった位置のインデックス / 見つからない場合、ArrayUtil.NOT_FOUND
		 */
		fun find(view: View?, views: java.util.ArrayList<View>?): Int {
			if (view != null && views != null) {
				var i = 0

				while (i <= views.size - 1) {
					// This is an identity comparison: an equal but distinct View is not found.
					if (view === views[i]) {
						return i
					}

					i++
				}
			}

			return ArrayUtil.NOT_FOUND
		}
	}
}
