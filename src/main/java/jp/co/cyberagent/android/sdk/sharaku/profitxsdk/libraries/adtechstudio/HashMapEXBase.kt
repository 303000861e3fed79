/*
 * A string-to-string map that keeps insertion order through LinkedHashMap. It adds null-tolerant
 * lookups, Int-keyed helpers and array snapshots of keys and values. Most overrides forward
 * straight to the superclass. The behavioural differences are that put returns an empty string in
 * place of null, and that Int keys are turned into decimal strings, so put(5, v) and put("5", v)
 * address the same entry.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

public open class HashMapEXBase : LinkedHashMap<String, String>() {
    companion object {
    }

    /**
     * A null key reports false instead of reaching containsKey.
     */
    public fun has(key: String?): Boolean {
        if (key == null) {
            return false
        }

        return super.containsKey(key)
    }

    public override fun remove(key: String): String? {
        return super.remove(key)
    }

    // Returns "" instead of null when the key had no previous value
    public override fun put(key: String, value: String): String {
        return (super.put(key, value) ?: "")
    }

    public override fun get(key: String): String? {
        return super.get(key)
    }

    /**
     * toTypedArray builds a new array in insertion order, so later changes to the map do not show
     * up in it.
     */
    public fun getKeys(): Array<String> {
        return keys.toTypedArray()
    }

    public fun getValues(): Array<String> {
        return values.toTypedArray()
    }

    public fun has(key: Int): Boolean {
        // has(5) looks up the key "5".
        return has(String.format("%d", key))
    }

    public fun put(key: Int, `val`: String): String {
        return put(String.format("%d", key), `val`)
    }

    override val size: Int
        get() {
            return super.size
        }

    override val keys: MutableSet<String>
        public get() {
            return super.keys
        }

    override val values: MutableCollection<String>
        public get() {
            return super.values
        }

    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        public get() {
            return super.entries
        }

    /**
     * Builds a new HashMapEX and copies every entry into it with putAll. The result is never null
     * despite the nullable return type.
     */
    public fun copy(): HashMapEX? {
        return HashMapEX().also { it.putAll(this) }
    }

    public override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    public override fun containsValue(value: String): Boolean {
        return super.containsValue(value)
    }

    public override fun getOrDefault(key: String, defaultValue: String): String {
        return super.getOrDefault(key, defaultValue)
    }

    public override fun remove(key: String, value: String): Boolean {
        return super.remove(key, value)
    }

    public fun remove(key: Int): String {
        // The !! throws NullPointerException when the key is absent, whereas remove(String)
        // returns null.
        return super.remove(String.format("%d", key))!!
    }
}
