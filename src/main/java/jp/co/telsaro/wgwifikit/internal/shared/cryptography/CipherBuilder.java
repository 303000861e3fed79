/*
 * Collects a transformation, key, mode and optional IV, then creates and initialises a JCA Cipher
 * from them in build. Setters return the builder for chaining. Key and transformation must be set
 * before build, and the mode defaults to encryption.
 */
package jp.co.telsaro.wgwifikit.internal.shared.cryptography;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;

final class CipherBuilder {

  public CipherBuilder() {
    this.mMode = Cipher.ENCRYPT_MODE;
  }

  public Cipher build()
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {

    // Missing configuration is reported as IllegalStateException before any provider lookup.
    if (this.mKeySpec == null) {
      throw new IllegalStateException("key should not be null");
    }
    if (this.mTransformation == null) {
      throw new IllegalStateException("transformation should not be null");
    }

    val cipher = Cipher.getInstance(this.mTransformation);
    if (this.mIvSpec == null) {
      val iv = new byte[cipher.getBlockSize()];
      cipher.init(this.mMode, this.mKeySpec, new IvParameterSpec(iv));
    } else {
      cipher.init(this.mMode, this.mKeySpec, this.mIvSpec);
    }
    return cipher;
  }

  public CipherBuilder mode(Integer mode) {
    // Only encrypt and decrypt modes are accepted. Wrap and unwrap modes throw
    // IllegalArgumentException and leave the current mode unchanged.
    if ((mode == Cipher.ENCRYPT_MODE) || (mode == Cipher.DECRYPT_MODE)) {
      this.mMode = mode;
    } else {
      throw new IllegalArgumentException("invalid mode:" + mode);
    }
    return this;
  }

  public CipherBuilder iv(byte[] seed) {
    // Passing null clears a previously set IV.
    this.mIvSpec = (seed == null) ? null : new IvParameterSpec(seed);
    return this;
  }

  public CipherBuilder key(byte[] key, String algorithm) {
    // The algorithm string names the key type, separate from the transformation string given to
    // Cipher.getInstance.
    this.mKeySpec = new SecretKeySpec(key, algorithm);
    return this;
  }

  public CipherBuilder transformation(String transformation) {
    this.mTransformation = transformation;
    return this;
  }

  private String mTransformation;
  private Integer mMode;
  private SecretKeySpec mKeySpec;
  private AlgorithmParameterSpec mIvSpec;
}
