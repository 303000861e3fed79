/*
 * Encrypts and decrypts strings with AES, using a key derived from a seed given through setSeed.
 * The seed is consumed by one call: key() resets it to "" afterwards, so setSeed must precede each
 * encode or decode. The key is the seed's UTF-8 bytes passed through the native build and then
 * through Sha256.computeHash with 3. Encoding XORs each UTF-8 byte with 0x65, encrypts with a
 * fixed IV and Base64-encodes with flag 2; decoding reverses these steps, and any failure returns
 * null.
 */
package jp.co.telsaro.wgwifikit.internal;

import java.io.IOException;
import java.security.GeneralSecurityException;

import jp.co.telsaro.wgwifikit.internal.shared.cryptography.Aes;
import jp.co.telsaro.wgwifikit.internal.shared.cryptography.Sha256;
import jp.co.telsaro.wgwifikit.internal.shared.encode.Base64Encoder;
import jp.co.telsaro.wgwifikit.internal.shared.encode.Encoder;

final class WGWifiEncoder extends Encoder<String, String> {
    static {
        // Loaded when the class is initialized; the native build method lives in this library.
        System.loadLibrary("native-lib");
    }

    private String mSeed = "";

    private native byte[] build(Object owner, byte[] seed);

    /**
     * The finally block clears the seed even when key derivation fails, so a failed call cannot
     * leave the seed for a later one.
     */
    private byte[] key() {
        byte[] key;
        try {
            key = mSeed.getBytes("UTF-8");
            key = build(this, key);
            key = Sha256.computeHash(key, 3);
        } catch (IOException e) {
            key = null;
        } finally {
            mSeed = "";
        }
        return key;
    }

    @Override
    public String decode(String string) {
        // A null input also clears the seed, so a pending seed is not reused by the next call.
        if (string == null) {
            mSeed = "";
            return null;
        }
        try {
            byte[] key = key();
            if (key == null) {
                return null;
            }
            byte[] data = Base64Encoder.encoder().decode(string, 2);
            if (data != null) {
                data = Aes.decrypt(key, iv(), data);
            }
            if (data == null) {
                return null;
            }
            // XOR with the same byte is its own inverse, so this undoes the masking done in encode
            // after decryption.
            for (int i = 0; i < data.length; i++) {
                data[i] ^= 0x65;
            }
            return new String(data, "UTF-8");
        } catch (GeneralSecurityException e) {
        } catch (IOException e) {
            // do nothing.
        }
        return null;
    }

    private byte[] iv() {
        return new byte[] {
                (byte)0x6c,(byte)0x3f,(byte)0x57,(byte)0x2e
                ,(byte)0x53,(byte)0x0d,(byte)0x1e,(byte)0x54
                ,(byte)0x12,(byte)0x7a,(byte)0x0b,(byte)0x61
                ,(byte)0x4c,(byte)0x77,(byte)0x40,(byte)0x6f
        };
    }

    @Override
    public String encode(String string) {
        if (string == null) {
            mSeed = "";
            return null;
        }
        try {
            byte[] key = key();
            if (key == null) {
                return null;
            }
            byte[] data = string.getBytes("UTF-8");
            for (int i = 0; i < data.length; i++) {
                data[i] ^= 0x65;
            }
            // The steps run in the reverse order of decode: masking, then encryption, then Base64.
            data = Aes.encrypt(key, iv(), data);
            return Base64Encoder.encoder().encode(data, 2);
        } catch (GeneralSecurityException e) {
        } catch (IOException e) {
            // do nothing.
        }
        return null;
    }

    void setSeed(String seed) {
        mSeed = seed;
    }
}
