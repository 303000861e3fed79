/*
 * Joins two or three arrays or lists into one, with the first argument's elements placed before
 * the later ones. When one argument is null, the other is returned unchanged or converted, so
 * callers may get back the very object they passed in. When both are present, a new array or list
 * is built and neither input is modified.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import java.io.File
import java.util.Calendar

/**
 * 配列結合用基底オブジェクト
 */
open class ArrayUtilConcatSupport() : ArrayUtilEmptySupport() {
	companion object {
		/**
		 * 配列同士を連携する
		 * @param array1 対象の配列1
		 * @param array2 対象の配列2
		 * @return 結合された配列
		 */
		fun concat(array1: ArrayList<File>?, array2: Array<File>): ArrayList<File>? {
			return if (array1 == null) ArrayUtilCastSupport.toFileArrayList(array2)
			else {
				// array1 is copied so that the caller's list is not appended to; the !! holds
				// because toFileArrayList returns a list for any non-null array.
				val list = ArrayList(array1)
				list.addAll(ArrayUtilCastSupport.toFileArrayList(array2)!!)
				list
			}
		}

		/**
		 * byteArray3種の結合
		 * @param byte1 バイト配列1
		 * @param byte2 バイト配列2
		 * @param byte3 バイト配列3
		 * @return 結合されたバイト配列
		 */
		fun concat(byte1: ByteArray, byte2: ByteArray, byte3: ByteArray): ByteArray? {
			val temp1 = when {
				byte1 == null -> byte2
				byte2 != null -> {
					// byte2 is written at offset byte1.size, so sizes 2 and 3 give a 5-byte array
					// with byte2 at indices 2..4.
					ByteArray(byte1.size + byte2.size).also { array ->
						System.arraycopy(byte1, 0, array, 0, byte1.size)
						System.arraycopy(byte2, 0, array, byte1.size, byte2.size)
					}
				}
				else -> byte1
			}

			return if (temp1 != null) {
				when {
					byte3 == null -> temp1
					else -> {
						// byte3 follows the first two arrays, so a 5-byte temp1 and a 1-byte byte3
						// give 6 bytes with byte3 at index 5.
						ByteArray(temp1.size + byte3.size).also { array ->
							System.arraycopy(temp1, 0, array, 0, temp1.size)
							System.arraycopy(byte3, 0, array, temp1.size, byte3.size)
						}
					}
				}
			} else byte3
		}

		/**
		 * CalendarArray同士の結合
		 * @param calendars1 配列1
		 * @param calendars2 配列2
		 * @return 結合されたCalendarArray
		 */
		fun concat(calendars1: Array<Calendar>?, calendars2: Array<Calendar>?): Array<Calendar>? {
			// When one side is null, the other array itself is returned, not a copy.
			return if (calendars1 == null) calendars2
			else if (calendars2 == null) calendars1
			else {
				ArrayList<Calendar>().apply {
					calendars1.forEach { this.add(it) }
					calendars2.forEach {
						this.add(it)
					}
				}.toTypedArray()
			}
		}

		/**
		 * HashMapExArray同士の結合
		 * @param array1 対象となる配列1
		 * @param array2 対象となる配列2
		 * @return array1とarray2の2つの内容を結合した新しい配列
		 */
		fun concat(array1: Array<HashMapEX>?, array2: Array<HashMapEX>?): Array<HashMapEX>? {
			return if (array1 == null) array2
			else if (array2 == null) array1
			else {
				@Suppress("UNCHECKED_CAST")
				val output = arrayOfNulls<HashMapEX>(array1.size + array2.size) as Array<HashMapEX>

				run {
					var i = 0
					while (i <= array1.size - 1) {
						output[i] = array1[i]
						i++
					}
				}

				var i = 0

				while (i <= array2.size - 1) {
					// array2 starts right after array1, so an array1 of size 2 puts array2[0] at
					// index 2.
					output[array1.size + i] = array2[i]
					i++
				}

				return output
			}
		}
	}
}
