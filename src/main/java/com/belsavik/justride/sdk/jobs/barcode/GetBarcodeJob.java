package com.belsavik.justride.sdk.jobs.barcode;

import android.graphics.Bitmap;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.BarcodeFormat;

/**
 * Draws a ticket's primary barcode: the payload its barcode generator gives now (dynamic payloads
 * change with time), encoded in the given format as a square bitmap of about the given size.
 */
public class GetBarcodeJob implements Job<Bitmap> {

    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    private final EncodeBarcodeJob encodeBarcodeJob;
    private final Ticket ticket;
    private final BarcodeFormat barcodeFormat;
    private final int sizePixels;

    private GetBarcodeJob(
            final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            final EncodeBarcodeJob encodeBarcodeJob,
            final Ticket ticket,
            final BarcodeFormat barcodeFormat,
            final int sizePixels) {

        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.encodeBarcodeJob = encodeBarcodeJob;
        this.ticket = ticket;
        this.barcodeFormat = barcodeFormat;
        this.sizePixels = sizePixels;
    }

    @Override
    public JobResult<Bitmap> execute() {
        final JobResult<BarcodeInternalGenerator> generatorResult =
                getBarcodeGeneratorJob.getBarcodeGenerator(ticket);
        if (generatorResult.hasFailed()) {
            return new JobResult<>(null, generatorResult.getFailure());
        }
        final BarcodeGenerationResult barcodeResult =
                generatorResult.getSuccess().getPrimaryBarcode();
        if (barcodeResult.hasFailed()) {
            return new JobResult<>(null, barcodeResult.getError());
        }
        return encodeBarcodeJob.encodeBarcode(
                barcodeResult.getBarcode().getPayload(), barcodeFormat, sizePixels);
    }

    /**
     * Makes the barcode job of one ticket.
     */
    public static class Factory {

        private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
        private final EncodeBarcodeJob encodeBarcodeJob;

        public Factory(
                final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
                final EncodeBarcodeJob encodeBarcodeJob) {

            this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
            this.encodeBarcodeJob = encodeBarcodeJob;
        }

        public GetBarcodeJob create(
                final Ticket ticket,
                final BarcodeFormat barcodeFormat,
                final int sizePixels) {

            return new GetBarcodeJob(
                    getBarcodeGeneratorJob, encodeBarcodeJob, ticket, barcodeFormat, sizePixels);
        }
    }
}
