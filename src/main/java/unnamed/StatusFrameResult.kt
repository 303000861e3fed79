/*
 * Pairs a status, stored as one byte, with optional frame metadata; the Int constructor truncates
 * the status to a byte.
 */
package unnamed

/**
 * 3Aのステータスとフレームメタデータ
 */
data class StatusFrameResult private constructor(
    val status: Byte,
    val frameMetadata: FrameMeta?,
) {
    constructor(status: Int, frameMetadata: FrameMeta?) : this(status.toByte(), frameMetadata)

    override fun toString(): String =
        "Result3A(status=Status(value=${status.toInt()}), frameMetadata=$frameMetadata)"
}
