/*
 * Renders a payload string into a black-and-white Android Bitmap with ZXing: QR for
 * BarcodeFormat.QR and Aztec for every other format. The encoder is asked for its smallest matrix
 * (0 by 0) with no margin, so there is one matrix cell per module. convertBitMatrix paints each
 * cell as one pixel and then scales the image up by a whole-number factor. A WriterException
 * becomes TicketValidationError 108 with the converted exception as its cause.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import android.graphics.Bitmap;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.BarcodeFormat;

import java.util.HashMap;
import java.util.Map;

import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.aztec.AztecWriter;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.common.BitMatrix;

public class EncodeBarcodeJob {

    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public EncodeBarcodeJob(ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    private Bitmap convertBitMatrix(BitMatrix bitMatrix, int size) {
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int white = 0xFFFFFFFF;
        int black = 0xFF000000;

        // RGB_565 has no alpha channel, which is enough for opaque black and white pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean color = bitMatrix.get(x, y);
                bitmap.setPixel(x, y, color ? black : white);
            }
        }

        // Integer division keeps the scale a whole multiple of the module grid, so the result is
        // never larger than size. For example, a 25-module code with size 310 gets 310/25 = 12,
        // giving 300 pixels. size must be at least the matrix width and height, or the factor
        // becomes 0.
        int newWidth = (size / width) * width;
        int newHeight = (size / height) * height;

        // Filtering off gives nearest-neighbour scaling, so module edges stay sharp and no grey
        // pixels appear.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    private JobResult<Bitmap> notifyError(int errorCode, com.belsavik.justride.sdk.error.Error cause) {
        TicketValidationError error = new TicketValidationError(errorCode, cause);
        return new JobResult<>(null, error);
    }

    public JobResult<Bitmap> encodeBarcode(String payload, BarcodeFormat barcodeFormat, int size) {
        Writer writer;
        com.google.zxing.BarcodeFormat encodeFormat;

        // Any value other than QR, including formats added later, falls to Aztec.
        switch (barcodeFormat) {
            case QR:
                writer = new QRCodeWriter();
                encodeFormat = com.google.zxing.BarcodeFormat.QR_CODE;
                break;
            default:
                writer = new AztecWriter();
                encodeFormat = com.google.zxing.BarcodeFormat.AZTEC;
                break;
        }
        return encodeBarcode(writer, payload, encodeFormat, size);
    }

    private JobResult<Bitmap> encodeBarcode(
        Writer writer,
        String payload,
        com.google.zxing.BarcodeFormat encodeFormat,
        int size
    ) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // A margin of 0 removes the quiet zone, so the bitmap's edges are the code's edges.
            // Any border has to come from the layout that shows it.
            hints.put(EncodeHintType.CHARACTER_SET, "ISO_8859_1");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = writer.encode(payload, encodeFormat, 0, 0, hints);

            Bitmap bitmap = convertBitMatrix(bitMatrix, size);

            return new JobResult<>(bitmap, null);
        } catch (WriterException writerException) {
            return notifyError(
                108,
                exceptionToErrorConverter.convertExceptionToError(writerException)
            );
        }
    }

}
