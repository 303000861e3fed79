/*
 * Holds a major.minor.patch version with an optional pre-release label. Ordering uses a weighted
 * sum of the three numbers, while equality and hashing compare only the numbers themselves.
 */
package unnamed

import java.math.BigInteger

class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String
) : Comparable<Version> {

    /**
     * Weights major by 1,000,000 and minor by 1,000, so 1.2.3 gives 1,002,003; the sum is computed
     * once, on the first comparison.
     */
    val lazyBigValue: Lazy<BigInteger> = lazy {
        patch.toBigInteger() +
                minor.toBigInteger() * 1000.toBigInteger() +
                major.toBigInteger() * 1_000_000.toBigInteger()
    }

    override fun compareTo(other: Version): Int = lazyBigValue.value.compareTo(other.lazyBigValue.value)

    /**
     * preRelease is ignored here, so 1.0.0-beta equals 1.0.0.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Version) {
            major == other.major && minor == other.minor && patch == other.patch
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // A blank label adds no suffix; Version(1, 2, 3, "rc") prints 1.2.3-rc.
        val suffix = if (preRelease.isBlank()) "" else "-$preRelease"
        return "$major.$minor.$patch$suffix"
    }

    companion object {
        val DEFAULT: Version

        init {
            Version(0, 0, 0, "")
            DEFAULT = Version(0, 1, 0, "")
            Version(1, 0, 0, "")
        }
    }
}
