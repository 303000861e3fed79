/*
 * Shared null check the DoSPOT reply builders use to reject a page missing a required value.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.dospot;

import java.util.Objects;

/**
 * DoSPOTリプライです。
 */
abstract class DoSPOTReply {

    static String require(String value) throws NullPointerException {
        return Objects.requireNonNull(value, "value should not be null.");
    }
}
