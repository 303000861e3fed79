/*
 * Converts romaji text, plus single half-width katakana letters, into hiragana. convert first
 * turns full-width Latin letters into ASCII and lowercases the input, then builds the shared
 * static lookup table if it is still empty. It then scans from left to right and takes the longest
 * table key, up to four characters, that starts at each position. Each table entry gives the kana
 * to append and a remain suffix that is not consumed, so a doubled consonant such as "kk" emits a
 * small tsu and leaves its second letter to start the next syllable. Characters that begin no key
 * are copied through unchanged.
 */
package jp.co.draralor.nrkj;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use Roma2Kana.convert directly and all calls share the one
 * table.
 */
public class Roma2Kana {
    /**
     * Maps each romaji or half-width katakana key to its conversion entry. It stays empty until
     * convert's first call triggers createTableMap, and is then reused by every later call.
     */
    private static Map<String, ConvertData> convertTable = new HashMap<String, ConvertData>(); // 変換テーブル

    /**
     * Returns the kana form of sin by greedy longest match. For "kyoto", "kyo" is tried before
     * "ky" or "k" and gives きょ, then "to" gives と. Unmatched characters are kept, so "kan" gives
     * かん but "x1" stays "x1", because neither "x" nor "1" is a key. Empty input returns "", and a
     * null sin throws NullPointerException inside alpha2ByteTo1Byte.
     */
    public static String convert(String sin) {
        // This must run before lowercasing and lookup because every romaji key is plain ASCII.
        // Full-width "ＫＡ" becomes "KA" here, then "ka" below, and matches か.
        sin = alpha2ByteTo1Byte(sin);
        // Lowercasing lets uppercase romaji such as "KA" match. Any letter that matches nothing is
        // copied to the output in lowercase.
        sin = sin.toLowerCase();
        // The table is built on the first call, detected by it being empty, and reused afterwards.
        if (convertTable.size() == 0)
            init();

        int j;
        // This is the window size limit. The longest key, "xtsu", has four characters, so no match
        // can need a longer window.
        int max = 4;
        int i;
        // The output grows here; each match appends one table value, and each unmatched character
        // is appended as is.
        String ret = "";
        // These hold the last substring tried and its lookup result. After the inner loop they
        // decide whether anything matched at position i.
        String tmp = null;
        ConvertData tmpConverted = null;

        // 最長一致で変換し、remain の文字数分は次の変換対象として残す
        for (i = 0; i < sin.length(); i = i + j + 1) {
            // Tries window lengths 4, 3, 2 and 1 (j+1) starting at i, longest first. So "nya" is
            // tried before "ny" and "n" and gives にゃ, rather than ん followed by "ya".
            for (j = max - 1; j >= 0; j--) {
                // Skips windows that would run past the end of the string, so near the end only
                // shorter keys are tried. The one-character window always fits because i is less
                // than the length.
                if (sin.length() >= i + j + 1) {
                    // The HashMap lookup is exact, so only a whole key matches this window, never
                    // a prefix of a key.
                    tmp = sin.substring(i, i + j + 1);
                    tmpConverted = convertTable.get(tmp);
                    if (tmpConverted != null) {
                        ret += tmpConverted.converted;
                        // This turns j into the number of characters actually consumed, minus one.
                        // For "kk" (j=1, remain "k") j becomes 0, so the outer step i+j+1 advances
                        // one character and the second "k" starts the next match: "kka" gives っ
                        // then か.
                        j -= tmpConverted.remain.length();
                        break;
                    }
                }
            }
            // If the inner loop ends with no hit, its last lookup was the one-character window. So
            // tmpConverted is null, and tmp is that single character, which is copied to the
            // output unchanged.
            if (tmpConverted == null) {
                ret += tmp;
                // The inner loop leaves j at -1 when nothing matched. Resetting it to 0 makes the
                // outer step advance one character; without it i would not move and the loop would
                // never end.
                j = 0;
            }
        }
        // For example, "Sushi" becomes "sushi", which gives す from "su" and し from "shi", so "すし"
        // is returned.
        return ret;
    }

    /**
     * Fills the table. convert calls it only when the table is empty.
     */
    private static void init() {
        createTableMap();
    }

