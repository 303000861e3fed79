package unnamed;

import java.io.Serializable;

/**
 * Mutable record; no field is transient, so every field is written by Java serialization.
 */
public final class SerializableRecord implements Serializable {
    public String key;
    public String label;
    public int type;
    public boolean enabled;
    public boolean visible;
    public boolean selected;
    public String note;
    public boolean active;
    public String title;
    public String url;
    public boolean pinned;
    public boolean archived;
}
