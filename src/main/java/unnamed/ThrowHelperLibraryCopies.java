/*
 * Library copies moved out of ThrowHelper, unchanged: the Pangle SDK's geckox preload error
 * (com.bykv.vk.openvk.preload.geckox), which no served library holds and no file calls, so this
 * file stays out of the build (compile-excludes.txt).
 */
package unnamed;

public final class ThrowHelperLibraryCopies {

    /**
     * The message reads str, instance, ", pkg id:", value2, ", caused by:", value3. throwable
     * becomes the cause.
     */
    public static void throwGeckoxError(String str, Object instance, long value2, Object value3, Throwable throwable) {
        String message = new StringBuilder(str).append(instance).append((Object) ", pkg id:").append(value2).append((Object) ", caused by:").append(value3).toString();
        throw new com.bykv.vk.openvk.preload.geckox.b.b(message, throwable);
    }
}
