/*
 * Turns Latin romaji and halfwidth katakana in a string into hiragana when
 * LanguageUtils.isJapanese() is true, and otherwise returns the input untouched. toHiragana splits
 * off a leading prefix that stays unconverted and lowercases ASCII letters in the rest. It fills
 * the shared KANA_MAP table on first use, then walks the text matching the longest table key, up
 * to four characters, at each position. Some entries carry back trailing letters, so a doubled
 * consonant yields a small tsu and the consonant is read again for the next syllable. Characters
 * that match no key are copied as they are.
 */
package unnamed;

import java.util.HashMap;

public abstract class RomajiToKana {
    /**
     * Shared table from lowercase romaji sequences (one to four characters) and single halfwidth
     * katakana to KanaEntry values. It starts empty and is filled by the first call that passes
     * the language check; after that the size check keeps it from being filled again.
     */
    public static final HashMap KANA_MAP = new HashMap();

    /**
     * With a prefix length of zero, "Kitte" is first lowered to "kitte" and then converted to きって.
     */
    public static String toHiragana(String value) {
        if (!LanguageUtils.isJapanese()) {
            return value;
        }
        // The prefix is split off before lowercasing, so its letters keep their case and are never
        // matched against the table.
        int prefixLength = MetadataHelper.prefixLength(value);
        String str = value.substring(0, prefixLength);
        value = value.substring(prefixLength);
        StringBuilder sb = new StringBuilder(value);
        // Only ASCII A to Z are lowered, by adding 32 to the code (K, 75, becomes k, 107).
        // Halfwidth katakana and fullwidth letters keep their value. This lets every romaji key be
        // written in lowercase, and because the builder has the same length as the text, the
        // indexes line up.
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) >= 'A' && value.charAt(i) <= 'Z') {
                sb.setCharAt(i, (char) (value.charAt(i) + 32));
            }
        }
        String lowered = sb.toString();
        HashMap hashMap = KANA_MAP;
        // The table is built only when it is empty, so the first Japanese-mode call pays for the
        // fill and later calls reuse the same entries.
        if (hashMap.size() == 0) {
            hashMap.put("a", new KanaEntry("あ", ""));
            hashMap.put("ba", new KanaEntry("ば", ""));
            // A doubled consonant gives a small tsu with a one-letter carry. The carry makes the
            // loop advance by one instead of two, so the second b starts the next syllable: bba
            // reads as っ and then ば.
            hashMap.put("bb", new KanaEntry("っ", "b"));
            hashMap.put("be", new KanaEntry("べ", ""));
            hashMap.put("bi", new KanaEntry("び", ""));
            hashMap.put("bo", new KanaEntry("ぼ", ""));
            hashMap.put("bu", new KanaEntry("ぶ", ""));
            hashMap.put("bya", new KanaEntry("びゃ", ""));
            hashMap.put("bye", new KanaEntry("びぇ", ""));
            hashMap.put("byi", new KanaEntry("びぃ", ""));
            hashMap.put("byo", new KanaEntry("びょ", ""));
            hashMap.put("byu", new KanaEntry("びゅ", ""));
            hashMap.put("ca", new KanaEntry("か", ""));
            hashMap.put("cc", new KanaEntry("っ", "c"));
            hashMap.put("cha", new KanaEntry("ちゃ", ""));
            hashMap.put("che", new KanaEntry("ちぇ", ""));
            hashMap.put("chi", new KanaEntry("ち", ""));
            hashMap.put("cho", new KanaEntry("ちょ", ""));
            hashMap.put("chu", new KanaEntry("ちゅ", ""));
            hashMap.put("co", new KanaEntry("こ", ""));
            hashMap.put("cu", new KanaEntry("く", ""));
            hashMap.put("cya", new KanaEntry("ちゃ", ""));
            hashMap.put("cye", new KanaEntry("ちぇ", ""));
            hashMap.put("cyi", new KanaEntry("ちぃ", ""));
            hashMap.put("cyo", new KanaEntry("ちょ", ""));
            hashMap.put("cyu", new KanaEntry("ちゅ", ""));
            hashMap.put("da", new KanaEntry("だ", ""));
            hashMap.put("dd", new KanaEntry("っ", "d"));
            hashMap.put("de", new KanaEntry("で", ""));
            hashMap.put("dha", new KanaEntry("でゃ", ""));
            hashMap.put("dhe", new KanaEntry("でぇ", ""));
            hashMap.put("dhi", new KanaEntry("でぃ", ""));
            hashMap.put("dho", new KanaEntry("でょ", ""));
            hashMap.put("dhu", new KanaEntry("でゅ", ""));
            hashMap.put("di", new KanaEntry("ぢ", ""));
            hashMap.put("do", new KanaEntry("ど", ""));
            hashMap.put("du", new KanaEntry("づ", ""));
            hashMap.put("dya", new KanaEntry("ぢゃ", ""));
            hashMap.put("dye", new KanaEntry("ぢぇ", ""));
            hashMap.put("dyi", new KanaEntry("ぢぃ", ""));
            hashMap.put("dyo", new KanaEntry("ぢょ", ""));
            hashMap.put("dyu", new KanaEntry("ぢゅ", ""));
            hashMap.put("e", new KanaEntry("え", ""));
            hashMap.put("fa", new KanaEntry("ふぁ", ""));
            hashMap.put("fe", new KanaEntry("ふぇ", ""));
            hashMap.put("ff", new KanaEntry("っ", "f"));
            hashMap.put("fi", new KanaEntry("ふぃ", ""));
            hashMap.put("fo", new KanaEntry("ふぉ", ""));
            hashMap.put("fu", new KanaEntry("ふ", ""));
            hashMap.put("ga", new KanaEntry("が", ""));
            hashMap.put("ge", new KanaEntry("げ", ""));
            hashMap.put("gg", new KanaEntry("っ", "g"));
            hashMap.put("gi", new KanaEntry("ぎ", ""));
            hashMap.put("go", new KanaEntry("ご", ""));
            hashMap.put("gu", new KanaEntry("ぐ", ""));
            hashMap.put("gwa", new KanaEntry("ぐぁ", ""));
            hashMap.put("gwe", new KanaEntry("ぐぇ", ""));
            hashMap.put("gwi", new KanaEntry("ぐぃ", ""));
            hashMap.put("gwo", new KanaEntry("ぐぉ", ""));
            hashMap.put("gwu", new KanaEntry("ぐぅ", ""));
            hashMap.put("gya", new KanaEntry("ぎゃ", ""));
            hashMap.put("gye", new KanaEntry("ぎぇ", ""));
            hashMap.put("gyi", new KanaEntry("ぎぃ", ""));
            hashMap.put("gyo", new KanaEntry("ぎょ", ""));
            hashMap.put("gyu", new KanaEntry("ぎゅ", ""));
            hashMap.put("ha", new KanaEntry("は", ""));
            hashMap.put("he", new KanaEntry("へ", ""));
            hashMap.put("hh", new KanaEntry("っ", "h"));
            hashMap.put("hi", new KanaEntry("ひ", ""));
            hashMap.put("ho", new KanaEntry("ほ", ""));
            hashMap.put("hu", new KanaEntry("ふ", ""));
            hashMap.put("hya", new KanaEntry("ひゃ", ""));
            hashMap.put("hye", new KanaEntry("ひぇ", ""));
            hashMap.put("hyi", new KanaEntry("ひぃ", ""));
            hashMap.put("hyo", new KanaEntry("ひょ", ""));
            hashMap.put("hyu", new KanaEntry("ひゅ", ""));
            hashMap.put("i", new KanaEntry("い", ""));
            hashMap.put("ja", new KanaEntry("じゃ", ""));
            hashMap.put("je", new KanaEntry("じぇ", ""));
            hashMap.put("ji", new KanaEntry("じ", ""));
            hashMap.put("jj", new KanaEntry("っ", "j"));
            hashMap.put("jo", new KanaEntry("じょ", ""));
            hashMap.put("ju", new KanaEntry("じゅ", ""));
            hashMap.put("jya", new KanaEntry("じゃ", ""));
            hashMap.put("jye", new KanaEntry("じぇ", ""));
            hashMap.put("jyi", new KanaEntry("じぃ", ""));
            hashMap.put("jyo", new KanaEntry("じょ", ""));
            hashMap.put("jyu", new KanaEntry("じゅ", ""));
            hashMap.put("ka", new KanaEntry("か", ""));
            hashMap.put("ke", new KanaEntry("け", ""));
            hashMap.put("ki", new KanaEntry("き", ""));
            hashMap.put("kk", new KanaEntry("っ", "k"));
            hashMap.put("ko", new KanaEntry("こ", ""));
            hashMap.put("ku", new KanaEntry("く", ""));
            hashMap.put("kya", new KanaEntry("きゃ", ""));
            hashMap.put("kye", new KanaEntry("きぇ", ""));
            hashMap.put("kyi", new KanaEntry("きぃ", ""));
            hashMap.put("kyo", new KanaEntry("きょ", ""));
            hashMap.put("kyu", new KanaEntry("きゅ", ""));
            hashMap.put("la", new KanaEntry("ら", ""));
            hashMap.put("le", new KanaEntry("れ", ""));
            hashMap.put("li", new KanaEntry("り", ""));
            hashMap.put("lo", new KanaEntry("ろ", ""));
            hashMap.put("lu", new KanaEntry("る", ""));
            hashMap.put("lya", new KanaEntry("りゃ", ""));
            hashMap.put("lye", new KanaEntry("りぇ", ""));
            hashMap.put("lyi", new KanaEntry("りぃ", ""));
            hashMap.put("lyo", new KanaEntry("りょ", ""));
            hashMap.put("lyu", new KanaEntry("りゅ", ""));
            hashMap.put("ma", new KanaEntry("ま", ""));
            hashMap.put("me", new KanaEntry("め", ""));
            hashMap.put("mi", new KanaEntry("み", ""));
            hashMap.put("mm", new KanaEntry("っ", "m"));
            // mn maps to ん and consumes both letters, whereas a lone n before another consonant
            // matches only the single-letter n entry.
            hashMap.put("mn", new KanaEntry("ん", ""));
            hashMap.put("mo", new KanaEntry("も", ""));
            hashMap.put("mu", new KanaEntry("む", ""));
            hashMap.put("mya", new KanaEntry("みゃ", ""));
            hashMap.put("mye", new KanaEntry("みぇ", ""));
            hashMap.put("myi", new KanaEntry("みぃ", ""));
            hashMap.put("myo", new KanaEntry("みょ", ""));
            hashMap.put("myu", new KanaEntry("みゅ", ""));
            // Longer keys are tried first, so na, ni, nya and the like win over n, and n matches
            // alone only when nothing longer does (kanji gives かんじ). nn turns both letters into a
            // single ん.
            hashMap.put("n", new KanaEntry("ん", ""));
            hashMap.put("na", new KanaEntry("な", ""));
            hashMap.put("ne", new KanaEntry("ね", ""));
            hashMap.put("ni", new KanaEntry("に", ""));
            hashMap.put("nn", new KanaEntry("ん", ""));
            hashMap.put("no", new KanaEntry("の", ""));
            hashMap.put("nu", new KanaEntry("ぬ", ""));
            hashMap.put("nya", new KanaEntry("にゃ", ""));
            hashMap.put("nye", new KanaEntry("にぇ", ""));
            hashMap.put("nyi", new KanaEntry("にぃ", ""));
            hashMap.put("nyo", new KanaEntry("にょ", ""));
            hashMap.put("nyu", new KanaEntry("にゅ", ""));
            hashMap.put("o", new KanaEntry("お", ""));
            // oh alone becomes おお, but the three-letter keys oha, ohe, ohi, oho and ohu outrank
            // it, so ohayo gives おはよ while ohta gives おおた.
            hashMap.put("oh", new KanaEntry("おお", ""));
            hashMap.put("oha", new KanaEntry("おは", ""));
            hashMap.put("ohe", new KanaEntry("おへ", ""));
            hashMap.put("ohi", new KanaEntry("おひ", ""));
            hashMap.put("oho", new KanaEntry("おほ", ""));
            hashMap.put("ohu", new KanaEntry("おふ", ""));
            hashMap.put("pa", new KanaEntry("ぱ", ""));
            hashMap.put("pe", new KanaEntry("ぺ", ""));
            hashMap.put("pi", new KanaEntry("ぴ", ""));
            hashMap.put("po", new KanaEntry("ぽ", ""));
            hashMap.put("pp", new KanaEntry("っ", "p"));
            hashMap.put("pu", new KanaEntry("ぷ", ""));
            hashMap.put("pya", new KanaEntry("ぴゃ", ""));
            hashMap.put("pye", new KanaEntry("ぴぇ", ""));
            hashMap.put("pyi", new KanaEntry("ぴぃ", ""));
            hashMap.put("pyo", new KanaEntry("ぴょ", ""));
            hashMap.put("pyu", new KanaEntry("ぴゅ", ""));
            hashMap.put("qa", new KanaEntry("くぁ", ""));
            hashMap.put("qe", new KanaEntry("くぇ", ""));
            hashMap.put("qi", new KanaEntry("くぃ", ""));
            hashMap.put("qo", new KanaEntry("くぉ", ""));
            hashMap.put("qq", new KanaEntry("っ", "q"));
            hashMap.put("qu", new KanaEntry("くう", ""));
            hashMap.put("ra", new KanaEntry("ら", ""));
            hashMap.put("re", new KanaEntry("れ", ""));
            hashMap.put("ri", new KanaEntry("り", ""));
            hashMap.put("ro", new KanaEntry("ろ", ""));
            hashMap.put("rr", new KanaEntry("っ", "r"));
            hashMap.put("ru", new KanaEntry("る", ""));
            hashMap.put("rya", new KanaEntry("りゃ", ""));
            hashMap.put("rye", new KanaEntry("りぇ", ""));
            hashMap.put("ryi", new KanaEntry("りぃ", ""));
            hashMap.put("ryo", new KanaEntry("りょ", ""));
            hashMap.put("ryu", new KanaEntry("りゅ", ""));
            hashMap.put("sa", new KanaEntry("さ", ""));
            hashMap.put("se", new KanaEntry("せ", ""));
            hashMap.put("sha", new KanaEntry("しゃ", ""));
            hashMap.put("she", new KanaEntry("しぇ", ""));
            hashMap.put("shi", new KanaEntry("し", ""));
            hashMap.put("sho", new KanaEntry("しょ", ""));
            hashMap.put("shu", new KanaEntry("しゅ", ""));
            hashMap.put("si", new KanaEntry("し", ""));
            hashMap.put("so", new KanaEntry("そ", ""));
            hashMap.put("ss", new KanaEntry("っ", "s"));
            hashMap.put("su", new KanaEntry("す", ""));
            hashMap.put("sya", new KanaEntry("しゃ", ""));
            hashMap.put("sye", new KanaEntry("しぇ", ""));
            hashMap.put("syi", new KanaEntry("しぃ", ""));
            hashMap.put("syo", new KanaEntry("しょ", ""));
            hashMap.put("syu", new KanaEntry("しゅ", ""));
            hashMap.put("ta", new KanaEntry("た", ""));
            // tch is the only entry with a two-letter carry: it emits っ and advances by one, so
            // the following ch is matched again, and matcha gives まっちゃ.
            hashMap.put("tch", new KanaEntry("っ", "ch"));
            hashMap.put("te", new KanaEntry("て", ""));
            hashMap.put("tha", new KanaEntry("てゃ", ""));
            hashMap.put("the", new KanaEntry("てぇ", ""));
            hashMap.put("thi", new KanaEntry("てぃ", ""));
            hashMap.put("tho", new KanaEntry("てょ", ""));
            hashMap.put("thu", new KanaEntry("てゅ", ""));
            hashMap.put("ti", new KanaEntry("ち", ""));
            hashMap.put("to", new KanaEntry("と", ""));
            hashMap.put("tsa", new KanaEntry("つぁ", ""));
            hashMap.put("tse", new KanaEntry("つぇ", ""));
            hashMap.put("tsi", new KanaEntry("つぃ", ""));
            hashMap.put("tso", new KanaEntry("つぉ", ""));
            hashMap.put("tsu", new KanaEntry("つ", ""));
            hashMap.put("tt", new KanaEntry("っ", "t"));
            hashMap.put("tu", new KanaEntry("つ", ""));
            hashMap.put("tya", new KanaEntry("ちゃ", ""));
            hashMap.put("tye", new KanaEntry("ちぇ", ""));
            hashMap.put("tyi", new KanaEntry("ちぃ", ""));
            hashMap.put("tyo", new KanaEntry("ちょ", ""));
            hashMap.put("tyu", new KanaEntry("ちゅ", ""));
            hashMap.put("u", new KanaEntry("う", ""));
            hashMap.put("va", new KanaEntry("う゛ぁ", ""));
            hashMap.put("ve", new KanaEntry("う゛ぇ", ""));
            hashMap.put("vi", new KanaEntry("う゛ぃ", ""));
            hashMap.put("vo", new KanaEntry("う゛ぉ", ""));
            hashMap.put("vu", new KanaEntry("う゛", ""));
            hashMap.put("vv", new KanaEntry("っ", "v"));
            hashMap.put("wa", new KanaEntry("わ", ""));
            hashMap.put("we", new KanaEntry("ゑ", ""));
            hashMap.put("wi", new KanaEntry("ゐ", ""));
            hashMap.put("wo", new KanaEntry("を", ""));
            hashMap.put("wu", new KanaEntry("う", ""));
            hashMap.put("ww", new KanaEntry("っ", "w"));
            hashMap.put("xa", new KanaEntry("ぁ", ""));
            hashMap.put("xe", new KanaEntry("ぇ", ""));
            hashMap.put("xi", new KanaEntry("ぃ", ""));
            hashMap.put("xo", new KanaEntry("ぉ", ""));
            // xtsu is the longest key, at four characters, which is why the search below starts
            // with four-character chunks.
            hashMap.put("xtsu", new KanaEntry("っ", ""));
            hashMap.put("xtu", new KanaEntry("っ", ""));
            hashMap.put("xu", new KanaEntry("ぅ", ""));
            hashMap.put("xwa", new KanaEntry("ゎ", ""));
            hashMap.put("xya", new KanaEntry("ゃ", ""));
            hashMap.put("xyo", new KanaEntry("ょ", ""));
            hashMap.put("xyu", new KanaEntry("ゅ", ""));
            hashMap.put("ya", new KanaEntry("や", ""));
            hashMap.put("ye", new KanaEntry("いぇ", ""));
            hashMap.put("yi", new KanaEntry("い", ""));
            hashMap.put("yo", new KanaEntry("よ", ""));
            hashMap.put("yu", new KanaEntry("ゆ", ""));
            hashMap.put("yy", new KanaEntry("っ", "y"));
            hashMap.put("za", new KanaEntry("ざ", ""));
            hashMap.put("ze", new KanaEntry("ぜ", ""));
            hashMap.put("zi", new KanaEntry("じ", ""));
            hashMap.put("zo", new KanaEntry("ぞ", ""));
            hashMap.put("zu", new KanaEntry("ず", ""));
            hashMap.put("zya", new KanaEntry("じゃ", ""));
            hashMap.put("zye", new KanaEntry("じぇ", ""));
            hashMap.put("zyi", new KanaEntry("じぃ", ""));
            hashMap.put("zyo", new KanaEntry("じょ", ""));
            hashMap.put("zyu", new KanaEntry("じゅ", ""));
            hashMap.put("zz", new KanaEntry("っ", "z"));
            // Halfwidth katakana are single-character keys left unchanged by the lowering step, so
            // they map straight to hiragana (ｶ gives か). Halfwidth marks that have no entry pass
            // through as they are.
            hashMap.put("ｦ", new KanaEntry("を", ""));
            hashMap.put("ｱ", new KanaEntry("あ", ""));
            hashMap.put("ｲ", new KanaEntry("い", ""));
            hashMap.put("ｳ", new KanaEntry("う", ""));
            hashMap.put("ｴ", new KanaEntry("え", ""));
            hashMap.put("ｵ", new KanaEntry("お", ""));
            hashMap.put("ｶ", new KanaEntry("か", ""));
            hashMap.put("ｷ", new KanaEntry("き", ""));
            hashMap.put("ｸ", new KanaEntry("く", ""));
            hashMap.put("ｹ", new KanaEntry("け", ""));
            hashMap.put("ｺ", new KanaEntry("こ", ""));
            hashMap.put("ｻ", new KanaEntry("さ", ""));
            hashMap.put("ｼ", new KanaEntry("し", ""));
            hashMap.put("ｽ", new KanaEntry("す", ""));
            hashMap.put("ｾ", new KanaEntry("せ", ""));
            hashMap.put("ｿ", new KanaEntry("そ", ""));
            hashMap.put("ﾀ", new KanaEntry("た", ""));
            hashMap.put("ﾁ", new KanaEntry("ち", ""));
            hashMap.put("ﾂ", new KanaEntry("つ", ""));
            hashMap.put("ﾃ", new KanaEntry("て", ""));
            hashMap.put("ﾄ", new KanaEntry("と", ""));
            hashMap.put("ﾅ", new KanaEntry("な", ""));
            hashMap.put("ﾆ", new KanaEntry("に", ""));
            hashMap.put("ﾇ", new KanaEntry("ぬ", ""));
            hashMap.put("ﾈ", new KanaEntry("ね", ""));
            hashMap.put("ﾉ", new KanaEntry("の", ""));
            hashMap.put("ﾊ", new KanaEntry("は", ""));
            hashMap.put("ﾋ", new KanaEntry("ひ", ""));
            hashMap.put("ﾌ", new KanaEntry("ふ", ""));
            hashMap.put("ﾍ", new KanaEntry("へ", ""));
            hashMap.put("ﾎ", new KanaEntry("ほ", ""));
            hashMap.put("ﾏ", new KanaEntry("ま", ""));
            hashMap.put("ﾐ", new KanaEntry("み", ""));
            hashMap.put("ﾑ", new KanaEntry("む", ""));
            hashMap.put("ﾒ", new KanaEntry("め", ""));
            hashMap.put("ﾓ", new KanaEntry("も", ""));
            hashMap.put("ﾔ", new KanaEntry("や", ""));
            hashMap.put("ﾕ", new KanaEntry("ゆ", ""));
            hashMap.put("ﾖ", new KanaEntry("よ", ""));
            hashMap.put("ﾗ", new KanaEntry("ら", ""));
            hashMap.put("ﾘ", new KanaEntry("り", ""));
            hashMap.put("ﾙ", new KanaEntry("る", ""));
            hashMap.put("ﾚ", new KanaEntry("れ", ""));
            hashMap.put("ﾛ", new KanaEntry("ろ", ""));
            hashMap.put("ﾜ", new KanaEntry("わ", ""));
            hashMap.put("ﾝ", new KanaEntry("ん", ""));
        }
        // entry and chunk live outside the loop, but each position always ends by trying at least
        // the one-character chunk, since pos + 1 never exceeds length inside the loop. On a miss,
        // entry is therefore null and chunk is that single character, never a value left over from
        // an earlier position.
        StringBuilder result = new StringBuilder();
        int length = lowered.length();
        String chunk = null;
        KanaEntry entry = null;
        int pos = 0;
        // Longest match first (up to four characters); a carried-over consonant is read again in the next step.
        while (pos < length) {
            // extra is the chunk length minus one, so chunks of 4, 3, 2 and 1 characters are tried
            // in that order; a chunk that would run past the end is skipped without a lookup.
            int extra = 3;
            while (true) {
                if (extra >= 0) {
                    int end = pos + extra + 1;
                    if (length >= end) {
                        chunk = lowered.substring(pos, end);
                        // The lookup uses the exact lowercase substring. At position 2 of kitte,
                        // the four-character chunk is skipped, tte misses and tt matches っ.
                        entry = (KanaEntry) hashMap.get(chunk);
                        if (entry != null) {
                            result.append(entry.kana);
                            // After a match, extra becomes the number of characters consumed minus
                            // one, that is chunk length minus carry length, less one. For kk,
                            // extra goes from 1 to 0, so only the first k is consumed.
                            extra -= entry.carry.length();
                            break;
                        }
                    }
                    extra--;
                } else {
                    break;
                }
            }
            // When no key of any length matches, the single character is copied unchanged and the
            // scan moves on by one, so digits, spaces and punctuation come through unconverted.
            if (entry == null) {
                result.append(chunk);
                extra = 0;
            }
            // Each pass advances pos by at least one, because extra is never negative here. A
            // matched carry is always shorter than its chunk, and the miss path resets extra to 0.
            pos += extra + 1;
        }
        // The prefix and the converted remainder are passed to StringBuilderUtils.concat in that
        // order. An empty remainder never enters the loop, so its converted part is an empty
        // string.
        return StringBuilderUtils.concat(str, result.toString());
    }
}
