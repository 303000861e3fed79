/*
 * Parses text in the "yyyy-MM-dd HH:mm" pattern into a LocalDateTime using one shared formatter,
 * returning null when parsing fails.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public abstract class LocalDateTimeParser {
    public static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    // Returns null when the text does not match the pattern.
    public static final LocalDateTime parseDateTime(String dateTimeStr) {
        // A null argument throws NullPointerException here, outside the try block, so null input
        // is never turned into a null result.
        dateTimeStr.getClass();
        DateTimeFormatter dateFormatter = formatter;
        dateFormatter.getClass();
        dateTimeStr.getClass();
        LocalDateTime result;
        try {
            result = LocalDateTime.parse(dateTimeStr, dateFormatter);
        } catch (Throwable error) {
            result = null;
        }
        return result;
    }
}
