package unnamed;

/**
 * Reads the path data of an SVG path element for SvgTileRenderer: position walks through data,
 * currentChar is the character there ('\0' past the end).
 */
public final class PathParser {
    public String data;
    public int position;
    public int length;
    public char currentChar;

    /** Moves one character on and returns the new current character. */
    public final char nextChar() {
        if (this.position < this.length) {
            this.position++;
        }
        return this.position >= this.length ? '\0' : this.data.charAt(this.position);
    }

    /** Skips spaces, line breaks, tabs and commas. */
    public final void skipSeparators() {
        while (this.position < this.length) {
            char c = this.data.charAt(this.position);
            if (c != ' ' && c != ',' && c != '\n' && c != '\r' && c != '\t') {
                break;
            }
            this.currentChar = nextChar();
        }
    }

    /**
     * Reads the next number (sign, digits, fraction, exponent) and the separators after it;
     * 0 when no number stands there.
     */
    public final float nextFloat() {
        skipSeparators();
        int start = this.position;
        int i = start;
        if (i < this.length && (this.data.charAt(i) == '+' || this.data.charAt(i) == '-')) {
            i++;
        }
        while (i < this.length && Character.isDigit(this.data.charAt(i))) {
            i++;
        }
        if (i < this.length && this.data.charAt(i) == '.') {
            i++;
            while (i < this.length && Character.isDigit(this.data.charAt(i))) {
                i++;
            }
        }
        if (i < this.length && (this.data.charAt(i) == 'e' || this.data.charAt(i) == 'E')) {
            int e = i + 1;
            if (e < this.length && (this.data.charAt(e) == '+' || this.data.charAt(e) == '-')) {
                e++;
            }
            if (e < this.length && Character.isDigit(this.data.charAt(e))) {
                i = e;
                while (i < this.length && Character.isDigit(this.data.charAt(i))) {
                    i++;
                }
            }
        }
        float value = 0.0F;
        try {
            value = Float.parseFloat(this.data.substring(start, i));
        } catch (NumberFormatException e) {
            value = 0.0F;
        }
        this.position = i;
        this.currentChar = i < this.length ? this.data.charAt(i) : '\0';
        skipSeparators();
        return value;
    }
}
