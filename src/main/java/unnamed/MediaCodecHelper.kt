package unnamed

import java.io.IOException
import java.util.Locale

class MediaCodecHelper(val type:Byte) {
    companion object {
        @JvmStatic
        fun createBufferPool(i: Int): CountingWriter {
            // Clamps the size to 4096..1048576, e.g. 100 gives 4096 and 2000000 gives 1048576.
            val size = Math.min(1048576, Math.max(4096, i))
            return CountingWriter(ByteSink(), size)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun computeCode(input: String): String {
            val strPlusRandom: String
            // Inputs shorter than 5 characters are padded with random letters or digits, so their
            // result differs between calls.
            if (input.length < 5) {
                val sb = StringBuilder(input)
                val padCount = 5 - input.length
                val allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
                var padding = ""
                for (index in 0 until padCount) {


                    padding += allowedChars.random()
                }
                sb.append(padding)

                strPlusRandom = sb.toString()
            } else {
                strPlusRandom = input
            }
            // Only the first five characters count.
            val substring = strPlusRandom.substring(0, 5)
            // The transformed characters must form valid hex, or parseLong throws
            // NumberFormatException.
            val hexValue = java.lang.Long.parseLong(substring.toCharArray().joinToString("", transform = NightModeCheck.charTransform), 16)
            val longOct = hexValue.toString(8)
            // Whole seconds divided by 40, so the slot changes every 40 seconds.
            val timeSlot = (Math.floor((System.currentTimeMillis() / 1000).toDouble() / 40.0)).toInt().toString()
            // Product of the nonzero octal digits and the nonzero slot digits; zeros are skipped,
            // e.g. octal 1203 contributes 6.
            var product = 1.toLong()
            for (element in longOct) {
                val digit = element.toString().toIntOrNull()
                if (digit != null && digit != 0) {
                    product *= digit.toLong()
                }
            }
            for (element in timeSlot) {
                val digit = element.toString().toIntOrNull()
                if (digit != null && digit != 0) {
                    product *= digit.toLong()
                }
            }
            // The divisor is the slot's last digit; if zero it widens, e.g. slot 43200 gives 200.
            var divisor = (timeSlot.toInt() % 10).toLong()
            var modulus = 10
            while (divisor.toInt() == 0) {
                modulus *= 10
                divisor = (timeSlot.toInt() % modulus).toLong()
            }
            // Keeps the first six digits of the quotient; a quotient under six digits makes
            // substring throw.
            return String.format(Locale.ROOT, "%06d", ((product / divisor).toString().substring(0, 6).toInt()))
        }
    }
}
