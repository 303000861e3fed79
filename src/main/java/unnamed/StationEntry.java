package unnamed;

import java.io.Serializable;

/**
 * A station of a search result: name, code, kind, key "name:line" and position.
 */
public final class StationEntry implements Serializable {
    public String name = "";
    public String code = "";
    public int type;
    public String key = "";
    public int lat;
    public int lon;
}
