package com.belsavik.justride.sdk.jobs.visval;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The seeds of a ticket's visual validation colours: the SHA-256 digest of its id, with the
 * ticket's media (embedded in this device or not) set apart, as unsigned values 0 to 255.
 */
public class VisualValidationSeedArrayFactory {

    public final int[] create(final Ticket ticket, final boolean isEmbedded) {
        final byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(
                    (ticket.getId() + (isEmbedded ? "/embedded" : ""))
                            .getBytes(StandardCharsets.UTF_8));
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        final int[] seeds = new int[digest.length];
        for (int i = 0; i < digest.length; i++) {
            seeds[i] = digest[i] & 0xff;
        }
        return seeds;
    }
}
