/*
 * Callback that feeds key bytes and one object into a MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestUpdater {
  void updateDigest(byte[] keyBytes, Object t, MessageDigest messageDigest);
}
