/*
 * Holds a controller decorator together with a stream configuration map as one immutable value.
 */
package unnamed

data class CameraGraphCreationResult(
    val config: ControllerDecorator,
    val streamConfigMap: Map<*, *>
)
