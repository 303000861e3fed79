/*
 * Wraps another descriptor to mark it nullable: every query is forwarded to delegate except b,
 * which is fixed to true, and h, which returns the delegate's h() with '?' appended. Element names
 * are read once at construction to serve keys, and equality depends only on the delegate.
 */
package unnamed

class NullableDescriptor(@JvmField val delegate: td4) : td4, KeySupplier {
    /**
     * Computed once at construction and returned by h() from then on.
     */
    @JvmField
    val serialName: String = delegate.h() + '?'
    @JvmField
    val elementNames: Set<String> = DescriptorUtils.elementNames(delegate)

    override val kind: AppConfig
        get() = delegate.kind

    override fun b(): Boolean {
        return true
    }

    override val annotations: List<Annotation>
        get() = delegate.annotations

    override fun f(index: Int): List<Annotation> {
        return delegate.f(index)
    }

    override fun g(index: Int): td4 {
        return delegate.g(index)
    }

    override fun i(index: Int): Boolean {
        return delegate.i(index)
    }

    override fun c(name: String): Int {
        return delegate.c(name)
    }

    override fun e(index: Int): String {
        return delegate.e(index)
    }

    override fun d(): Int {
        return delegate.d()
    }

    override val isInline: Boolean
         get() = delegate.isInline

    override fun h(): String {
        return serialName
    }

    override fun keys(): Set<String> = elementNames

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NullableDescriptor) return false
        if (delegate != other.delegate) return false
        return true
    }

    /**
     * The hash is 31 times the delegate's hash, which stays consistent with equals comparing only
     * the delegate.
     */
    override fun hashCode(): Int {
        var result = delegate.hashCode()
        result = 31 * result
        return result
    }

    override fun toString(): String = "$delegate?"
}
