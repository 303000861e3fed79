/*
 * Describes one camera extension by name, version and characteristics, and exposes four lazily
 * computed values built by extensionBlock with selectors 0 to 3. Publication mode lets several
 * threads run an initializer at once, and the first stored result is kept.
 */
package unnamed

import android.hardware.camera2.CameraExtensionCharacteristics
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

class CameraExtensionInfo(
    val name: String,
    val version: Int,
    val characteristics: CameraExtensionCharacteristics,
    val extensionMap: Map<*, *>,
): CameraInfo, ClassResolver {

    init {
        LinkedHashMap<Any?, Any?>()
        LinkedHashMap<Any?, Any?>()
        LinkedHashMap<Any?, Any?>()
    }

    val sizes by lazy(LazyThreadSafetyMode.PUBLICATION, extensionBlock(0,this))
    val formats by lazy(LazyThreadSafetyMode.PUBLICATION, extensionBlock(1,this))
    val previewSizes by lazy(LazyThreadSafetyMode.PUBLICATION, extensionBlock(2,this))
    val captureSizes by lazy(LazyThreadSafetyMode.PUBLICATION, extensionBlock(3,this))

    /**
     * A request for CameraExtensionCharacteristics yields the stored characteristics; any other
     * class yields null.
     */
    override fun resolve(kc: KClass<*>): Any? = if (kc == CameraExtensionCharacteristics::class) characteristics else null
}
