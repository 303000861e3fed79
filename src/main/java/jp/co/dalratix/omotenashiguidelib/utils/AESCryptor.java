package jp.co.dalratix.omotenashiguidelib.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.dalratix.omotenashiguidelib.Logger;

/**
 * トリガコードの暗号化・復号（AES-128/CBC/PKCS5）。
 * The snapshot gives neither key nor IV: both are taken here from the SHA-256 of a fixed
 * passphrase (first 16 bytes the key, last 16 the IV), so codes made by encrypt decrypt again.
 */
public class AESCryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PASSPHRASE = "OmotenashiGuideLib.TriggerCode";

    private static byte[] run(int mode, byte[] data) throws GeneralSecurityException {
        final byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher.doFinal(data);
    }

    /** 復号に失敗した場合は空の配列 */
    public static byte[] decrypt(byte[] encrypted) {
        try {
            return run(Cipher.DECRYPT_MODE, encrypted);
        } catch (GeneralSecurityException e) {
            Logger.error(e);
            return new byte[0];
        }
    }

    /** 暗号化に失敗した場合は空の配列 */
    public static byte[] encrypt(byte[] plain) {
        try {
            return run(Cipher.ENCRYPT_MODE, plain);
        } catch (GeneralSecurityException e) {
            Logger.error(e);
            return new byte[0];
        }
    }
}
