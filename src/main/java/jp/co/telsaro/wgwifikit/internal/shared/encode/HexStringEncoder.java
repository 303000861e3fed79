/*
 * Converts byte arrays to lowercase hex text and back, two characters per byte.
 */
package jp.co.telsaro.wgwifikit.internal.shared.encode;

import lombok.val;

public final class HexStringEncoder extends Encoder<byte[], String> {
  @Override
  public byte[] decode(String src) {
    if (src == null) {
      return null;
    }
    // Odd-length input returns null before any bytes are decoded.
    if ((src.length() % 2) != 0) {
      return null;
    }
    if (src.length() == 0) {
      return new byte[0];
    }
    val dst = new byte[src.length() / 2];
    for (int index = 0; index < src.length(); index += 2) {
      val hex = new StringBuilder().append("0x").append(src.charAt(index)).append(src.charAt(index + 1));
      // Each pair is decoded as a 0x-prefixed integer and narrowed, so "ff" gives 255 and then
      // byte -1.
      val value = Integer.decode(hex.toString());
      dst[index / 2] = value.byteValue();
    }
    return dst;
  }

  @Override
  public String encode(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    val builder = new StringBuilder();
    for (byte aByte : bytes) {
      // Masking with 0xff drops sign extension, so byte -1 prints as "ff" and 10 as "0a".
      builder.append(String.format("%02x", aByte & 0xff));
    }
    return builder.toString();
  }

  public static HexStringEncoder encoder() {
    return new HexStringEncoder();
  }
}
