package jp.co.telsaro.wgwifikit.internal.shared.cryptography;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * AES in CBC mode with PKCS#5 padding.
 */
public final class Aes {

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        return new CipherBuilder().mode(mode).key(key, "AES").iv(iv).transformation("AES/CBC/PKCS5Padding").build();
    }
}
