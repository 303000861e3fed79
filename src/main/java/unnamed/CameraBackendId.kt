package unnamed

/** Identifier of a camera backend. */
@JvmInline
value class CameraBackendId(val value: String) {
    /**
     * Prints as CameraBackendId(value=front) for the value "front".
     */
    override fun toString(): String {
        return "CameraBackendId(value=$value)"
    }
}
