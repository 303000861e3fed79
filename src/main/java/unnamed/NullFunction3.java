/*
 * Three-argument Kotlin function that ignores its arguments and always returns null.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class NullFunction3 implements Function3 {

    public static final NullFunction3 instance = new NullFunction3();

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return null;
    }

}
