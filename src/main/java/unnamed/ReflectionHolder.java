/*
 * Singleton whose static initializer resolves DefaultsHolder's Kotlin class simple name and fixes
 * mode to MultiTypeHandler.rawHandler.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;

public final class ReflectionHolder {
    public static final ReflectionHolder INSTANCE;
    public static final MultiTypeHandler mode;

    static {
        ReflectionHolder instance = new ReflectionHolder();
        INSTANCE = instance;

        Reflection.getOrCreateKotlinClass(DefaultsHolder.class).getSimpleName();
        mode = MultiTypeHandler.rawHandler;
    }
}
