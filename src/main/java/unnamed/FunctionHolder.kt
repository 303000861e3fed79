/*
 * Exposes EmitReference, cast to a three-argument function, as a static field.
 */
package unnamed

object FunctionHolder {
    @JvmField
    val callback = EmitReference as Function3<Any?, Any?, Any?, Any?>
}
