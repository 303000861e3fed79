/*
 * Represents a trigger code as a type, a SPID and a hexadecimal payload whose bit length is four
 * times its digit count. It converts to and from an encrypted, URL-safe Base64 string of the form
 * type:spid:payload. The payload splits into a leading identifier and a trailing modifier.
 * Identifier length comes from the shared TriggerPayloadDecorator in OmotenashiGuide when it is
 * set, otherwise from a fixed table for type 5. Equality and hashing both use toString.
 */
package jp.co.dalratix.omotenashiguidelib;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import jp.co.dalratix.omotenashiguidelib.resourcedecorators.TriggerPayloadDecorator;
import jp.co.dalratix.omotenashiguidelib.utils.AESCryptor;
import jp.co.dalratix.omotenashiguidelib.utils.PayloadFormatter;

/**
 * トリガコード クラス
 */
public class TriggerCode {

    private static final int PAYLOAD_RADIX = 16;
    private final int type;
    private final int spid;
    /**
     * Counts every digit, leading zeros included: "00ff" gives 16 bits, not 8.
     */
    private final int payloadLength;
    private final BigInteger payload;

    /**
     * トリガコード インスタンス生成
     *
     * @param type トリガコードの種類
     * @param spid SPID
     * @param payload 16進数のペイロード文字列
     */
    public TriggerCode(@JsonProperty("type") int type,
                       @JsonProperty("spid") int spid,
                       @JsonProperty("payload") String payload) {
        this.type = type;
        this.spid = spid;
        // Non-hex text throws NumberFormatException. At four bits per digit, "1A2B" gives a
        // payloadLength of 16.
        this.payload = new BigInteger(payload, PAYLOAD_RADIX);
        // 16進数1桁は4ビット
        this.payloadLength = 4 * (payload.length());
    }

