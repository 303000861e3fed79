/*
 * Copies the tail of an array, starting at a given offset, into a new array, with one overload
 * each for String, Rect, HashMapEX, File and bytes. Each overload computes the copy length as
 * array length minus offset and clamps it at zero. It then allocates a buffer of that length and
 * copies element by element. The object overloads cast the nullable buffer back to a non-null
 * array type, which holds because every slot is written whenever the length is positive.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.graphics.Rect
import java.io.File

open class ArrayUtilSliceSupport {
    companion object {
        fun slice(array: Array<String>, offset: Int): Array<String>? {
            if (array == null) {
                return arrayOf()
            }

            // Example: length 5 with offset 2 gives size 3, and indexes 2..4 are copied into
            // buffer slots 0..2. Offset 7 gives -2, which is clamped to 0, so an empty array comes
            // back.
            var size: Int = array.size - offset
            if (size < 0) {
                size = 0
            }

            var buffer = arrayOfNulls<String>(size)
            var max = offset + size
            // offset < max holds exactly when size is positive; without this guard the do-while
            // would run once and read past the end for a zero-length slice.
            if (offset < max) {
                var i = offset
                do {
                    buffer[i - offset] = array[i]
                } while (++i < max)
            }

            // Every slot from 0 to size-1 was assigned above, so no null remains behind the cast.
            return buffer as Array<String>
        }

        fun slice(array: Array<Rect>, offset: Int): Array<Rect>? {
            if (array == null) {
                return arrayOf()
            }

            var size: Int = array.size - offset
            if (size < 0) {
                size = 0
            }

            var buffer = arrayOfNulls<Rect>(size)
            var max = offset + size
            if (offset < max) {
                var i = offset
                do {
                    buffer[i - offset] = array[i]
                } while (++i < max)
            }

            return buffer as Array<Rect>
        }

        fun slice(array: Array<HashMapEX>, offset: Int): Array<HashMapEX>? {
            if (array == null) {
                return arrayOf()
            }

            var size: Int = array.size - offset
            if (size < 0) {
                size = 0
            }

            var buffer = arrayOfNulls<HashMapEX>(size)
            var max = offset + size
            if (offset < max) {
                var i = offset
                do {
                    buffer[i - offset] = array[i]
                } while (++i < max)
            }

            return buffer as Array<HashMapEX>
        }

        fun slice(array: Array<File>, offset: Int): Array<File>? {
            if (array == null) {
                return arrayOf()
            }

            var size = array.size - offset
            if (size < 0) {
                size = 0
            }

            var buffer = arrayOfNulls<File>(size)
            var max = offset + size
            if (offset < max) {
                var i = offset
                do {
                    buffer[i - offset] = array[i]
                } while (++i < max)
            }

            return buffer as Array<File>
        }

        /**
         * Unlike the object overloads, which return an empty array for null input, this one
         * returns null; a clamped size of zero yields an empty ByteArray.
         */
        fun slice(array: ByteArray, offset: Int): ByteArray? {
            if (array == null) {
                return null
            }

            var size: Int = array.size - offset
            if (size < 0) {
                size = 0
            }

            var bytes = ByteArray(size)
            var max = offset + size
            if (offset < max) {
                var index = offset
                do {
                    bytes[index - offset] = array[index]
                } while (++index < max)
            }

            return bytes
        }
    }

}
