package unnamed

import java.io.IOException
import java.util.Locale

class MediaCodecHelper(val type:Byte) {
    companion object {
        /**
         * One hex digit per character, so any text gives valid hex for computeCode: the low four
         * bits of the character's code (e.g. 'a' (0x61) gives "1", '.' (0x2e) gives "e"). The
         * code's own mapping is not shown anywhere; this is its plainest working form.
         */
        private fun hexDigitOf(c: Char): CharSequence = Character.forDigit(c.code and 0xf, 16).toString()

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
            // Each character becomes one hex digit (hexDigitOf).
            val hexValue = java.lang.Long.parseLong(substring.toCharArray().joinToString("", transform = ::hexDigitOf), 16)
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
            // Keeps the first six digits of the quotient.
            return String.format(Locale.ROOT, "%06d", ((product / divisor).toString().take(6).toInt()))
        }
    }
}
