package unnamed;

/**
 * The colour scheme of one line in a route search response ("color" of a path): the line name,
 * the drawing pattern, and the first two "rgb" colours (hex without '#').
 */
public final class ColorEntry {
    public String rosenName;
    public String pattern;
    public String color1;
    public String color2;
}
