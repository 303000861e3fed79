/*
 * Adapts an element serializer to object arrays. The casts show which form each method takes:
 * sizeOfList, toArray and insert work on an ArrayList, while iterator and lengthOfArray work on an
 * Array.
 */
package unnamed

import java.util.ArrayList
import kotlin.reflect.KClass

/**
 * Obj配列シリアライザー
 */
internal class ObjectArraySerializer<E>(private val elementClass: KClass<Any>, elementSerializer: Serializer) :
    TypeAdapter(elementSerializer) {
    override val descriptor: SerialDescriptor = DescriptorHolder(elementSerializer.descriptor, 0.toByte())
    override fun sizeOfList(o: Any?): Int {
        @Suppress("UNCHECKED_CAST") val itemList = o as ArrayList<E>?
        return itemList!!.size
    }

    override fun iterator(o: Any?): Iterator<E> {
        @Suppress("UNCHECKED_CAST") val array: Array<Any?>? = o as Array<Any?>?
        return array!!.iterator() as Iterator<E>
    }

    override fun lengthOfArray(o: Any?): Int {
        val arr = o as Array<Any?>?
        return arr!!.size
    }

    override fun toArray(o: Any?): Array<*> {
        @Suppress("UNCHECKED_CAST") val itemList = o as ArrayList<E>?
        return itemList!!.toArray(java.lang.reflect.Array.newInstance(elementClass.java, itemList.size) as Array<E>) as Array<*>
    }

    override fun insert(i: Int, o: Any?, value: Any?) {
        @Suppress("UNCHECKED_CAST") val destinationList = o as ArrayList<Any?>?
        destinationList!!.add(i, value)
    }

    override fun toList(o: Any?): List<E> {
        throw NullPointerException()
    }
}
