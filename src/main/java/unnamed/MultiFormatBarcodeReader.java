/*
 * Decodes a barcode by trying a list of format readers in order until one succeeds. setHints
 * rebuilds that list from the hint map, choosing readers by POSSIBLE_FORMATS and placing the
 * one-dimensional decoder first, or last under TRY_HARDER. decode sets the hints on every call
 * before trying. reset is passed on to each reader.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader implements Reader {
    public static final Reader[] EMPTY_READERS = new Reader[0];
    public Reader[] readers;
    public Map hints;

    @Override
    public final Result decode(BinaryBitmap bitmap, Map map) throws NotFoundException {
        setHints(map);
        return decodeInternal(bitmap);
    }

    /**
     * Uses the readers from the last setHints call. Each ReaderException is swallowed and the next
     * reader is tried. NotFoundException.c is thrown if all fail or if setHints has never run.
     */
    public final Result decodeInternal(BinaryBitmap bitmap) throws NotFoundException {
        Reader[] readers = this.readers;
        if (readers != null) {
            for (Reader reader : readers) {
                try {
                    return reader.decode(bitmap, this.hints);
                } catch (ReaderException unused) {
                }
            }
        }
        throw NotFoundException.c;
    }

    @Override
    public final void reset() {
        Reader[] readers = this.readers;
        if (readers != null) {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }

    public final void setHints(Map map) {
        Collection collection;
        this.hints = map;
        // A null map means no TRY_HARDER and no format filter, which leads to the full default
        // list.
        boolean tryHarder = map != null && map.containsKey(DecodeHintType.TRY_HARDER);
        if (map == null) {
            collection = null;
        } else {
            collection = (Collection) map.get(DecodeHintType.POSSIBLE_FORMATS);
        }
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            boolean hasOneDFormat = collection.contains(BarcodeFormat.UPC_A) || collection.contains(BarcodeFormat.UPC_E)
                    || collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.EAN_8)
                    || collection.contains(BarcodeFormat.CODABAR) || collection.contains(BarcodeFormat.CODE_39)
                    || collection.contains(BarcodeFormat.CODE_93) || collection.contains(BarcodeFormat.CODE_128)
                    || collection.contains(BarcodeFormat.ITF) || collection.contains(BarcodeFormat.RSS_14)
                    || collection.contains(BarcodeFormat.RSS_EXPANDED);
            // Without TRY_HARDER the one-dimensional decoder runs first. With it, the same decoder
            // is added after all the two-dimensional readers below.
            if (hasOneDFormat && !tryHarder) {
                arrayList.add(new OneDBarcodeDecoder(map, (byte) 0));
            }
            if (collection.contains(BarcodeFormat.QR_CODE)) {
                arrayList.add(new MatrixCodeReader((byte) 2));
            }
            if (collection.contains(BarcodeFormat.DATA_MATRIX)) {
                arrayList.add(new MatrixCodeReader((byte) 0));
            }
            if (collection.contains(BarcodeFormat.AZTEC)) {
                arrayList.add(new AztecPdf417Reader((byte) 1));
            }
            if (collection.contains(BarcodeFormat.PDF_417)) {
                arrayList.add(new AztecPdf417Reader((byte) 0));
            }
            if (collection.contains(BarcodeFormat.MAXICODE)) {
                arrayList.add(new MatrixCodeReader((byte) 1));
            }
            if (hasOneDFormat && tryHarder) {
                arrayList.add(new OneDBarcodeDecoder(map, (byte) 0));
            }
        }
        // When no listed format matched, or no formats were given, every reader is used in the
        // same order. For example, POSSIBLE_FORMATS holding only QR_CODE gives just
        // MatrixCodeReader((byte) 2), while an empty collection gives all six readers.
        if (arrayList.isEmpty()) {
            if (!tryHarder) {
                arrayList.add(new OneDBarcodeDecoder(map, (byte) 0));
            }
            arrayList.add(new MatrixCodeReader((byte) 2));
            arrayList.add(new MatrixCodeReader((byte) 0));
            arrayList.add(new AztecPdf417Reader((byte) 1));
            arrayList.add(new AztecPdf417Reader((byte) 0));
            arrayList.add(new MatrixCodeReader((byte) 1));
            if (tryHarder) {
                arrayList.add(new OneDBarcodeDecoder(map, (byte) 0));
            }
        }
        // Passing EMPTY_READERS lets toArray allocate an array of the right size.
        this.readers = (Reader[]) arrayList.toArray(EMPTY_READERS);
    }

}
