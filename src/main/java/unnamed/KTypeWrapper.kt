/*
 * Wraps a KType and delegates annotations, arguments, classifier, nullability and hashCode to it.
 * Equality holds only against another KTypeWrapper whose wrapped type equals this one and whose
 * KClass classifiers map to the same Java class; a non-class classifier never compares equal.
 */
package unnamed

import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

class KTypeWrapper(val wrapped: KType) : KType {
    override val annotations: List<Annotation>
        get() = wrapped.annotations

    override val arguments: List<KTypeProjection>
        get() = wrapped.arguments

    override val classifier: KClassifier?
        get() = wrapped.classifier

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        val type = (other as? KTypeWrapper)?.wrapped
        if (wrapped != type) return false
        val cls1 = wrapped.classifier as? KClass<*> ?: return false
        return ((other as? KType)?.classifier as? KClass<*>)?.let { cls2 ->
            cls1.java == cls2.java
        } ?: false
    }

    override val isMarkedNullable: Boolean
        get() = wrapped.isMarkedNullable

    override fun hashCode(): Int = wrapped.hashCode()

    override fun toString(): String = "KTypeWrapper: $wrapped"
}
