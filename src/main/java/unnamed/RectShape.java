package unnamed;

/**
 * An SVG rect element as SvgParseHandler reads it and SvgTileRenderer stores it (one "rect_..."
 * line of the element cache). Numbers are parsed as floats and truncated toward zero; null or
 * unparsable x and y become -1, the other numbers 0.
 */
public final class RectShape extends EscapedText {
    public String id = null;
    public KeyValueStore style = null;
    public int x = -1;
    public int y = -1;
    public int rx = 0;
    public int ry = 0;
    public int width = 0;
    public int height = 0;
    public String transform = null;

    public RectShape(String id, String style, String x, String y, String rx, String ry, String width, String height, String transform) {
        this.id = EscapedText.decodeField(id);
        this.style = new KeyValueStore(style);
        this.x = parse(x, -1);
        this.y = parse(y, -1);
        this.rx = parse(rx, 0);
        this.ry = parse(ry, 0);
        this.width = parse(width, 0);
        this.height = parse(height, 0);
        this.transform = EscapedText.decodeField(transform);
    }

    private static int parse(String value, int fallback) {
        try {
            return (int) Float.parseFloat(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The cache line: "rect", then the fields in constructor order, each followed by "_". */
    @Override
    public final String getName() {
        return "rect_" + EscapedText.escapeUnderscores(this.id) + "_" + this.style.toString() + "_" + this.x + "_" + this.y + "_"
                + this.rx + "_" + this.ry + "_" + this.width + "_" + this.height + "_" + EscapedText.escapeUnderscores(this.transform) + "_";
    }

    @Override
    public final void execute() {
        this.id = null;
        this.x = 0;
        this.y = 0;
        this.rx = 0;
        this.ry = 0;
        this.width = 0;
        this.height = 0;
        this.transform = null;
        this.style.clear();
    }
}
