package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.content.Context
import android.view.View
import java.io.File

/**
 * 配列用キャスト関数群
 */
open class ArrayUtilCastSupport(): ArrayUtilConcatSupport() {
	companion object {
		//region CharSequenceArray変換
		/**
		 * 配列をCharSequenceArrayに変換する
		 * @param values 対象の配列
		 * @return リストを配列に変換した配列 / 引数がnullの場合、null
		 */
		fun toCharSequenceArray(values: ArrayList<CharSequence>?): Array<CharSequence>? {
			// Each conversion here returns null only for a null input. An empty input gives an
			// empty result, and the "" placeholders are all overwritten by the loop.
			return if (values == null) null
			else {
				val output = Array<CharSequence>(values.size) { "" }
				var i = 0
				while (i <= values.size - 1) {
					output[i] = values[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をCharSequenceArrayListに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換したリスト / 引数がnullの場合、null
		 */
		fun toCharSequenceArrayList(vals: Array<CharSequence>?): ArrayList<CharSequence>? {
			return if (vals == null) null
			else {
				// The new list holds the same element references as the array. Adding to or
				// removing from the list never changes the array.
				ArrayList<CharSequence>().apply { vals.forEach { this.add(it) } }
			}
		}
		//endregion

		//region ContextArray変換
		/**
		 * 配列をContextArrayに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換した配列 / 引数がnullの場合、null
		 */
		fun toContextArray(vals: ArrayList<Context>?): Array<Context>? {
			return if (vals == null) null
			else {
				// The unchecked cast holds only because the loop fills every slot before return.
				// No null slot reaches callers of the non-null array type.
				@Suppress("UNCHECKED_CAST")
				val output = arrayOfNulls<Context>(vals.size) as Array<Context>
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をContextArrayListに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換したリスト / 引数がnullの場合、null
		 */
		fun toContextArrayList(vals: Array<Context>?): ArrayList<Context>? {
			return if (vals == null) null
			else {
				ArrayList<Context>().apply { vals.forEach { this.add(it) } }
			}
		}
		//endregion

		//region FileArray変換
		/**
		 * 配列をFileArrayに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換した配列 / 引数がnullの場合、null
		 */
		fun toFileArray(vals: ArrayList<File>?): Array<File>? {
			return if (vals == null) null
			else {
				// As in toContextArray, every slot is written before the array is returned.
				@Suppress("UNCHECKED_CAST")
				val output = arrayOfNulls<File>(vals.size) as Array<File>
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をFileArrayListに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換したリスト / 引数がnullの場合、null
		 */
		fun toFileArrayList(vals: Array<File>?): ArrayList<File>? {
			return if (vals == null) null
			else {
				ArrayList<File>().apply { vals.forEach { this.add(it) } }
			}
		}
		//endregion

		//region HashtableEXArray変換
		/**
		 * 配列をHashtableEXArrayに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換した配列 / 引数がnullの場合、null
		 */
		fun toHashtableEXArray(vals: ArrayList<HashMapEX>?): Array<HashMapEX>? {
			return if (vals == null) null
			else {
				// As in toContextArray, every slot is written before the array is returned.
				@Suppress("UNCHECKED_CAST")
				val output = arrayOfNulls<HashMapEX>(vals.size) as Array<HashMapEX>
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をHashtableEXArrayListに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換したリスト / 引数がnullの場合、null
		 */
		fun toHashtableEXArrayList(vals: Array<HashMapEX>?): ArrayList<HashMapEX>? {
			return if (vals == null) null
			else {
				ArrayList<HashMapEX>().apply { vals.forEach { this.add(it) } }
			}
		}
		//endregion

		//region ByteArray変換
		/**
		 * プリミティブ型からオブジェクト型へ変換する
		 * @param vals 対象のバイト配列
		 * @return オブジェクト型に変換したバイト配列 / 引数がnullの場合、null
		 */
		fun toObject(vals: ByteArray?): Array<Byte>? {
			// Boxes each byte. The 0 fill is replaced element by element, so [1, 2] becomes a
			// boxed array holding 1 and 2.
			return if (vals == null) null
			else {
				val output = Array<Byte>(vals.size) { 0 }
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * オブジェクト型からプリミティブ型へ変換する
		 * @param vals 対象のバイト配列
		 * @return 変換したバイト配列 / 引数がnullの場合、null
		 */
		fun toPrimitive(vals: Array<Byte>?): ByteArray? {
			return if (vals == null) null
			else {
				// Unboxes each element into a fresh primitive array, leaving the input unchanged.
				val output = ByteArray(vals.size)
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}
		//endregion

		//region StringArray変換
		/**
		 * 配列をStringArrayに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換した配列 / 引数がnullの場合、null
		 */
		fun toStringArray(vals: ArrayList<String>?): Array<String>? {
			return if (vals == null) null
			else {
				val output = Array(vals.size) { "" }
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をStringArrayListに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換したリスト / 引数がnullの場合、null
		 */
		fun toStringArrayList(vals: Array<String>?): ArrayList<String>? {
			return if (vals == null) null
			else {
				ArrayList<String>().apply { vals.forEach { this.add(it) } }
			}
		}
		//endregion

		//region ViewArray変換
		/**
		 * 配列をViewArrayに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換した配列 / 引数がnullの場合、null
		 */
		fun toViewArray(vals: ArrayList<View>?): Array<View>? {
			return if (vals == null) null
			else {
				// As in toContextArray, every slot is written before the array is returned.
				@Suppress("UNCHECKED_CAST")
				val output = arrayOfNulls<View>(vals.size) as Array<View>
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をViewArrayListに変換する
		 * @param vals 対象の配列
		 * @return リストを配列に変換したリスト / 引数がnullの場合、null
		 */
		fun toViewArrayList(vals: Array<View>?): ArrayList<View>? {
			return if (vals == null) null
			else {
				ArrayList<View>().apply { vals.forEach { this.add(it) } }
			}
		}
		//endregion

		//region StringArray to CharSequenceArray
		/**
		 * 引数をCharSequence型に変換する
		 * @param vals 対象の配列
		 * @return CharSequence型に変換した文字列配列 / 引数がnullの場合、null
		 */
		fun toCharSequenceArray(vals: Array<String>?): Array<CharSequence>? {
			return if (vals == null) null
			else {
				// String is a CharSequence, so elements are assigned without conversion, and the
				// result holds the same string objects.
				val output = Array<CharSequence>(vals.size) { "" }
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}
		//endregion

		//region IntArray変換
		/**
		 * 配列をオブジェクト型に変換する
		 * @param vals 対象の配列
		 * @return オブジェクト型に変換した配列 / 引数がnullの場合、null
		 */
		fun toObject(vals: IntArray?): Array<Int>? {
			return if (vals == null) null
			else {
				// Boxes each Int. The 0 fill is overwritten by the loop.
				val output = Array(vals.size) { 0 }
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}

		/**
		 * 配列をプリミティブ型に変換する
		 * @param vals 対象の配列
		 * @return プリミティブ型に変換した配列 / 引数がnullの場合、null
		 */
		fun toPrimitive(vals: Array<Int>?): IntArray? {
			return if (vals == null) null
			else {
				// Unboxes each element into a fresh primitive array, leaving the input unchanged.
				val output = IntArray(vals.size)
				var i = 0
				while (i <= vals.size - 1) {
					output[i] = vals[i]
					i++
				}
				return output
			}
		}
		//endregion
	}
}
