/*
 * Contract mapping a Kotlin class reference to a resolved object.
 */
package unnamed;

import kotlin.reflect.KClass;

public interface ClassResolver {
    Object resolve(KClass kClass);
}
