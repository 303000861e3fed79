/*
 * Hashing helper contract; the companion names the SHA-256 algorithm string.
 */
package jp.co.evvetro.ppsdk.core.interfaces

interface PP3CUtilAccessorIF {
    /**
     * algorithm sha 256
     */
    fun hashSha256(input: String): String

    companion object {
        const val ALGORITHM_SHA256 = "SHA-256"
    }
}
