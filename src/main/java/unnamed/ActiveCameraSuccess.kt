/*
 * Pairs the active camera owner with its guard token as a successful CameraResult.
 */
package unnamed

data class ActiveCameraSuccess(
    val activeCamera: SessionOwner,
    val token: ReferenceGuard,
) : CameraResult {
    override fun toString(): String = "Success(activeCamera=$activeCamera, token=$token)"
}
