package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * items is a raw list, so its elements must be serializable for writing the record to succeed.
 */
public final class DataRecord implements Serializable {
	public ArrayList items;
    public int count;
    public String label;
    public String name;
}