    /**
     * Replaces full-width Latin letters with their ASCII forms and leaves every other character as
     * it is. It works on a StringBuffer copy so each char can be replaced in place without
     * touching the caller's string.
     */
    private static String alpha2ByteTo1Byte(String sin) {
        StringBuffer sb = new StringBuffer(sin);

        // One pass, one char at a time; the length never changes, because each replacement swaps
        // one char for one char.
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            // Full-width a–z (U+FF41 to U+FF5A) shift onto ASCII a–z by a fixed offset: U+FF4B
            // minus U+FF41 plus 0x61 is 0x6B, 'k'. The else branch does the same for full-width
            // A–Z onto 'A' (0x41). Full-width digits and symbols fall outside both ranges and stay
            // full-width.
            if (c >= 0xff41 && c <= 0xff5a)
                sb.setCharAt(i, (char) (c - 0xff41 + 0x61));
            else if (c >= 0xff21 && c <= 0xff3a)
                sb.setCharAt(i, (char) (c - 0xff21 + 0x41));
        }
        // Returns a new string; when no full-width letters were present, it has the same content
        // as sin.
        return sb.toString();
    }

    /**
     * Fills convertTable with every supported key, each stored under its own target string. Most
     * entries have an empty remain and are consumed whole; doubled consonants and "tch" keep a
     * suffix to be read again. Lookups use the exact key, so the order of the puts does not
     * matter, and a key put twice keeps the later entry.
     */
    private static void createTableMap() {
        convertTable.put("a", new ConvertData("a", 1, "あ", 2, "", 0));
        convertTable.put("a", new ConvertData("a", 1, "あ", 2, "", 0));
        convertTable.put("ba", new ConvertData("ba", 2, "ば", 2, "", 0));
        // Doubled-consonant pattern: the pair yields っ and remain holds the second letter. So
        // "bba" reads as っ plus "ba", giving っば.
        convertTable.put("bb", new ConvertData("bb", 2, "っ", 2, "b", 1));
        convertTable.put("be", new ConvertData("be", 2, "べ", 2, "", 0));
        convertTable.put("bi", new ConvertData("bi", 2, "び", 2, "", 0));
        convertTable.put("bo", new ConvertData("bo", 2, "ぼ", 2, "", 0));
        convertTable.put("bu", new ConvertData("bu", 2, "ぶ", 2, "", 0));
        convertTable.put("bya", new ConvertData("bya", 3, "びゃ", 4, "", 0));
        convertTable.put("bye", new ConvertData("bye", 3, "びぇ", 4, "", 0));
        convertTable.put("byi", new ConvertData("byi", 3, "びぃ", 4, "", 0));
        convertTable.put("byo", new ConvertData("byo", 3, "びょ", 4, "", 0));
        convertTable.put("byu", new ConvertData("byu", 3, "びゅ", 4, "", 0));
        convertTable.put("ca", new ConvertData("ca", 2, "か", 2, "", 0));
        convertTable.put("cc", new ConvertData("cc", 2, "っ", 2, "c", 1));
        convertTable.put("cha", new ConvertData("cha", 3, "ちゃ", 4, "", 0));
        convertTable.put("che", new ConvertData("che", 3, "ちぇ", 4, "", 0));
        convertTable.put("chi", new ConvertData("chi", 3, "ち", 2, "", 0));
        convertTable.put("cho", new ConvertData("cho", 3, "ちょ", 4, "", 0));
        convertTable.put("chu", new ConvertData("chu", 3, "ちゅ", 4, "", 0));
        convertTable.put("co", new ConvertData("co", 2, "こ", 2, "", 0));
        convertTable.put("cu", new ConvertData("cu", 2, "く", 2, "", 0));
        convertTable.put("cya", new ConvertData("cya", 3, "ちゃ", 4, "", 0));
        convertTable.put("cye", new ConvertData("cye", 3, "ちぇ", 4, "", 0));
        convertTable.put("cyi", new ConvertData("cyi", 3, "ちぃ", 4, "", 0));
        convertTable.put("cyo", new ConvertData("cyo", 3, "ちょ", 4, "", 0));
        convertTable.put("cyu", new ConvertData("cyu", 3, "ちゅ", 4, "", 0));
        convertTable.put("da", new ConvertData("da", 2, "だ", 2, "", 0));
        convertTable.put("dd", new ConvertData("dd", 2, "っ", 2, "d", 1));
        convertTable.put("de", new ConvertData("de", 2, "で", 2, "", 0));
        convertTable.put("dha", new ConvertData("dha", 3, "でゃ", 4, "", 0));
        convertTable.put("dhe", new ConvertData("dhe", 3, "でぇ", 4, "", 0));
        convertTable.put("dhi", new ConvertData("dhi", 3, "でぃ", 4, "", 0));
        convertTable.put("dho", new ConvertData("dho", 3, "でょ", 4, "", 0));
        convertTable.put("dhu", new ConvertData("dhu", 3, "でゅ", 4, "", 0));
        convertTable.put("di", new ConvertData("di", 2, "ぢ", 2, "", 0));
        convertTable.put("do", new ConvertData("do", 2, "ど", 2, "", 0));
        convertTable.put("du", new ConvertData("du", 2, "づ", 2, "", 0));
        convertTable.put("dya", new ConvertData("dya", 3, "ぢゃ", 4, "", 0));
        convertTable.put("dye", new ConvertData("dye", 3, "ぢぇ", 4, "", 0));
        convertTable.put("dyi", new ConvertData("dyi", 3, "ぢぃ", 4, "", 0));
        convertTable.put("dyo", new ConvertData("dyo", 3, "ぢょ", 4, "", 0));
        convertTable.put("dyu", new ConvertData("dyu", 3, "ぢゅ", 4, "", 0));
        convertTable.put("e", new ConvertData("e", 1, "え", 2, "", 0));
        convertTable.put("fa", new ConvertData("fa", 2, "ふぁ", 4, "", 0));
        convertTable.put("fe", new ConvertData("fe", 2, "ふぇ", 4, "", 0));
        convertTable.put("ff", new ConvertData("ff", 2, "っ", 2, "f", 1));
        convertTable.put("fi", new ConvertData("fi", 2, "ふぃ", 4, "", 0));
        convertTable.put("fo", new ConvertData("fo", 2, "ふぉ", 4, "", 0));
        convertTable.put("fu", new ConvertData("fu", 2, "ふ", 2, "", 0));
        convertTable.put("ga", new ConvertData("ga", 2, "が", 2, "", 0));
        convertTable.put("ge", new ConvertData("ge", 2, "げ", 2, "", 0));
        convertTable.put("gg", new ConvertData("gg", 2, "っ", 2, "g", 1));
        convertTable.put("gi", new ConvertData("gi", 2, "ぎ", 2, "", 0));
        convertTable.put("go", new ConvertData("go", 2, "ご", 2, "", 0));
        convertTable.put("gu", new ConvertData("gu", 2, "ぐ", 2, "", 0));
        convertTable.put("gwa", new ConvertData("gwa", 3, "ぐぁ", 4, "", 0));
        convertTable.put("gwe", new ConvertData("gwe", 3, "ぐぇ", 4, "", 0));
        convertTable.put("gwi", new ConvertData("gwi", 3, "ぐぃ", 4, "", 0));
        convertTable.put("gwo", new ConvertData("gwo", 3, "ぐぉ", 4, "", 0));
        convertTable.put("gwu", new ConvertData("gwu", 3, "ぐぅ", 4, "", 0));
        convertTable.put("gya", new ConvertData("gya", 3, "ぎゃ", 4, "", 0));
        convertTable.put("gye", new ConvertData("gye", 3, "ぎぇ", 4, "", 0));
        convertTable.put("gyi", new ConvertData("gyi", 3, "ぎぃ", 4, "", 0));
        convertTable.put("gyo", new ConvertData("gyo", 3, "ぎょ", 4, "", 0));
        convertTable.put("gyu", new ConvertData("gyu", 3, "ぎゅ", 4, "", 0));
        convertTable.put("ha", new ConvertData("ha", 2, "は", 2, "", 0));
        convertTable.put("he", new ConvertData("he", 2, "へ", 2, "", 0));
        convertTable.put("hh", new ConvertData("hh", 2, "っ", 2, "h", 1));
        convertTable.put("hi", new ConvertData("hi", 2, "ひ", 2, "", 0));
        convertTable.put("ho", new ConvertData("ho", 2, "ほ", 2, "", 0));
        convertTable.put("hu", new ConvertData("hu", 2, "ふ", 2, "", 0));
        convertTable.put("hya", new ConvertData("hya", 3, "ひゃ", 4, "", 0));
        convertTable.put("hye", new ConvertData("hye", 3, "ひぇ", 4, "", 0));
        convertTable.put("hyi", new ConvertData("hyi", 3, "ひぃ", 4, "", 0));
        convertTable.put("hyo", new ConvertData("hyo", 3, "ひょ", 4, "", 0));
        convertTable.put("hyu", new ConvertData("hyu", 3, "ひゅ", 4, "", 0));
        convertTable.put("i", new ConvertData("i", 1, "い", 2, "", 0));
        convertTable.put("ja", new ConvertData("ja", 2, "じゃ", 4, "", 0));
        convertTable.put("je", new ConvertData("je", 2, "じぇ", 4, "", 0));
        convertTable.put("ji", new ConvertData("ji", 2, "じ", 2, "", 0));
        convertTable.put("jj", new ConvertData("jj", 2, "っ", 2, "j", 1));
        convertTable.put("jo", new ConvertData("jo", 2, "じょ", 4, "", 0));
        convertTable.put("ju", new ConvertData("ju", 2, "じゅ", 4, "", 0));
        convertTable.put("jya", new ConvertData("jya", 3, "じゃ", 4, "", 0));
        convertTable.put("jye", new ConvertData("jye", 3, "じぇ", 4, "", 0));
        convertTable.put("jyi", new ConvertData("jyi", 3, "じぃ", 4, "", 0));
        convertTable.put("jyo", new ConvertData("jyo", 3, "じょ", 4, "", 0));
        convertTable.put("jyu", new ConvertData("jyu", 3, "じゅ", 4, "", 0));
        convertTable.put("ka", new ConvertData("ka", 2, "か", 2, "", 0));
        convertTable.put("ke", new ConvertData("ke", 2, "け", 2, "", 0));
        convertTable.put("ki", new ConvertData("ki", 2, "き", 2, "", 0));
        convertTable.put("kk", new ConvertData("kk", 2, "っ", 2, "k", 1));
        convertTable.put("ko", new ConvertData("ko", 2, "こ", 2, "", 0));
        convertTable.put("ku", new ConvertData("ku", 2, "く", 2, "", 0));
        convertTable.put("kya", new ConvertData("kya", 3, "きゃ", 4, "", 0));
        convertTable.put("kye", new ConvertData("kye", 3, "きぇ", 4, "", 0));
        convertTable.put("kyi", new ConvertData("kyi", 3, "きぃ", 4, "", 0));
        convertTable.put("kyo", new ConvertData("kyo", 3, "きょ", 4, "", 0));
        convertTable.put("kyu", new ConvertData("kyu", 3, "きゅ", 4, "", 0));
        convertTable.put("la", new ConvertData("la", 2, "ら", 2, "", 0));
        convertTable.put("le", new ConvertData("le", 2, "れ", 2, "", 0));
        convertTable.put("li", new ConvertData("li", 2, "り", 2, "", 0));
        convertTable.put("lo", new ConvertData("lo", 2, "ろ", 2, "", 0));
        convertTable.put("lu", new ConvertData("lu", 2, "る", 2, "", 0));
        convertTable.put("lya", new ConvertData("lya", 3, "りゃ", 4, "", 0));
        convertTable.put("lye", new ConvertData("lye", 3, "りぇ", 4, "", 0));
        convertTable.put("lyi", new ConvertData("lyi", 3, "りぃ", 4, "", 0));
        convertTable.put("lyo", new ConvertData("lyo", 3, "りょ", 4, "", 0));
        convertTable.put("lyu", new ConvertData("lyu", 3, "りゅ", 4, "", 0));
        convertTable.put("ma", new ConvertData("ma", 2, "ま", 2, "", 0));
        convertTable.put("me", new ConvertData("me", 2, "め", 2, "", 0));
        convertTable.put("mi", new ConvertData("mi", 2, "み", 2, "", 0));
        convertTable.put("mm", new ConvertData("mm", 2, "っ", 2, "m", 1));
        // "mn" consumes both letters and gives ん, so the "n" cannot start the next syllable.
        convertTable.put("mn", new ConvertData("mn", 2, "ん", 2, "", 0));
        convertTable.put("mo", new ConvertData("mo", 2, "も", 2, "", 0));
        convertTable.put("mu", new ConvertData("mu", 2, "む", 2, "", 0));
        convertTable.put("mya", new ConvertData("mya", 3, "みゃ", 4, "", 0));
        convertTable.put("mye", new ConvertData("mye", 3, "みぇ", 4, "", 0));
        convertTable.put("myi", new ConvertData("myi", 3, "みぃ", 4, "", 0));
        convertTable.put("myo", new ConvertData("myo", 3, "みょ", 4, "", 0));
        convertTable.put("myu", new ConvertData("myu", 3, "みゅ", 4, "", 0));
        // A lone "n" applies only when no longer key starts at the same position. "na" and "nya"
        // win over it, while "kan" ends with this entry and gives かん.
        convertTable.put("n", new ConvertData("n", 1, "ん", 2, "", 0));
        convertTable.put("na", new ConvertData("na", 2, "な", 2, "", 0));
        convertTable.put("ne", new ConvertData("ne", 2, "ね", 2, "", 0));
        convertTable.put("ni", new ConvertData("ni", 2, "に", 2, "", 0));
        // "nn" consumes both letters for one ん. So "konnichi" reads こ, ん, then "i" as い and "chi"
        // as ち.
        convertTable.put("nn", new ConvertData("nn", 2, "ん", 2, "", 0));
        convertTable.put("no", new ConvertData("no", 2, "の", 2, "", 0));
        convertTable.put("nu", new ConvertData("nu", 2, "ぬ", 2, "", 0));
        convertTable.put("nya", new ConvertData("nya", 3, "にゃ", 4, "", 0));
        convertTable.put("nye", new ConvertData("nye", 3, "にぇ", 4, "", 0));
        convertTable.put("nyi", new ConvertData("nyi", 3, "にぃ", 4, "", 0));
        convertTable.put("nyo", new ConvertData("nyo", 3, "にょ", 4, "", 0));
        convertTable.put("nyu", new ConvertData("nyu", 3, "にゅ", 4, "", 0));
        convertTable.put("o", new ConvertData("o", 1, "お", 2, "", 0));
        // "oh" gives おお, but the three-character keys "oha" to "ohu" are tried first. So "ohayo"
        // reads "oha" as おは, then "yo" as よ.
        convertTable.put("oh", new ConvertData("oh", 2, "おお", 4, "", 0));
        convertTable.put("oha", new ConvertData("oha", 3, "おは", 4, "", 0));
        convertTable.put("ohe", new ConvertData("ohe", 3, "おへ", 4, "", 0));
        convertTable.put("ohi", new ConvertData("ohi", 3, "おひ", 4, "", 0));
        convertTable.put("oho", new ConvertData("oho", 3, "おほ", 4, "", 0));
        convertTable.put("ohu", new ConvertData("ohu", 3, "おふ", 4, "", 0));
        convertTable.put("pa", new ConvertData("pa", 2, "ぱ", 2, "", 0));
        convertTable.put("pe", new ConvertData("pe", 2, "ぺ", 2, "", 0));
        convertTable.put("pi", new ConvertData("pi", 2, "ぴ", 2, "", 0));
        convertTable.put("po", new ConvertData("po", 2, "ぽ", 2, "", 0));
        convertTable.put("pp", new ConvertData("pp", 2, "っ", 2, "p", 1));
        convertTable.put("pu", new ConvertData("pu", 2, "ぷ", 2, "", 0));
        convertTable.put("pya", new ConvertData("pya", 3, "ぴゃ", 4, "", 0));
        convertTable.put("pye", new ConvertData("pye", 3, "ぴぇ", 4, "", 0));
        convertTable.put("pyi", new ConvertData("pyi", 3, "ぴぃ", 4, "", 0));
        convertTable.put("pyo", new ConvertData("pyo", 3, "ぴょ", 4, "", 0));
        convertTable.put("pyu", new ConvertData("pyu", 3, "ぴゅ", 4, "", 0));
        convertTable.put("qa", new ConvertData("qa", 2, "くぁ", 4, "", 0));
        convertTable.put("qe", new ConvertData("qe", 2, "くぇ", 4, "", 0));
        convertTable.put("qi", new ConvertData("qi", 2, "くぃ", 4, "", 0));
        convertTable.put("qo", new ConvertData("qo", 2, "くぉ", 4, "", 0));
        // remain "q" still makes convert back up one character, because convert uses only the
        // length of the remain string.
        convertTable.put("qq", new ConvertData("qq", 2, "っ", 2, "q", 0));
        convertTable.put("qu", new ConvertData("qu", 2, "くう", 4, "", 0));
        convertTable.put("ra", new ConvertData("ra", 2, "ら", 2, "", 0));
        convertTable.put("re", new ConvertData("re", 2, "れ", 2, "", 0));
        convertTable.put("ri", new ConvertData("ri", 2, "り", 2, "", 0));
        convertTable.put("ro", new ConvertData("ro", 2, "ろ", 2, "", 0));
        convertTable.put("rr", new ConvertData("rr", 2, "っ", 2, "r", 1));
        convertTable.put("ru", new ConvertData("ru", 2, "る", 2, "", 0));
        convertTable.put("rya", new ConvertData("rya", 3, "りゃ", 4, "", 0));
        convertTable.put("rye", new ConvertData("rye", 3, "りぇ", 4, "", 0));
        convertTable.put("ryi", new ConvertData("ryi", 3, "りぃ", 4, "", 0));
        convertTable.put("ryo", new ConvertData("ryo", 3, "りょ", 4, "", 0));
        convertTable.put("ryu", new ConvertData("ryu", 3, "りゅ", 4, "", 0));
        convertTable.put("sa", new ConvertData("sa", 2, "さ", 2, "", 0));
        convertTable.put("se", new ConvertData("se", 2, "せ", 2, "", 0));
        convertTable.put("sha", new ConvertData("sha", 3, "しゃ", 4, "", 0));
        convertTable.put("she", new ConvertData("she", 3, "しぇ", 4, "", 0));
        convertTable.put("shi", new ConvertData("shi", 3, "し", 2, "", 0));
        convertTable.put("sho", new ConvertData("sho", 3, "しょ", 4, "", 0));
        convertTable.put("shu", new ConvertData("shu", 3, "しゅ", 4, "", 0));
        convertTable.put("si", new ConvertData("si", 2, "し", 2, "", 0));
        convertTable.put("so", new ConvertData("so", 2, "そ", 2, "", 0));
        convertTable.put("ss", new ConvertData("ss", 2, "っ", 2, "s", 1));
        convertTable.put("su", new ConvertData("su", 2, "す", 2, "", 0));
        convertTable.put("sya", new ConvertData("sya", 3, "しゃ", 4, "", 0));
        convertTable.put("sye", new ConvertData("sye", 3, "しぇ", 4, "", 0));
        convertTable.put("syi", new ConvertData("syi", 3, "しぃ", 4, "", 0));
        convertTable.put("syo", new ConvertData("syo", 3, "しょ", 4, "", 0));
        convertTable.put("syu", new ConvertData("syu", 3, "しゅ", 4, "", 0));
        convertTable.put("ta", new ConvertData("ta", 2, "た", 2, "", 0));
        // "tch" consumes only its "t". remain "ch" has length 2, so convert backs up two
        // characters and matches the following "cha", "chi" or similar key next: "matcha" gives ま,
        // っ, ちゃ.
        convertTable.put("tch", new ConvertData("tch", 3, "っ", 2, "ch", 2));
        convertTable.put("te", new ConvertData("te", 2, "て", 2, "", 0));
        convertTable.put("tha", new ConvertData("tha", 3, "てゃ", 4, "", 0));
        convertTable.put("the", new ConvertData("the", 3, "てぇ", 4, "", 0));
        convertTable.put("thi", new ConvertData("thi", 3, "てぃ", 4, "", 0));
        convertTable.put("tho", new ConvertData("tho", 3, "てょ", 4, "", 0));
        convertTable.put("thu", new ConvertData("thu", 3, "てゅ", 4, "", 0));
        convertTable.put("ti", new ConvertData("ti", 2, "ち", 2, "", 0));
        convertTable.put("to", new ConvertData("to", 2, "と", 2, "", 0));
        convertTable.put("tsa", new ConvertData("tsa", 3, "つぁ", 4, "", 0));
        convertTable.put("tse", new ConvertData("tse", 3, "つぇ", 4, "", 0));
        convertTable.put("tsi", new ConvertData("tsi", 3, "つぃ", 4, "", 0));
        convertTable.put("tso", new ConvertData("tso", 3, "つぉ", 4, "", 0));
        convertTable.put("tsu", new ConvertData("tsu", 3, "つ", 2, "", 0));
        convertTable.put("tt", new ConvertData("tt", 2, "っ", 2, "t", 1));
        convertTable.put("tu", new ConvertData("tu", 2, "つ", 2, "", 0));
        convertTable.put("tya", new ConvertData("tya", 3, "ちゃ", 4, "", 0));
        convertTable.put("tye", new ConvertData("tye", 3, "ちぇ", 4, "", 0));
        convertTable.put("tyi", new ConvertData("tyi", 3, "ちぃ", 4, "", 0));
        convertTable.put("tyo", new ConvertData("tyo", 3, "ちょ", 4, "", 0));
        convertTable.put("tyu", new ConvertData("tyu", 3, "ちゅ", 4, "", 0));
        convertTable.put("u", new ConvertData("u", 1, "う", 2, "", 0));
        // The v-row outputs spell う followed by a separate ゛ sign, not a single precomposed
        // character.
        convertTable.put("va", new ConvertData("va", 2, "う゛ぁ", 6, "", 0));
        convertTable.put("ve", new ConvertData("ve", 2, "う゛ぇ", 6, "", 0));
        convertTable.put("vi", new ConvertData("vi", 2, "う゛ぃ", 6, "", 0));
        convertTable.put("vo", new ConvertData("vo", 2, "う゛ぉ", 6, "", 0));
        convertTable.put("vu", new ConvertData("vu", 2, "う゛", 4, "", 0));
        convertTable.put("vv", new ConvertData("vv", 2, "っ", 2, "v", 1));
        convertTable.put("wa", new ConvertData("wa", 2, "わ", 2, "", 0));
        convertTable.put("we", new ConvertData("we", 2, "ゑ", 2, "", 0));
        convertTable.put("wi", new ConvertData("wi", 2, "ゐ", 2, "", 0));
        convertTable.put("wo", new ConvertData("wo", 2, "を", 2, "", 0));
        convertTable.put("wu", new ConvertData("wu", 2, "う", 2, "", 0));
        convertTable.put("ww", new ConvertData("ww", 2, "っ", 2, "w", 1));
        convertTable.put("xa", new ConvertData("xa", 2, "ぁ", 2, "", 0));
        convertTable.put("xe", new ConvertData("xe", 2, "ぇ", 2, "", 0));
        convertTable.put("xi", new ConvertData("xi", 2, "ぃ", 2, "", 0));
        convertTable.put("xo", new ConvertData("xo", 2, "ぉ", 2, "", 0));
        // Small-kana keys use an "x" prefix. "xtsu" is the only four-character key and so sets the
        // window size used in convert.
        convertTable.put("xtsu", new ConvertData("xtsu", 4, "っ", 2, "", 0));
        // The three-character form gives the same small tsu; both spellings are kept so either one
        // converts.
        convertTable.put("xtu", new ConvertData("xtu", 3, "っ", 2, "", 0));
        convertTable.put("xu", new ConvertData("xu", 2, "ぅ", 2, "", 0));
        convertTable.put("xwa", new ConvertData("xwa", 3, "ゎ", 2, "", 0));
        convertTable.put("xya", new ConvertData("xya", 3, "ゃ", 2, "", 0));
        convertTable.put("xyo", new ConvertData("xyo", 3, "ょ", 2, "", 0));
        convertTable.put("xyu", new ConvertData("xyu", 3, "ゅ", 2, "", 0));
        convertTable.put("ya", new ConvertData("ya", 2, "や", 2, "", 0));
        convertTable.put("ye", new ConvertData("ye", 2, "いぇ", 4, "", 0));
        convertTable.put("yi", new ConvertData("yi", 2, "い", 2, "", 0));
        convertTable.put("yo", new ConvertData("yo", 2, "よ", 2, "", 0));
        convertTable.put("yu", new ConvertData("yu", 2, "ゆ", 2, "", 0));
        convertTable.put("yy", new ConvertData("yy", 2, "っ", 2, "y", 1));
        convertTable.put("za", new ConvertData("za", 2, "ざ", 2, "", 0));
        convertTable.put("ze", new ConvertData("ze", 2, "ぜ", 2, "", 0));
        convertTable.put("zi", new ConvertData("zi", 2, "じ", 2, "", 0));
        convertTable.put("zo", new ConvertData("zo", 2, "ぞ", 2, "", 0));
        convertTable.put("zu", new ConvertData("zu", 2, "ず", 2, "", 0));
        convertTable.put("zya", new ConvertData("zya", 3, "じゃ", 4, "", 0));
        convertTable.put("zye", new ConvertData("zye", 3, "じぇ", 4, "", 0));
        convertTable.put("zyi", new ConvertData("zyi", 3, "じぃ", 4, "", 0));
        convertTable.put("zyo", new ConvertData("zyo", 3, "じょ", 4, "", 0));
        convertTable.put("zyu", new ConvertData("zyu", 3, "じゅ", 4, "", 0));
        convertTable.put("zz", new ConvertData("zz", 2, "っ", 2, "z", 1));
        // Half-width katakana keys map one character to the matching hiragana. Lowercasing in
        // convert leaves them unchanged, so they match as typed.
        convertTable.put("ｦ", new ConvertData("ｦ", 1, "を", 2, "", 0));
        convertTable.put("ｱ", new ConvertData("ｱ", 1, "あ", 2, "", 0));
        convertTable.put("ｲ", new ConvertData("ｲ", 1, "い", 2, "", 0));
        convertTable.put("ｳ", new ConvertData("ｳ", 1, "う", 2, "", 0));
        convertTable.put("ｴ", new ConvertData("ｴ", 1, "え", 2, "", 0));
        convertTable.put("ｵ", new ConvertData("ｵ", 1, "お", 2, "", 0));
        convertTable.put("ｶ", new ConvertData("ｶ", 1, "か", 2, "", 0));
        convertTable.put("ｷ", new ConvertData("ｷ", 1, "き", 2, "", 0));
        convertTable.put("ｸ", new ConvertData("ｸ", 1, "く", 2, "", 0));
        convertTable.put("ｹ", new ConvertData("ｹ", 1, "け", 2, "", 0));
        convertTable.put("ｺ", new ConvertData("ｺ", 1, "こ", 2, "", 0));
        convertTable.put("ｻ", new ConvertData("ｻ", 1, "さ", 2, "", 0));
        convertTable.put("ｼ", new ConvertData("ｼ", 1, "し", 2, "", 0));
        convertTable.put("ｽ", new ConvertData("ｽ", 1, "す", 2, "", 0));
        convertTable.put("ｾ", new ConvertData("ｾ", 1, "せ", 2, "", 0));
        convertTable.put("ｿ", new ConvertData("ｿ", 1, "そ", 2, "", 0));
        convertTable.put("ﾀ", new ConvertData("ﾀ", 1, "た", 2, "", 0));
        convertTable.put("ﾁ", new ConvertData("ﾁ", 1, "ち", 2, "", 0));
        convertTable.put("ﾂ", new ConvertData("ﾂ", 1, "つ", 2, "", 0));
        convertTable.put("ﾃ", new ConvertData("ﾃ", 1, "て", 2, "", 0));
        convertTable.put("ﾄ", new ConvertData("ﾄ", 1, "と", 2, "", 0));
        convertTable.put("ﾅ", new ConvertData("ﾅ", 1, "な", 2, "", 0));
        convertTable.put("ﾆ", new ConvertData("ﾆ", 1, "に", 2, "", 0));
        convertTable.put("ﾇ", new ConvertData("ﾇ", 1, "ぬ", 2, "", 0));
        convertTable.put("ﾈ", new ConvertData("ﾈ", 1, "ね", 2, "", 0));
        convertTable.put("ﾉ", new ConvertData("ﾉ", 1, "の", 2, "", 0));
        convertTable.put("ﾊ", new ConvertData("ﾊ", 1, "は", 2, "", 0));
        convertTable.put("ﾋ", new ConvertData("ﾋ", 1, "ひ", 2, "", 0));
        convertTable.put("ﾌ", new ConvertData("ﾌ", 1, "ふ", 2, "", 0));
        convertTable.put("ﾍ", new ConvertData("ﾍ", 1, "へ", 2, "", 0));
        convertTable.put("ﾎ", new ConvertData("ﾎ", 1, "ほ", 2, "", 0));
        convertTable.put("ﾏ", new ConvertData("ﾏ", 1, "ま", 2, "", 0));
        convertTable.put("ﾐ", new ConvertData("ﾐ", 1, "み", 2, "", 0));
        convertTable.put("ﾑ", new ConvertData("ﾑ", 1, "む", 2, "", 0));
        convertTable.put("ﾒ", new ConvertData("ﾒ", 1, "め", 2, "", 0));
        convertTable.put("ﾓ", new ConvertData("ﾓ", 1, "も", 2, "", 0));
        convertTable.put("ﾔ", new ConvertData("ﾔ", 1, "や", 2, "", 0));
        convertTable.put("ﾕ", new ConvertData("ﾕ", 1, "ゆ", 2, "", 0));
        convertTable.put("ﾖ", new ConvertData("ﾖ", 1, "よ", 2, "", 0));
        convertTable.put("ﾗ", new ConvertData("ﾗ", 1, "ら", 2, "", 0));
        convertTable.put("ﾘ", new ConvertData("ﾘ", 1, "り", 2, "", 0));
        convertTable.put("ﾙ", new ConvertData("ﾙ", 1, "る", 2, "", 0));
        convertTable.put("ﾚ", new ConvertData("ﾚ", 1, "れ", 2, "", 0));
        convertTable.put("ﾛ", new ConvertData("ﾛ", 1, "ろ", 2, "", 0));
        convertTable.put("ﾜ", new ConvertData("ﾜ", 1, "わ", 2, "", 0));
        convertTable.put("ﾝ", new ConvertData("ﾝ", 1, "ん", 2, "", 0));
        convertTable.put("ﾊ", new ConvertData("ﾊ", 1, "は", 2, "", 0));
        convertTable.put("ﾋ", new ConvertData("ﾋ", 1, "ひ", 2, "", 0));
        convertTable.put("ﾌ", new ConvertData("ﾌ", 1, "ふ", 2, "", 0));
        convertTable.put("ﾍ", new ConvertData("ﾍ", 1, "へ", 2, "", 0));
        convertTable.put("ﾎ", new ConvertData("ﾎ", 1, "ほ", 2, "", 0));
    }

    /**
     * A conversion entry: the text it matches, the kana it produces, and how much of the match is
     * handed back to the scan.
     */
    static class ConvertData {
        /**
         * The key this entry is stored under in convertTable.
         */
        public String target;
        /**
         * The kana that convert appends to the output when this entry matches.
         */
        public String converted;
        /**
         * The tail of target that convert does not consume; its length is how far the scan backs
         * up, so an empty string means the whole match is used.
         */
        public String remain;

        /**
         * convert reads remain.length() directly, so the amount the scan backs up comes from r
         * itself.
         */
        public ConvertData(String t, int tlen, String c, int clen, String r, int rlen) {
            target = t;
            converted = c;
            remain = r;
        }
    }
}
