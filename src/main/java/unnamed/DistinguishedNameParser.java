package unnamed;

import javax.security.auth.x500.X500Principal;

public final class DistinguishedNameParser {
    public char[] chars;
    public final String distinguishedName;
    public int keywordEnd;
    public int keywordStart;
    public final int length;
    public int position;
    public int valueEnd;

    public DistinguishedNameParser(X500Principal principal) {
        distinguishedName = principal.getName("RFC2253");
        length = distinguishedName.length();
    }

    public final int decodeHexPair(int index) {
        int i2;
        String str = distinguishedName;
        int oneBeforeEnd = index + 1;
        if (oneBeforeEnd < length) {
            char[] cArr = chars;
            char c = cArr[index];
            if (c >= '0' && c <= '9') {
                i2 = c - '0';
            } else if (c >= 'a' && c <= 'f') {
                i2 = c - 'W';
            } else if (c < 'A' || c > 'F') {
                Logger3.e(str, "Malformed DN: ");
                return 0;
            } else {
                i2 = c - '7';
            }
            char c2 = cArr[oneBeforeEnd];
            if (c2 >= '0' && c2 <= '9') {
                return (i2 << 4) + (c2 - '0');
            }
            if (c2 >= 'a' && c2 <= 'f') {
                return (i2 << 4) + (c2 - 'W');
            }
            if (c2 >= 'A' && c2 <= 'F') {
                return (i2 << 4) + (c2 - '7');
            }
            Logger3.e(str, "Malformed DN: ");
            return 0;
        }
        Logger3.e(str, "Malformed DN: ");
        return 0;
    }

    public final char nextChar() {
        int oneCharLater = position + 1;
        position = oneCharLater;
        int oneBeforeEnd = length;
        if (oneCharLater != oneBeforeEnd) {
            char charAt = chars[oneCharLater];
            if (charAt == ' ' || charAt == '%' || charAt == '\\' || charAt == '_' || charAt == '\"' || charAt == '#') {
                return charAt;
            }
            switch (charAt) {
                case '*':
                case '+':
                case ',':
                case ';':
                case '<':
                case '=':
                case '>':
                    return charAt;
                default:
                    // Decodes a UTF-8 sequence written as escaped hex pairs
                    int codePoint = decodeHexPair(oneCharLater);
                    position++;
                    if (codePoint < 128) {
                        return (char) codePoint;
                    }
                    if (codePoint < 192 || codePoint > 247) {
                        return '?';
                    }
                    int length;
                    int count;
                    if (codePoint <= 223) {
                        length = codePoint & 31;
                        count = 1;
                    } else if (codePoint <= 239) {
                        length = codePoint & 15;
                        count = 2;
                    } else {
                        length = codePoint & 7;
                        count = 3;
                    }
                    for (int k = 0; k < count; k++) {
                        int oneBeforeEnd2 = position;
                        oneCharLater = oneBeforeEnd2 + 1;
                        position = oneCharLater;
                        if (oneCharLater == oneBeforeEnd || chars[oneCharLater] != '\\') {
                            return '?';
                        }
                        position = oneBeforeEnd2 + 2;
                        oneBeforeEnd2 = decodeHexPair(position);
                        position++;
                        if ((oneBeforeEnd2 & 192) != 128) {
                            return '?';
                        }
                        length = (length << 6) + (oneBeforeEnd2 & 63);
                    }
                    return (char) length;
            }
        }
        DispatchHelper.throwIllegalStateMessage(this.distinguishedName, "Unexpected end of DN: ");
        return '\u0000';
    }

    public final String readKeyword() {
        int index = position;
        int oneBeforeEnd = length;
        while (index < oneBeforeEnd && chars[index] == ' ') {
            index = position + 1;
            position = index;
        }
        if (index == oneBeforeEnd) {
            return null;
        }
        keywordStart = index;
        oneBeforeEnd = index + 1;
        position = oneBeforeEnd;
        while (oneBeforeEnd < length) {
            char c = chars[oneBeforeEnd];
            if (c == '=' || c == ' ') {
                break;
            }
            oneBeforeEnd = position + 1;
            position = oneBeforeEnd;
        }
        if (oneBeforeEnd < length) {
            keywordEnd = oneBeforeEnd;
            if (chars[oneBeforeEnd] == ' ') {
                while (oneBeforeEnd < length) {
                    char c2 = chars[oneBeforeEnd];
                    if (c2 == '=' || c2 != ' ') {
                        break;
                    }
                    oneBeforeEnd = position + 1;
                    position = oneBeforeEnd;
                }
                if (chars[oneBeforeEnd] != '=' || oneBeforeEnd == length) {
                    Logger3.e(distinguishedName, "Unexpected end of DN: ");
                    return null;
                }
            }
            oneBeforeEnd = position + 1;
            position = oneBeforeEnd;
            while (oneBeforeEnd < length) {
                if (chars[oneBeforeEnd] != ' ') {
                    break;
                }
                oneBeforeEnd = position + 1;
                position = oneBeforeEnd;
            }
            index = keywordEnd;
            int start = keywordStart;
            if (index - start > 4) {
                char[] cArr = chars;
                if (cArr[start + 3] == '.') {
                    char c3 = cArr[start];
                    if (c3 == 'O' || c3 == 'o') {
                        if (cArr[start + 1] == 'I' || cArr[start + 1] == 'i') {
                            if (cArr[start + 2] == 'D' || cArr[start + 2] == 'd') {
                                start += 4;
                                keywordStart = start;
                            }
                        }
                    }
                }
            }
            return new String(chars, start, index - start);
        }
        Logger3.e(distinguishedName, "Unexpected end of DN: ");
        return null;
    }
}
