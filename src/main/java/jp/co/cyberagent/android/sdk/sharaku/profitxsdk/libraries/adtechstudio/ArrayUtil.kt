/*
 * Provides helpers for string, HashMapEX and Hashtable arrays: range checks, de-duplication,
 * copying and random reordering, plus the NOT_FOUND value that the find helpers return. The
 * HashMapEX and Hashtable shuffles first build an array of indices 0..n-1. They reorder it with
 * shuffleIndices, which draws from MathUtil.rand, and then read the elements through the shuffled
 * indices into a new array, so the input array keeps its order.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import java.util.Hashtable

class ArrayUtil() : ArrayUtilCastSupport() {
    companion object {
        /**
         * Returned by the find helpers when no element matches; -1 can never be a valid array
         * index.
         */
        const val NOT_FOUND: Int = -1

        /**
         * インデックス配列の内容をシャッフルする
         * @param indices 対象となる配列
         * @return シャッフルした新しい配列
         */
        private fun shuffleIndices(indices: IntArray): IntArray {
            val length = indices.size
            //結果配列
            val outcome = IntArray(length)
            // The indices are copied first so that the caller's array keeps its order.
            var k = 0

            while (k <= indices.size - 1) {
                outcome[k] = indices[k]
                k++
            }

            var i = 0

            // Each position i is swapped with a position j taken as MathUtil.rand() modulo the
            // length, so a length of 4 and a non-negative rand give j in 0..3. With length 0 this
            // loop never runs, so the modulo by zero is never reached.
            while (i <= length - 1) {
                val j = MathUtil.rand() % length
                val temp = outcome[j]
                outcome[j] = outcome[i]
                outcome[i] = temp
                i++
            }

            return outcome
        }

        /**
         * 指定したインデックスが指定した配列の範囲内か否かを判定する
         * @param values 対象の配列
         * @param index 対象のインデックス
         * @return 指定したインデックスが妥当である場合、true
         */
        fun has(values: Array<String>, index: Int): Boolean {
            return if (StringUtilEmptySupport.empty(values)) {
                false
            } else {
                // For three elements the valid range is 0..2, so both -1 and 3 give false.
                index in 0..values.size - 1
            }
        }

        /**
         * 配列の内容をコピーする
         * @param in 対象の配列
         * @return 入力された配列内容をコピーして返す / 引数がnullの場合、null
         */
        fun shuffle(`in`: Array<String>?): Array<String>? {
            // Returns a new array with the elements in their original order and does not reorder
            // them; null input gives null.
            return if (`in` == null) {
                null
            } else {
                val output = Array(`in`.size) { "" }
                var i = 0

                while (i <= `in`.size - 1) {
                    output[i] = `in`[i]
                    i++
                }

                output
            }
        }

        /**
         * 配列内の重複する要素を削除する
         * @param arrays 対象の配列
         * @return 配列内の重複した要素を除去した配列
         */
        fun unique(arrays: Array<String>): Array<String> {
            // Keeps the first occurrence of each value in input order, so [a, b, a, c] gives [a,
            // b, c]; contains scans the list again for every element.
            val tempList = ArrayList<String>()

            arrays.forEach {
                if (!tempList.contains(it)) {
                    tempList.add(it)
                }
            }

            return tempList.toTypedArray()
        }

        /**
         * 指定したインデックスが指定した配列の範囲内か否かを判定する
         * @param values 対象の配列
         * @param index 対象のインデックス
         * @return 指定したインデックスが妥当である場合、true
         */
        fun has(values: Array<HashMapEX?>, index: Int): Boolean {
            return if (HashMapEX.empty(values)) {
                false
            } else {
                index in 0..values.size - 1
            }
        }

        /**
         * 配列の内容をシャッフルする
         * @param array 対象の配列
         * @return 入力された配列内容をシャッフルして返す
         */
        fun shuffle(array: Array<HashMapEX>): Array<HashMapEX> {
            // The shuffle reorders positions, not elements: for three elements, [0,1,2] might
            // become [2,0,1], which yields array[2], array[0], array[1].
            val intArray = IntArray(array.size)
            var i = 0

            while (i <= array.size - 1) {
                intArray[i] = i
                i++
            }

            val shuffledArray = shuffleIndices(intArray)
            val tempList = ArrayList<HashMapEX>()
            i = 0

            while (i <= array.size - 1) {
                tempList.add(array[shuffledArray[i]])
                i++
            }

            return tempList.toTypedArray()
        }

        /**
         * 配列内の重複する要素を削除する
         * @param arrays 対象のリスト
         * @return 配列内の重複した要素を除去した配列 / 引数がnullの場合、null
         */
        fun unique(arrays: List<String>?): List<String>? {
            // Null input gives null; otherwise the list gets the same first-occurrence filtering
            // as the array version and is returned as a new list.
            return if (arrays == null) {
                null
            } else {
                val tempList = ArrayList<String>()
                arrays.forEach {
                    if (!tempList.contains(it)) {
                        tempList.add(it)
                    }
                }

                tempList
            }
        }

        /**
         * 配列の内容をシャッフルする
         * @param array 対象の配列
         * @return 入力された配列内容をシャッフルして返す
         */
        fun shuffle(array: Array<Hashtable<String, String>>): Array<Hashtable<String, String>> {
            // Uses the same index shuffle as the HashMapEX version; the result holds the same
            // Hashtable references, not copies.
            val intArray = IntArray(array.size)
            var i = 0

            while (i <= array.size - 1) {
                intArray[i] = i
                i++
            }

            val shuffledArray = shuffleIndices(intArray)
            val tempList = ArrayList<Hashtable<String, String>>()
            i = 0

            while (i <= array.size - 1) {
                tempList.add(array[shuffledArray[i]])
                i++
            }

            return tempList.toTypedArray()
        }
    }

    //region Indexed Keys
    class Keys {
    }
    //endregion
}
