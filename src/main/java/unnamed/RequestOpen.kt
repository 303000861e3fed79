/*
 * Carries the arguments for opening a camera as a CameraCommand, with value equality over its four
 * fields and a readable string form.
 */
package unnamed

class RequestOpen
constructor(
  @JvmField val virtualCamera: CameraHandle,
  @JvmField val sharedCameraIds: List<CameraIdentifier>,
  @JvmField val graphListener: GraphEventListener,
  @JvmField val foregroundObserver: ConnectionCloseAction
) : CameraCommand() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is RequestOpen) return false

    return virtualCamera == other.virtualCamera &&
        sharedCameraIds == other.sharedCameraIds &&
        graphListener == other.graphListener &&
        foregroundObserver == other.foregroundObserver
  }

  override fun hashCode(): Int {
    var result = virtualCamera.hashCode()
    result = 31 * result + sharedCameraIds.hashCode()
    result = 31 * result + graphListener.hashCode()
    // A constant false is mixed into the hash; equal commands still hash alike because it never
    // changes.
    result = 31 * result + false.hashCode()
    result = 31 * result + foregroundObserver.hashCode()
    return result
  }

  override fun toString(): String {
    return "RequestOpen(" +
        "virtualCamera=$virtualCamera, " +
        "sharedCameraIds=$sharedCameraIds, " +
        "graphListener=$graphListener, " +
        "isPrewarm=${false}, " +
        "isForegroundObserver=${foregroundObserver}" +
        ")"
  }
}
