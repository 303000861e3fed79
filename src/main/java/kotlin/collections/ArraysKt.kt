/*
 * Provides top-level wrappers over standard Kotlin array operations: joining elements into
 * strings, sorting, zipping, copying ranges and filling. Several joiners replace null string
 * arguments with the standard defaults. Some copy and join functions take an integer mask whose
 * bits pick a default argument over the one passed in. The functions work directly on the arrays
 * they receive, so copies and fills change the caller's destination array.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

import java.io.IOException
import unnamed.ComparatorByKind

// The mask marks the arguments that take their default values; no limit is passed, so none applies,
// a null string argument always stands for its default.
fun A(
    array: Array<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    mask: Int
): String = array.joinToString(
    separator ?: ", ",
    prefix ?: "",
    postfix ?: "",
    -1,
    "...",
    transform
)

/**
 * Joins with a bare comma and brackets, so shorts 1 and 2 give "[1,2]" and an empty array gives
 * "[]".
 */
fun B(array: ShortArray): String = array.joinToString(",", "[", "]")

/**
 * Sorts the array in place, and the sort is stable: elements that compare equal keep their order.
 */
fun C(array: Array<Any?>, comparator: ComparatorByKind) {
    array.sortWith(comparator)
}

/**
 * Pairs take the array element first and stop at the shorter input, so three array elements and
 * two list items give two pairs.
 */
fun D(list: List<Any?>, array: Array<Any?>): List<Pair<Any?, Any?>> = array.zip(list)

/**
 * Copies the half-open range startIndex until endIndex. The destination needs room for endIndex
 * minus startIndex elements from destinationOffset, otherwise copyInto throws.
 */
fun j(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun k(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * The source and destination may be the same array, even with overlapping ranges.
 */
fun l(source: Array<Any?>, destinationOffset: Int, destination: Array<Any?>, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun m(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

// Bit 8 of the mask selects the whole array as the end index.
fun n(endIndex: Int, mask: Int, source: IntArray, destination: IntArray) {
    // Always copies from index 0 to position 0; with mask 8 and a five-element source, all five
    // values are copied whatever endIndex holds.
    source.copyInto(destination, 0, 0, if ((mask and 8) != 0) source.size else endIndex)
}

// Bits 4 and 8 of the mask select the default start and end index.
fun o(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int, mask: Int) {
    // With mask 12, the whole source is copied; with mask 4, elements 0 until endIndex are copied.
    source.copyInto(
        destination,
        0,
        if ((mask and 4) != 0) 0 else startIndex,
        if ((mask and 8) != 0) source.size else endIndex
    )
}

fun p(source: FloatArray, destination: FloatArray) {
    // Copies the whole source to the start of the destination, which must be at least as long.
    source.copyInto(destination)
}

fun q(source: Array<Any?>, destination: Array<Any?>, endIndex: Int, mask: Int) {
    source.copyInto(destination, 0, 0, if ((mask and 8) != 0) source.size else endIndex)
}

/**
 * Every slot receives the same element reference.
 */
fun r(element: Any?, array: Array<Any?>) {
    array.fill(element)
}

fun s(array: IntArray) {
    array.fill(-1)
}

fun t(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    // Appends to the given builder with the default ", " separator, so elements 1 and 2 add "<1,
    // 2>".
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

@Throws(IOException::class)
fun u(
    array: ByteArray,
    separator: String?,
    prefix: String?,
    postfix: String?,
    limit: Int,
    transform: ((Byte) -> CharSequence)?,
    mask: Int
): String = array.joinToString(
    separator ?: ", ",
    prefix ?: "",
    postfix ?: "",
    if ((mask and 8) != 0) -1 else limit,
    "...",
    transform
)

@Throws(IOException::class)
fun v(array: CharArray, transform: ((Char) -> CharSequence)?): String =
    array.joinToString("", transform = transform)

fun w(array: DoubleArray): String = array.joinToString(",", "[", "]")

fun x(array: FloatArray): String = array.joinToString(",", "[", "]")

fun y(array: IntArray): String = array.joinToString(",", "[", "]")

fun z(array: LongArray): String = array.joinToString(",", "[", "]")