    /**
     * 暗号化されたトリガコードからインスタンスを生成
     *
     * @param code 暗号化されたトリガコード
     * @return トリガコード
     */
    public static TriggerCode createFromEncryptedTriggerCode(String code) {
        TriggerCode tc = null;
        try {
            // Only UnsupportedEncodingException is caught here. Other exceptions from decoding,
            // decryption or number parsing reach the caller, and input without exactly three
            // fields yields null.
            byte[] decrypted = AESCryptor.decrypt(Base64.decode(code.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
            String codeText = new String(decrypted, "UTF-8");
            tc = TriggerCode.createFromString(codeText);
        } catch (UnsupportedEncodingException e) {
            Logger.error(e);
        }
        return tc;
    }

    /**
     * 文字列表現からトリガーコードを生成
     *
     * @param code "type:spid:payload" 形式の文字列
     * @return トリガーコード（形式が不正な場合は null）
     */
    private static TriggerCode createFromString(String code) {
        // For example, "5:0:1234" becomes type 5, SPID 0 and payload "1234". Two or four parts
        // give null, and non-numeric type or SPID throws NumberFormatException.
        String[] params = code.split(":");
        if (params.length != 3) {
            return null;
        }

        final int type = Integer.parseInt(params[0]);
        final int spid = Integer.parseInt(params[1]);
        final String payloadStr = params[2];

        return new TriggerCode(type, spid, payloadStr);
    }

    private BigInteger getModifierMask() {
        // Sets the low modifier-length bits. With a 32-bit payload and 14 identifier bits, 2^18 -
        // 1 masks the lower 18 bits.
        return BigInteger.valueOf(2).pow(getModifierLength()).subtract(BigInteger.valueOf(1));
    }

    @Override
    public boolean equals(Object o) {

        // Also false for null, because instanceof is false for null.
        if (!(o instanceof TriggerCode)) {
            return false;
        }

        final TriggerCode code = (TriggerCode) o;
        // Comparing toString output means type, SPID and the formatted payload, which depends on
        // payloadLength, decide equality.
        final String thisPayloadString = this.toString();
        final String targetPayloadString = code.toString();

        if (!thisPayloadString.equals(targetPayloadString)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same string as equals, so equal codes always hash alike.
        return this.toString().hashCode();
    }

    /**
     * 暗号化情報の取得
     *
     * @return 暗号化の実施文字列
     */
    public String getEncryptedTriggerCode() {
        try {
            // Reverses createFromEncryptedTriggerCode: encrypt the toString form, then encode it
            // as URL-safe Base64 without line breaks.
            byte[] encrypted = AESCryptor.encrypt(this.toString().getBytes("UTF-8"));
            byte[] base64Encrypted = Base64.encode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
            return new String(base64Encrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * 識別子のビット長の取得
     */
    public int getIdentifierLength() {
        // Type 5, SPID 0, 16-bit codes, which isSequentialcode also matches, have no identifier
        // bits whatever the decorator says.
        if (type == 0x05 && spid == 0x00 && payloadLength == 16) {
            return 0;
        }

        // Read from the static field on every call, so setTriggerPayload changes results for codes
        // that already exist.
        final TriggerPayloadDecorator decorator = OmotenashiGuide.triggerPayloadDecorator;
        if (decorator != null) {
            return decorator.getIdentifierLength(type, spid, payloadLength);
        } else {
            if (type == 0x05) {
                // Fixed table: 64 bits with SPID 0 or 1 gives 24, 32 bits with SPID 0 to 3 gives
                // 14, and 16 bits gives 16 unless the SPID is 0.
                if (payloadLength == 64) {
                    if (spid == 0x00 || spid == 0x01) {
                        return 24;
                    }
                } else if (payloadLength == 32) {
                    if (spid == 0x00
                            || spid == 0x01
                            || spid == 0x02
                            || spid == 0x03) {
                        return 14;
                    }
                } else if (payloadLength == 16) {
                    // spidが00以外の時は16ビットすべてを識別子とする
                    if (spid != 0x00) {
                        return 16;
                    }
                    return 0;
                }
            }

            // 上記以外はペイロード全体を識別子とする
            return payloadLength;
        }
    }

    public int getModifierLength() {
        // For example, type 5, SPID 1, 32 bits without a decorator gives 32 - 14 = 18 modifier
        // bits.
        return getPayloadLength() - getIdentifierLength();
    }

    public BigInteger getPayload() {
        return payload;
    }

    public int getPayloadLength() {
        return this.payloadLength;
    }

    /**
     * ペイロードの文字列表現の取得
     */
    public String getPayloadString() {
        return PayloadFormatter.format(payload, PAYLOAD_RADIX, payloadLength);
    }

    public int getSpid() {
        return spid;
    }

    public int getType() {
        return type;
    }

    /**
     * AdHoc Codeか否か調べる
     */
    public boolean isAdHoc() {
        return this.type == 0x02 && this.spid == 0x00;
    }

    /**
     * Sequential codeか否か調べる
     */
    public boolean isSequentialcode() {
        return (type == 0x05 && spid == 0x00 && payloadLength == 16);
    }

    /**
     * 識別子部分のみを残したトリガコードの取得
     * <br>
     * 修飾子部分のビットは0とする。
     */
    public TriggerCode parseIdentifier() {
        // Shifting right and then left zeroes the modifier bits. For payload 0x12345678 at 32 bits
        // with 14 identifier bits, the shift of 18 gives 0x48D, and shifting back gives
        // 0x12340000. The payload length is kept.
        final BigInteger idn = payload.shiftRight((payloadLength - getIdentifierLength()));
        final BigInteger newPayload = idn.shiftLeft(payloadLength - getIdentifierLength());
        return new TriggerCode(
                this.type, this.spid, PayloadFormatter.format(newPayload, PAYLOAD_RADIX, payloadLength)
        );
    }

    /**
     * 修飾子部分の取得
     */
    public BigInteger parseModifier() {
        // Keeps only the low modifier bits; for the example above this is 0x5678.
        return payload.and(getModifierMask());
    }

    /**
     * 識別子と修飾子に分解したペイロードの取得
     */
    public ParsedPayload parsePayload() {
        final TriggerCode identifier = parseIdentifier();
        if (identifier == null) {
            return null;
        }
        // Joins the identifier code, the modifier value and its bit length.
        return new ParsedPayload(identifier, parseModifier(), getModifierLength());
    }

    @Override
    public String toString() {
        // The same colon-separated form that createFromString parses, and the basis for equals,
        // hashCode and encryption.
        return "" + type + ":" + spid + ":" + getPayloadString();
    }

    /**
     * 識別子と修飾子に分解されたペイロード クラス
     */
    public class ParsedPayload {
        public ParsedPayload(TriggerCode triggerCode, BigInteger modifier, int modifierLength) {}
    }

}
