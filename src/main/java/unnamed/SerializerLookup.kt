package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

object SerializerLookup {

    /**
     * Lookup a serializer tied to the given class, using the provided [type arguments][typeArgumentsSerializers].
     *
     * Returns `null` if this class and its companion doesn't define a serializer.
     */
    @JvmStatic
    fun findSerializer(kc: KClass<*>, vararg typeArgumentsSerializers: hg2): hg2? {
        // Enums with neither the serializer annotation nor the opt-out get a descriptor built from
        // their constants; annotated enums go on to the reflective lookups below.
        val jClass = kc.java
        if (jClass.isEnum
            && jClass.getAnnotation(SerializeWithAnnotation::class.java) == null
            && jClass.getAnnotation(SerializerOptOut::class.java) == null
        ) {
            @Suppress("UNCHECKED_CAST")
            return EnumDescriptor2(jClass.canonicalName, jClass.enumConstants as Array<Enum<*>>)
        }
        // Any failure, such as no "Companion" field or denied access, yields null so the next
        // lookup runs.
        val companionInstance = runCatching {
            val companionField = jClass.getDeclaredField("Companion")
            companionField.isAccessible = true
            companionField.get(null)
        }.getOrNull()
        var result = companionInstance?.let { invokeSerializerMethod(it, *typeArgumentsSerializers) }
        // Skips kotlin.* and java.* classes, and also classes with a null canonical name (local or
        // anonymous), since null == false is not true.
        if (result == null && jClass.canonicalName?.startsWith("kotlin.") == false && jClass.canonicalName?.startsWith("java.") == false) {
            result = instanceSerializer(jClass)
        }
        if (result == null) {
            // A static field whose type carries the companion marker may provide the serializer.
            val companion = jClass.declaredFields
                .firstOrNull { Modifier.isStatic(it.modifiers) && it.type.getAnnotation(CompanionSerializerMarker::class.java) != null }
                ?.let { runCatching { it.apply { isAccessible = true }.get(null) }.getOrNull() }
            if (companion != null) {
                result = invokeSerializerMethod(companion, *typeArgumentsSerializers)
            }
        }
        if (result == null) {
            result = try {
                // Exactly one nested "$serializer" class is accepted. Zero or several, a missing
                // INSTANCE, or a value that is not hg2 all give null.
                jClass.declaredClasses.filter { it.simpleName == "\$serializer" }
                    .let { if (it.size == 1) it[0] else null }
                    ?.getField("INSTANCE")
                    ?.get(null) as? hg2
            } catch (e: NoSuchFieldException) {
                null
            }
        }
        if (result != null) {
            return result
        }
        // Reached only after every lookup failed.
        if (jClass.getAnnotation(SerializerOptOut::class.java) != null
            || jClass.getAnnotation(SerializeWithAnnotation::class.java)?.with == dp3::class
        ) {
            return dp3(jClass.kotlin)
        }
        return null
    }

    /**
     * Looks up companion object instance method `serializer`, and invokes it.
     *
     * @param companion companion object instance instance.
     * @param typeArguments serializers to be passed as arguments to `serializer`; both the method signature and those objects define the generic type signature of this class / type.
     */
    @JvmStatic
    fun invokeSerializerMethod(companion: Any, vararg typeArguments: hg2): hg2? {
        return try {
            // The parameter count must match, e.g. two type arguments look up serializer(hg2,
            // hg2).
            val method = companion.javaClass.getDeclaredMethod("serializer", *Array(typeArguments.size) { hg2::class.java })
            method.invoke(companion, *typeArguments) as? hg2
        } catch (e: NoSuchMethodException) {
            null
        } catch (e: InvocationTargetException) {
            // Rethrows the underlying cause, taking the wrapper's message when the cause has none.
            throw e.cause?.let { InvocationTargetException(it, it.message ?: e.message) } ?: e;
        }
    }

    /** Lookup a serializer using field `INSTANCE` and method `serializer()` in the class `cls`. */
    private fun instanceSerializer(cls: Class<*>): hg2? {
        // Requires exactly one static INSTANCE field typed as the class itself.
        val instanceField = cls.declaredFields
            .filter { it.name == "INSTANCE" && it.type == cls && Modifier.isStatic(it.modifiers) }
            .let { if (it.size == 1) it[0] else null }
            ?: return null
        val instance = instanceField.get(null)
        // methods includes inherited public ones, and exactly one no-arg serializer() returning
        // hg2 must match.
        val serializerMethod = cls.methods
            .filter { it.name == "serializer" && it.parameterTypes.isEmpty() && it.returnType == hg2::class.java }
            .let { if (it.size == 1) it[0] else null }
            ?: return null
        return serializerMethod.invoke(instance) as? hg2
    }
}
