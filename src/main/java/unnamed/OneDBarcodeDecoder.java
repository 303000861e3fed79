/*
 * Combines one-dimensional barcode readers and returns the first row decode that succeeds. The
 * mode byte fixes the setup. Mode 1 holds UPC/EAN reader variants chosen from the POSSIBLE_FORMATS
 * hint, tries them against one shared start range and turns a leading-zero EAN-13 result into
 * UPC-A. Mode 0 holds one reader per format, with a single nested mode-1 decoder standing in for
 * all four UPC/EAN formats. Constructor hints decide which readers exist; decodeRow hints are
 * passed to each reader and govern the UPC-A conversion.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class OneDBarcodeDecoder extends BarcodeReader {
    /**
     * These are only type tokens for toArray; the OneDReader[] one makes mode 1's array a real
     * OneDReader[], which the casts in decodeRow and reset rely on.
     */
    public static final BarcodeReader[] EMPTY_READERS = new BarcodeReader[0];
    public static final OneDReader[] EMPTY_ONE_D_READERS = new OneDReader[0];
    /**
     * The constructor switches on it with case 1, while decodeRow and reset switch with case 0, so
     * these switches must agree on which value means which setup.
     */
    public final byte mode;
    public final BarcodeReader[] readers;

    public OneDBarcodeDecoder(Map<DecodeHintType, ?> hints, byte mode) {
        this.mode = mode;
        BarcodeFormat upcE = BarcodeFormat.UPC_E;
        BarcodeFormat ean8 = BarcodeFormat.EAN_8;
        BarcodeFormat upcA = BarcodeFormat.UPC_A;
        BarcodeFormat ean13 = BarcodeFormat.EAN_13;
        DecodeHintType possibleFormatsHint = DecodeHintType.POSSIBLE_FORMATS;
        Collection<BarcodeFormat> collection = null;
        switch (mode) {
            case 1:
                // No hints or no POSSIBLE_FORMATS entry leaves the list empty and brings in the
                // default variants below.
                Collection<BarcodeFormat> possibleFormats = hints == null ? null : (Collection) hints.get(possibleFormatsHint);
                ArrayList upcEanReaders = new ArrayList();
                if (possibleFormats != null) {
                    // Only one of EAN-13 and UPC-A is added, with EAN-13 checked first. Example:
                    // {UPC_A, EAN_8} yields variants (byte) 3 then (byte) 2, while {EAN_13, UPC_A}
                    // yields just (byte) 0 for that pair.
                    if (possibleFormats.contains(ean13)) {
                        upcEanReaders.add(new UpcEanReaderVariant((byte) 0));
                    } else if (possibleFormats.contains(upcA)) {
                        upcEanReaders.add(new UpcEanReaderVariant((byte) 3));
                    }
                    if (possibleFormats.contains(ean8)) {
                        upcEanReaders.add(new UpcEanReaderVariant((byte) 2));
                    }
                    if (possibleFormats.contains(upcE)) {
                        upcEanReaders.add(new UpcEanReaderVariant((byte) 1));
                    }
                }
                // The default list has three variants and leaves out (byte) 3.
                if (upcEanReaders.isEmpty()) {
                    upcEanReaders.add(new UpcEanReaderVariant((byte) 0));
                    upcEanReaders.add(new UpcEanReaderVariant((byte) 2));
                    upcEanReaders.add(new UpcEanReaderVariant((byte) 1));
                }
                this.readers = (OneDReader[]) upcEanReaders.toArray(EMPTY_ONE_D_READERS);
                return;
            default:
                if (hints != null) {
                    collection = (Collection) hints.get(possibleFormatsHint);
                }
                // Presence alone counts: any non-null value, even Boolean.FALSE, enables the check
                // digit.
                boolean assumeCode39CheckDigit = (hints == null || hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) == null) ? false : true;
                ArrayList formatReaders = new ArrayList();
                if (collection != null) {
                    // One nested mode-1 decoder covers all four UPC/EAN formats and reads the same
                    // hints to choose its own variants.
                    if (collection.contains(ean13) || collection.contains(upcA) || collection.contains(ean8) || collection.contains(upcE)) {
                        formatReaders.add(new OneDBarcodeDecoder(hints, (byte) 1));
                    }
                    if (collection.contains(BarcodeFormat.CODE_39)) {
                        formatReaders.add(new Code39Reader(assumeCode39CheckDigit));
                    }
                    if (collection.contains(BarcodeFormat.CODE_93)) {
                        formatReaders.add(new Code93Reader());
                    }
                    if (collection.contains(BarcodeFormat.CODE_128)) {
                        formatReaders.add(new Code128Reader());
                    }
                    if (collection.contains(BarcodeFormat.ITF)) {
                        formatReaders.add(new ITFReader());
                    }
                    if (collection.contains(BarcodeFormat.CODABAR)) {
                        formatReaders.add(new CodabarReader());
                    }
                    if (collection.contains(BarcodeFormat.RSS_14)) {
                        formatReaders.add(new RSS14Reader());
                    }
                    if (collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                        formatReaders.add(new RSSExpandedReader());
                    }
                }
                // This branch is taken with no hints or with formats naming no supported one; it
                // builds Code39Reader with false regardless of ASSUME_CODE_39_CHECK_DIGIT.
                if (formatReaders.isEmpty()) {
                    formatReaders.add(new OneDBarcodeDecoder(hints, (byte) 1));
                    formatReaders.add(new Code39Reader(false));
                    formatReaders.add(new CodabarReader());
                    formatReaders.add(new Code93Reader());
                    formatReaders.add(new Code128Reader());
                    formatReaders.add(new ITFReader());
                    formatReaders.add(new RSS14Reader());
                    formatReaders.add(new RSSExpandedReader());
                }
                this.readers = (BarcodeReader[]) formatReaders.toArray(EMPTY_READERS);
                return;
        }
    }

    @Override
    public final Result2 decodeRow(int rowNumber, BinaryBitmap image, Map hints) throws NotFoundException {
        byte mode = this.mode;
        int i = 0;
        BarcodeReader[] readers = this.readers;
        switch (mode) {
            case 0:
                int length = readers.length;
                // Readers are tried in list order and the first success wins. A ReaderException
                // moves on to the next reader, any other exception propagates, and if all fail the
                // shared NotFoundException is thrown.
                while (i < length) {
                    BarcodeReader reader = readers[i];
                    try {
                        return reader.decodeRow(rowNumber, image, hints);
                    } catch (ReaderException e) {
                        i++;
                    }
                }
                throw NotFoundException.INSTANCE;
            default:
                OneDReader[] oneDReaders = (OneDReader[]) readers;
                // Computed once outside the try, so every variant starts from the same range, and
                // an exception here leaves before any reader is tried.
                int[] startRange = OneDReader.findStartRange(image);
                int readerCount = oneDReaders.length;
                while (i < readerCount) {
                    Result2 result;
                    BarcodeFormat upcA;
                    OneDReader reader = oneDReaders[i];
                    try {
                        result = reader.decodeWithStartRange(rowNumber, image, startRange, hints);
                        upcA = BarcodeFormat.UPC_A;
                        boolean leadingZeroEan13 = result.format == BarcodeFormat.EAN_13 && result.text.charAt(0) == '0';
                        Collection possibleFormats = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
                        // UPC-A also counts as allowed when decodeRow gets no hints or no
                        // POSSIBLE_FORMATS entry.
                        boolean upcAAllowed = possibleFormats == null || possibleFormats.contains(upcA);
                        // An EAN-13 code with a leading zero is reported as UPC-A when UPC-A is allowed
                        if (leadingZeroEan13 && upcAAllowed) {
                            // Example: EAN-13 "0012345678905" becomes UPC-A "012345678905",
                            // keeping the raw bytes, points and metadata.
                            Result2 upcAResult = new Result2(result.text.substring(1), result.rawBytes, result.resultPoints, upcA);
                            upcAResult.putAllMetadata(result.resultMetadata);
                            result = upcAResult;
                        }
                        return result;
                    } catch (ReaderException e) {
                        i++;
                    }
                }
                throw NotFoundException.INSTANCE;
        }
    }

    @Override
    public final void reset() {
        byte mode = this.mode;
        BarcodeReader[] readers = this.readers;
        switch (mode) {
            case 0:
                // Each nested reader is reset, including a nested mode-1 decoder.
                for (BarcodeReader reader : readers) {
                    reader.reset();
                }
                return;
            default:
                OneDReader[] oneDReaders = (OneDReader[]) readers;
                for (OneDReader reader : oneDReaders) {
                    reader.getClass();
                }
                return;
        }
    }
}
