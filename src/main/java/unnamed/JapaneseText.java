package unnamed;

/**
 * Japanese text helpers of the route and alarm screens: the readings that speech output uses for
 * boarding-position text (AlarmDialog, RouteSearchResultActivity) and the full-width form of a
 * station name (CommutationSearchResultActivity's route label).
 */
public final class JapaneseText {
    /**
     * Written form and reading, applied in order to the boarding-position text before it is
     * spoken, so the speech engine reads the car and door marks as a passenger says them.
     */
    public static final String[][] replacements = {
            {"乗車位置", "じょうしゃいち "},
            {"両目", "りょうめ"},
            {"号車", "ごうしゃ"},
            {"番ドア", "ばんどあ"},
            {"前寄り", "まえより"},
            {"後寄り", "うしろより"},
            {"中央", "ちゅうおう"},
    };

    /**
     * Half-width ASCII letters, digits and signs (and the space) become their full-width forms;
     * other characters stay as they are. "JR A1" gives "ＪＲ　Ａ１".
     */
    public static String toFullWidth(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                sb.append('\u3000');
            } else if (c >= '!' && c <= '~') {
                sb.append((char) (c - '!' + '\uff01'));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
