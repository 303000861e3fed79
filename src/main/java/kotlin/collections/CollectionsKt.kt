/*
 * Provides top-level wrappers over standard Kotlin collection functions. Most return new lists,
 * sets or arrays and leave their input unchanged, while c, d, e, x, y and z change the collection
 * passed in. The two join functions replace null string arguments with the standard defaults and
 * let a mask bit choose an unlimited join.
 */
@file:JvmName("CollectionsKt")

package kotlin.collections

import java.util.AbstractSet
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.sequences.Sequence
import unnamed.DispatchingLambda
import unnamed.MultiTypeHandler2
import unnamed.SearchComparator

/**
 * Returns a new reversed copy, unlike g, which returns a view that reflects later changes to the
 * list.
 */
fun A(list: ArrayList<Any?>): List<Any?> = list.reversed()

fun B(list: ArrayList<Any?>): List<Any?> = list.shuffled()

/**
 * Throws when the collection is empty or holds more than one element.
 */
fun C(collection: Collection<Any?>): Any? = collection.single()

/**
 * Returns null for an empty collection, for more than one element, and also when the only element
 * is null.
 */
fun D(collection: Collection<Any?>): Any? = collection.singleOrNull()

/**
 * A negative count throws; a count above the size returns every element.
 */
fun E(count: Int, list: List<Any?>): List<Any?> = list.take(count)

fun F(list: ArrayList<Boolean>): BooleanArray = list.toBooleanArray()

fun G(list: ArrayList<Byte>): ByteArray = list.toByteArray()

fun H(list: ArrayList<Any?>): HashSet<Any?> = list.toHashSet()

fun I(list: ArrayList<Int>): IntArray = list.toIntArray()

fun J(list: List<Long>): LongArray = list.toLongArray()

fun K(set: Set<Any?>): Set<Any?> = set.toMutableSet()

fun L(set: Set<Any?>, other: Set<Any?>): Set<Any?> = set.union(other)

/**
 * Splits the list into chunks of 20 and keeps the partial last one, so 45 elements give chunks of
 * 20, 20 and 5.
 */
fun M(list: List<Any?>): List<List<Any?>> = list.windowed(20, 20, true)

/**
 * The result is as long as the shorter input.
 */
fun N(iterable: Iterable<Any?>, collection: Collection<Any?>): List<Pair<Any?, Any?>> = iterable.zip(collection)

fun c(elements: Iterable<Any?>, collection: MutableCollection<Any?>) {
    collection.addAll(elements)
}

fun d(collection: MutableCollection<Any?>, sequence: Sequence<Any?>) {
    collection.addAll(sequence)
}

fun e(collection: MutableCollection<Any?>, elements: Array<Any?>) {
    collection.addAll(elements)
}

fun f(collection: Collection<Any?>, predicate: (Any?) -> Boolean): Boolean = collection.all(predicate)

fun g(list: ArrayList<Any?>): List<Any?> = list.asReversed()

/**
 * An empty list gives NaN.
 */
fun h(list: ArrayList<Double>): Double = list.average()

/**
 * The list must be sorted in ascending natural order. A missing element returns minus its
 * insertion point minus one.
 */
fun i(list: List<SearchComparator>, element: SearchComparator): Int = list.binarySearch(element)

fun j(count: Int, list: List<Any?>): List<Any?> = list.drop(count)

fun k(klass: Class<Any>, list: List<Any?>): List<Any> = list.filterIsInstance(klass)

fun l(list: List<Any?>): List<Any> = list.filterNotNull()

/**
 * Throws NoSuchElementException on an empty collection, like r below; s returns null instead.
 */
fun m(collection: Collection<Any?>): Any? = collection.first()

fun n(list: ArrayList<Iterable<Any?>>): List<Any?> = list.flatten()

fun o(list: List<Any?>, element: MultiTypeHandler2): Int = list.indexOf(element)

// The mask marks the arguments that take their default values; only the limit needs it,
// a null string argument always stands for its default.
fun p(
    collection: Collection<Any?>,
    builder: StringBuilder,
    separator: String?,
    prefix: String?,
    postfix: String?,
    limit: Int,
    transform: ((Any?) -> CharSequence)?,
    mask: Int
): Appendable = collection.joinTo(
    builder,
    separator ?: ", ",
    prefix ?: "",
    postfix ?: "",
    if ((mask and 16) != 0) -1 else limit,
    "...",
    transform
)

fun q(
    iterable: Iterable<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    limit: Int,
    transform: ((Any?) -> CharSequence)?,
    mask: Int
): String = iterable.joinToString(
    separator ?: ", ",
    prefix ?: "",
    postfix ?: "",
    if ((mask and 8) != 0) -1 else limit,
    "...",
    transform
)

fun r(collection: Collection<Any?>): Any? = collection.last()

fun s(collection: Collection<Any?>): Any? = collection.lastOrNull()

fun t(collection: Collection<Any?>, transform: (Any?) -> Any?): List<Any?> = collection.map(transform)

fun <T : Comparable<T>> u(list: ArrayList<T>): T? = list.minOrNull()

/**
 * Removes only the first element equal to the string "value", so ["value", "x", "value"] gives
 * ["x", "value"].
 */
fun v(iterable: Iterable<Any?>): List<Any?> = iterable.minus("value")

/**
 * Drops every element contained in the set, however often it occurs.
 */
fun w(list: List<Any?>, set: Set<Any?>): List<Any?> = list.minus(set)

fun x(list: CopyOnWriteArrayList<Any?>, predicate: DispatchingLambda) {
    list.removeAll(predicate)
}

fun y(list: MutableList<Any?>) {
    // Changes the list in place and throws NoSuchElementException when it is empty.
    list.removeFirst()
}

fun z(set: AbstractSet<Any?>, predicate: (Any?) -> Boolean) {
    // Keeps only the elements matching the predicate, removing the rest from the set itself.
    set.retainAll(predicate)
}
