/*
 * Keeps at most maxSize key-value pairs and evicts the least recently used, counting each entry as
 * one unit. A LinkedHashMap in access order holds the entries; put inserts and then calls
 * trimToSize, which removes entries from the eldest end until the count fits. Map and counter
 * updates run under the object's lock, and the hit and miss counters feed toString.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

class LruCache<K : Any, V : Any> constructor(maxSize: Int) {
  private val map: LinkedHashMap<K, V>

  /** Number of entries in this cache.  */
  private var size: Int = 0
  private val maxSize: Int

  private var putCount: Int = 0
  private var evictionCount: Int = 0
  private var hitCount: Int = 0
  private var missCount: Int = 0

  init {
    if (maxSize <= 0) {
      throw IllegalArgumentException("maxSize <= 0")
    }
    this.maxSize = maxSize
    // The true flag orders entries by access, so each get or put moves its entry to the tail and
    // the head is the least recently used.
    this.map = LinkedHashMap<K, V>(0, 0.75f, true)
  }

  private fun trimToSize(maxSize: Int) {
    while (true) {
      val key: K
      val value: V

      synchronized(this) {
        if (size < 0 || map.isEmpty() && size != 0) {
          throw IllegalStateException(javaClass.name + ".sizeOf() is reporting inconsistent results!")
        }

        // evictAll passes -1, which size never reaches, so then only an empty map ends the loop.
        if (size <= maxSize || map.isEmpty()) {
          return
        }

        val toEvict = map.entries.iterator().next()
        key = toEvict.key
        value = toEvict.value
        map.remove(key)
        size--
        evictionCount++
      }
    }
  }

  @Synchronized
  fun createCount(): Int {
    return 0
  }

  fun evictAll() {
    trimToSize(-1) // -1 evicts every entry
  }

  @Synchronized
  fun evictionCount(): Int {
    return evictionCount
  }

  operator fun get(key: K): V? {

    if (key == null) {
      throw NullPointerException("key == null")
    }

    var mapValue: V?
    synchronized(this) {
      mapValue = map.get(key)
      if (mapValue != null) {
        hitCount++
        return mapValue
      }
      missCount++
    }
    return null
  }

  @Synchronized
  fun hitCount(): Int {
    return hitCount
  }

  @Synchronized
  fun maxSize(): Int {
    return maxSize
  }

  @Synchronized
  fun missCount(): Int {
    return missCount
  }

  fun put(key: K, value: V): V? {
    if (key == null || value == null) {
      throw NullPointerException("key == null || value == null")
    }

    var previous: V?
    synchronized(this) {
      putCount++
      size++
      previous = map.put(key, value)
      if (previous != null) {
        size--
      }
    }

    // Trimming runs after insertion, so the new entry, now at the tail, is the last to be evicted.
    trimToSize(maxSize)

    return previous
  }

  @Synchronized
  fun putCount(): Int {
    return putCount
  }

  fun remove(key: K): V? {
    if (key == null) {
      throw NullPointerException("key == null")
    }

    var previous: V?
    synchronized(this) {
      previous = map.remove(key)
      if (previous != null) {
        size--
      }
    }
    return previous
  }

  @Synchronized
  fun size(): Int {
    return size
  }

  @Synchronized
  fun snapshot(): Map<K, V> {
    return LinkedHashMap(map)
  }

  @Synchronized
  override fun toString(): String {
    val accesses = hitCount + missCount
    // Rounds down: 1 hit and 2 misses give 100*1/3 = 33.
    val hitPercent = if (accesses != 0) 100 * hitCount / accesses else 0
    return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", maxSize, hitCount, missCount, hitPercent)
  }
}
