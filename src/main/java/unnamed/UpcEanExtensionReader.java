/*
 * Decodes a five-digit UPC/EAN extension that follows the main barcode on one row and returns it
 * as a RequestEntry, with a suggested price when one can be formed. It reads the digits while
 * building a parity bit mask, maps the mask to a check digit through EXTENSION_PARITY, and
 * verifies a weighted checksum. It then derives the price from the first digit and places the
 * result's two anchor points. The counters and result buffer are reused and cleared at the start
 * of each decodeRow call, so one instance serves one decode at a time.
 */
package unnamed;

import java.util.EnumMap;

public final class UpcEanExtensionReader {

    public UpcEanExtensionReader(byte variant) {
        switch(variant) {
        case 1:
            int[] counterArray = new int[4];
            this.counters = counterArray;
            StringBuilder builder = new StringBuilder();
            this.result = builder;
            return;
        default:
            this.counters = new int[4];
            this.result = new StringBuilder();
        }
    }

    public RequestEntry decodeRow(int rowNumber, BinaryBitmap row, int[] extensionStartRange) throws NotFoundException {
        StringBuilder result = this.result;
        result.setLength(0);
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;
        int rowOffset = extensionStartRange[1];
        int checkParity = 0;
        // Decoding starts at the end of the extension's start range and stops early at the row's
        // end; fewer than five digits leads to NotFoundException.
        for(int x = 0; (x < 5) && (rowOffset < end); ++x) {
            int bestMatch = OneDReader.decodeDigit(row, counters, rowOffset, OneDReader.PATTERNS);
            // The digit is the match index modulo 10, so matches 3 and 13 both give '3'.
            result.append((char) ('0' + bestMatch % 10));
            // The counters hold the bar and space widths just matched, so their sum moves
            // rowOffset past the digit.
            for (int counter : counters) {
                rowOffset += counter;
            }
            // A match of 10 or more sets this position's parity bit, with the first digit on bit 4
            // and the fifth on bit 0. Shift binds looser than minus, so this is 1 << (4 - x).
            if (bestMatch >= 10) {
                checkParity |= 1 << 4 - x;
            }

            // Skips the separator between digits by moving past the gap and then past the bar.
            // There is no separator after the fifth digit.
            if (x != 4) {
                int setOffset = row.getNextSet(rowOffset);
                rowOffset = row.getNextUnset(setOffset);
            }
        }

        if (result.length() != 5) {
            throw NotFoundException.INSTANCE;
        } else {
            int digit = 0;
            // The parity mask's index in EXTENSION_PARITY is the expected check digit; a mask
            // matching no entry falls out to NotFoundException.
            while(digit < 10) {
                if (checkParity == EXTENSION_PARITY[digit]) {
                    // checksum: odd positions from the right weigh 3, the rest 9
                    String digits = result.toString();
                    int length = digits.length();
                    int sum = 0;
                    for (int i = length - 2; i >= 0; i -= 2) {
                        sum += digits.charAt(i) - 48;
                    }

                    // Tracing "52495": 9 + 2 = 11, times 3 is 33; adding 5 + 4 + 5 gives 47; 47 *
                    // 3 = 141, so the check digit must be 1. That matches a parity mask of 20,
                    // meaning digits one and three had matches of 10 or more.
                    sum *= 3;
                    for (int i = length - 1; i >= 0; i -= 2) {
                        sum += digits.charAt(i) - 48;
                    }

                    if (sum * 3 % 10 != digit) {
                        throw NotFoundException.INSTANCE;
                    }

                    String resultString = result.toString();
                    EnumMap<ResultKey, Object> extras;
                    // Always true here, since fewer than five digits already threw above.
                    if (resultString.length() == 5) {
                        char currencyChar = resultString.charAt(0);
                        String price;
                        priceParsed: {
                            String currency;
                            if (currencyChar != '0') {
                                if (currencyChar != '5') {
                                    currency = "";
                                    // A leading '9' has three fixed codes, and any other '9' code
                                    // is formatted with no currency sign. A leading digit other
                                    // than '0', '5' or '9' also gets no currency sign.
                                    if (currencyChar == '9') {
                                        int priceCase;
                                        switch (resultString) {
                                            case "90000":
                                                priceCase = 0;
                                                break;
                                            case "99990":
                                                priceCase = 1;
                                                break;
                                            case "99991":
                                                priceCase = 2;
                                                break;
                                            default:
                                                priceCase = -1;
                                                break;
                                        }
                                        switch (priceCase) {
                                            case 0:
                                                price = null;
                                                break priceParsed;
                                            case 1:
                                                price = "Used";
                                                break priceParsed;
                                            case 2:
                                                price = "0.00";
                                                break priceParsed;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    currency = "$";
                                }
                            } else {
                                currency = "\u00a3";
                            }
                            // The last four digits are an amount in hundredths: "52495" gives
                            // 2495, so 24 units and 95 hundredths, giving "$24.95". "00105" gives
                            // 1 and 5, padded to "£1.05".
                            int rawAmount = Integer.parseInt(resultString.substring(1));
                            String unitsString = String.valueOf(rawAmount / 100);
                            int hundredths = rawAmount % 100;
                            String hundredthsString = hundredths < 10 ? "0".concat(String.valueOf(hundredths)) : String.valueOf(hundredths);
                            price = new StringBuilder(currency).append(unitsString).append('.').append(hundredthsString).toString();
                        }
                        // "90000" leaves price null, so no extras map is attached.
                        if (price != null) {
                            extras = new EnumMap<>(ResultKey.class);
                            extras.put(ResultKey.SUGGESTED_PRICE, price);
                        } else {
                            extras = null;
                        }
                    } else {
                        extras = null;
                    }

                    // The start point is the midpoint of the extension's start range; the end
                    // point is where the last digit ended.
                    float startX = (extensionStartRange[0] + extensionStartRange[1]) / 2.0F;
                    float y = rowNumber;
                    ResultAnchor startPoint = new ResultAnchor(startX, y);
                    ResultAnchor endPoint = new ResultAnchor(rowOffset, y);
                    ResultHandler2 format = ResultHandler2.UPC_EAN_EXTENSION;
                    RequestEntry entry = new RequestEntry(resultString, null, new ResultAnchor[]{startPoint, endPoint}, format);
                    if (extras != null) {
                        entry.mergeExtras(extras);
                    }

                    return entry;
                }

                ++digit;
            }

            throw NotFoundException.INSTANCE;
        }
    }

    public static final int[] EXTENSION_PARITY = new int[]{24, 20, 18, 17, 12, 6, 3, 10, 9, 5};
    public final StringBuilder result;
    public final int[] counters;
}
