package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.exception.helpers.LuhnAlgorithmException;
import com.belsavik.justride.sdk.helpers.Base32;
import com.belsavik.justride.sdk.helpers.LuhnAlgorithm;

import java.nio.charset.StandardCharsets;

/**
 * The payload of the barcode a rider shows at a Payzone till to top up with cash: the brand and
 * account in Base32, then a Luhn check digit over the payload's characters (each as its two-digit
 * place in the Base32 alphabet), so a mistyped code is caught. The SDK gives no other format for
 * this payload.
 */
public class GeneratePayzonePayloadJob {

    private static final String BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final Base32 base32;
    private final LuhnAlgorithm luhnAlgorithm;

    public GeneratePayzonePayloadJob(final Base32 base32, final LuhnAlgorithm luhnAlgorithm) {
        this.base32 = base32;
        this.luhnAlgorithm = luhnAlgorithm;
    }

    public String generatePayload(final String brandId, final String accountId)
            throws LuhnAlgorithmException {
        final String payload =
                base32.encode((brandId + ":" + accountId).getBytes(StandardCharsets.UTF_8));
        final StringBuilder digits = new StringBuilder();
        for (final char character : payload.toCharArray()) {
            final int place = BASE32_ALPHABET.indexOf(character);
            digits.append(place < 10 ? "0" : "").append(place);
        }
        return payload + luhnAlgorithm.calculateCheckDigit(digits.toString());
    }
}
