package unnamed;

/**
 * One RomajiToKana table value: the kana a key gives, and the letters carried back to be read
 * again ("" for none).
 */
public final class KanaEntry {
    public final String kana;
    public final String carry;

    public KanaEntry(String kana, String carry) {
        this.kana = kana;
        this.carry = carry;
    }
}
