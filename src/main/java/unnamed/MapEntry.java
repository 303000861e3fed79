package unnamed;

/**
 * One area of the SVG route map as map.json lists it: its file (with the language suffix) and the
 * point the map opens on.
 */
public final class MapEntry {
    public String fileName;
    public int x;
    public int y;
}
