package jp.co.dalratix.omotenashiguidelib.utils;

import java.math.BigInteger;

/**
 * ペイロードの文字列化。ビット長に合わせて先頭を 0 で埋める。
 */
public class PayloadFormatter {

    /** 例: 255, 16, 16 は "00ff" */
    public static String format(BigInteger payload, int radix, int bitLength) {
        final int digits = (int) Math.ceil(bitLength / (Math.log(radix) / Math.log(2)));
        final StringBuilder text = new StringBuilder(payload.toString(radix));
        while (text.length() < digits) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
