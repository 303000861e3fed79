/*
 * Copies a server barcode token's id, travel eligibility and label into the public model. There is
 * no null check here, so callers must pass a non-null token.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.models.abt.BarcodeToken;

public class BarcodeTokenFactory {

    BarcodeToken create(final BarcodeTokenInternal barcodeTokenInternal) {
        return new BarcodeToken(
                barcodeTokenInternal.getTokenId(),
                barcodeTokenInternal.getTravelEligibility(),
                barcodeTokenInternal.getLabel());
    }
}
