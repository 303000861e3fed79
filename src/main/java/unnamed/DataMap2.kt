/*
 * Holds a string-keyed map of values with equality and hashing that compare array values by deep
 * content rather than identity. A shared empty INSTANCE is created once and handed to
 * ThemeColors.prepareData.
 */
package unnamed

import java.util.Objects
import kotlin.collections.contentDeepEquals
import kotlin.collections.contentDeepHashCode

class DataMap2(map:LinkedHashMap<String, Any?>) {
    /**
     * Copies into a plain HashMap, so the caller's map can change without affecting this object,
     * but insertion order is not kept.
     */
    @JvmField val map:HashMap<String, Any?> = HashMap<String, Any?>(map)

    constructor(source:DataMap2) : this(LinkedHashMap<String, Any?>(source.map))

    fun getString(key:String):String? {
        return map[key] as? String
    }

    fun containsString(key:String):Boolean {
        // Returns false when the key is missing or maps to null.
        return String::class.java.isAssignableFrom(map[key]?.javaClass ?: return false)
    }

    override fun equals(other:Any?):Boolean {
        if(this===other) return true; if(other==null || other.javaClass!=this.javaClass) return false
        val o1=map; val o2 = (other as DataMap2).map
        val s1=o1.keys; val s2=o2.keys; if(s1!=s2) return false
        // A null is equal only to another null, and arrays on both sides are compared element by
        // element, deeply.
        for(k in s1) { val v1 = o1[k]; val v2 = o2[k]; if(v1==null || v2==null) { if(v1!==v2) return false }
            else if(v1 is Array<*>&&v2 is Array<*>) { val v1a=v1; val v2a=v2
                if(!v1a.contentDeepEquals(v2a)) return false
            } else if(v1!=v2) return false
        }
        return true
    }

    override fun hashCode():Int {
        var code=0
        // For array values, it xors the key hash with the deep content hash in place of the entry
        // hash. That keeps hashCode consistent with the deep equals above.
        for(e in map.entries) { val v0 = e.value; code+=if(v0 is Array<*>) Objects.hashCode(e.key) xor v0.contentDeepHashCode() else e.hashCode() }
        return code*31
    }

    override fun toString():String {
        val sb=StringBuilder("Data {")
        return StringBuilders.appendAndBuild(map.entries.joinToString(transform=ConfigSource(1)), "}", sb)
    }

    companion object {
        @JvmField val INSTANCE:DataMap2 = DataMap2(LinkedHashMap<String, Any?>()).also { ThemeColors.prepareData(it) }
    }
}
