/*
 * Converts between bytes and Base64 text through Android's Base64 class, using the DEFAULT flag
 * unless a caller supplies other flags.
 */
package jp.co.telsaro.wgwifikit.internal.shared.encode;

import android.util.Base64;

public final class Base64Encoder extends Encoder<byte[], String> {
  @Override
  public byte[] decode(String encoded) {
    return this.decode(encoded, Base64.DEFAULT);
  }

  @Override
  public String encode(byte[] bytes) {
    return this.encode(bytes, Base64.DEFAULT);
  }

  public byte[] decode(String encoded, Integer option) {
    if (encoded == null) {
      return null;
    }
    // Empty input returns an empty array without calling the decoder, and null passes through as
    // null.
    if (encoded.length() == 0) {
      return new byte[0];
    }
    return Base64.decode(encoded, option);
  }

  public String encode(byte[] bytes, Integer option) {
    if (bytes == null) {
      return null;
    }
    return Base64.encodeToString(bytes, option);
  }

  public static Base64Encoder encoder() {
    return new Base64Encoder();
  }

}
