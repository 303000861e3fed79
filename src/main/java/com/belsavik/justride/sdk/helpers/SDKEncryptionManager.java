package com.belsavik.justride.sdk.helpers;

import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.ValidationToggleClickListener;

/**
 * Encryption of the broker's messages. Each manager holds one AES-256 session key of secure
 * random bytes. A request goes out as the session key encrypted with the broker's RSA public key
 * (the configured network key, X.509 encoded; RSA/ECB/OAEPWithSHA-256AndMGF1Padding), then the
 * nonce, then the request encrypted with the session key (AES/CBC/PKCS5Padding, the nonce as IV).
 * The response comes back encrypted with the same session key and nonce.
 */
public class SDKEncryptionManager {

    private static final int SESSION_KEY_LENGTH = 32;
    private static final String RSA = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    private static final String AES = "AES/CBC/PKCS5Padding";

    private final byte[] networkKey;
    private final SecretKeySpec sessionKey;

    private SDKEncryptionManager(final byte[] networkKey, final byte[] sessionKey) {
        this.networkKey = networkKey;
        this.sessionKey = new SecretKeySpec(sessionKey, "AES");
    }

    private Cipher aes(final int mode, final ValidationToggleClickListener nonce)
            throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(AES);
        cipher.init(mode, sessionKey, new IvParameterSpec(nonce.getBytes()));
        return cipher;
    }

    /**
     * A key or cipher failure here is a fault of the configuration, thrown unchecked.
     */
    public final byte[] rsaAndAesEncrypt(final byte[] data, final ValidationToggleClickListener nonce) {
        try {
            final PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(networkKey));
            final Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(rsa.doFinal(sessionKey.getEncoded()));
            out.write(nonce.getBytes());
            out.write(aes(Cipher.ENCRYPT_MODE, nonce).doFinal(data));
            return out.toByteArray();
        } catch (final Exception e) {
            throw new JustRideSdkException("Failed encrypting the broker request", e);
        }
    }

    public final byte[] aesDecrypt(final byte[] data, final ValidationToggleClickListener nonce)
            throws GeneralSecurityException {
        return aes(Cipher.DECRYPT_MODE, nonce).doFinal(data);
    }

    /**
     * Makes a manager, with a new session key, for each broker call.
     */
    public static class Factory {

        private final byte[] networkKey;
        private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;

        public Factory(final byte[] networkKey,
                       final PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
            this.networkKey = networkKey;
            this.secureRandomDataGenerator = secureRandomDataGenerator;
        }

        public final SDKEncryptionManager create() {
            return new SDKEncryptionManager(networkKey,
                    secureRandomDataGenerator.generateSecureRandomData(SESSION_KEY_LENGTH));
        }
    }
}
