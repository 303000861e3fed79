/*
 * Writes a GS1 "(01)" element string: the prefix, a leading 9, four three-digit groups read from
 * the bit source, and then a check digit over the 13 digits after "(01)". appendGtinPrefix records
 * where the 9 lands, so the checksum starts there.
 */
package unnamed;

public abstract class GtinEncoder extends AbstractSubscriber {
    /**
     * weight is passed straight through as the starting bit offset for the groups.
     */
    public final void appendGtinPrefix(int weight, StringBuilder sb) {
        sb.append("(01)");
        int lengthBeforeCheck = sb.length();
        sb.append('9');
        appendGtinWithCheckDigit(sb, weight, lengthBeforeCheck);
    }

    public final void appendGtinWithCheckDigit(StringBuilder builder, int value, int startIndex) {
        int group;
        int pow = 0;
        for (int i = 0; i < 4; i++) {
            // Group i is read as 10 bits starting at value + 10*i and left-padded to three digits.
            // For example, 7 becomes "007" and 42 becomes "042".
            group = BooleanCallback.extractNumericValue(i * 10 + value, 10, (BinaryBitmap) ((BooleanCallback) this.generalDecoder).target);
            if (group / 100 == 0) {
                builder.append('0');
            }
            if (group / 10 == 0) {
                builder.append('0');
            }
            builder.append(group);
        }
        int sum = 0;
        // startIndex points at the '9', so the 13 digits are that 9 plus the 12 group digits.
        // Digits at even positions are weighted by 3.
        for (int index = 0; index < 13; index++) {
            int digit = builder.charAt(index + startIndex) - '0';
            if ((index & 1) == 0) {
                digit *= 3;
            }
            sum += digit;
        }
        // A result of 10 maps to 0. For example, a sum of 87 gives 3 and a sum of 90 gives 0.
        int checkDigit = 10 - (sum % 10);
        if (checkDigit != 10) {
            pow = checkDigit;
        }
        builder.append(pow);
    }

    public GtinEncoder(BinaryBitmap binaryBitmap) {
        super(binaryBitmap);
    }
}
