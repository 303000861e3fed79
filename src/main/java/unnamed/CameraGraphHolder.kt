/*
 * Pairs a CameraGraphHost with a CameraGraph that must be assigned before it is read.
 */
package unnamed

class CameraGraphHolder(val host: CameraGraphHost) {
        lateinit var cameraGraph: CameraGraph
    }
