/*
 * Encodes each byte as two characters from a 16-character alphabet and decodes such text back into
 * bytes. The constructor fills a lookup table once, so encoding is two table reads per byte.
 */
package unnamed;

import java.io.IOException;

public final class HexCodec extends BaseCodec {

    public final char[] encodeTable = new char[512];

    public HexCodec(Alphabet alphabet) {
        super(alphabet, null);

        char[] alphabetChars = alphabet.chars;
        // Any alphabet that is not exactly 16 characters long fails the check.
        Checks.checkValid(alphabetChars.length == 16);

        // First 256 entries hold the high digit of each byte, the next 256 the low digit.
        for (int i = 0; i < 256; ++i) {
            // With alphabet "0123456789abcdef", i = 0x3A stores '3' at index 0x3A and 'a' at index
            // 0x13A.
            encodeTable[i] = alphabetChars[i >>> 4];
            encodeTable[i | 0x100] = alphabetChars[i & 0xf];
        }
    }

    @Override
    public final void encode(StringBuilder builder, byte[] source, int bytesToEncode) throws IOException {
        // bytesToEncode must lie between 0 and source.length.
        Checks.checkRangeBounds(0, bytesToEncode, source.length);
        for (int i = 0; i < bytesToEncode; ++i) {
            int b = source[i] & 0xff;
            builder.append(encodeTable[b]);
            builder.append(encodeTable[b | 0x100]);
        }
    }

    @Override
    public final int decode(byte[] result, CharSequence input) throws DecodeException {
        // Odd lengths throw, since each byte needs a full pair of characters.
        if (input.length() % 2 == 1)
            throw new DecodeException("Invalid input length " + input.length());
        int resultOffset = 0;
        for (int i = 0; i < input.length(); i += 2) {
            // The first character of each pair gives the high four bits and the second the low
            // four. The return value is input.length() / 2.
            result[resultOffset++] =
                    (byte) ((alphabet.decode(input.charAt(i)) << 4) | alphabet.decode(input.charAt(i + 1)));
        }

        return resultOffset;
    }

    @Override
    public final Codec withAlphabet(Alphabet alphabet, Character paddingChar) {
        // The padding character is ignored.
        return new HexCodec(alphabet);
    }
}
