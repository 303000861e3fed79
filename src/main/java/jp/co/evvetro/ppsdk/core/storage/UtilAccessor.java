/*
 * Hashes a string's UTF-8 bytes with SHA-256 and renders the 32-byte digest as 64 lowercase hex
 * characters. It returns an empty string if anything throws, such as a null text.
 */
package jp.co.evvetro.ppsdk.core.storage;

import java.security.MessageDigest;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CUtilAccessorIF;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

/**
 * [共通-実装]便利関数機能IF
 *
 * 機能：共通便利関数機能IFの実装。
 */
public final class UtilAccessor implements PP3CUtilAccessorIF {
    /**
     * バイト値を2桁の16進文字列に変換する
     */
    public static CharSequence byteToHex(byte value) {
        // A Byte is formatted as unsigned with %x, so -1 gives "ff" and 10 gives "0a".
        return String.format("%02x", value);
    }

    @Override
    public String hashSha256(String text) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha256.digest(text.getBytes(Charsets.UTF_8));
            // Separator, prefix and postfix are empty, and limit -1 means no truncation, so the
            // "..." never appears.
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", value -> byteToHex(value));
        } catch (Exception e){
            return "";
        }
    }
}
