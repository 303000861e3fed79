package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The boarding-position detail of a route section, passed as PARAM_JOSYA_DETAIL_DATA to the try-plus
 * dialog and back to RouteSearchResultActivity, which shows it in TabbedDialogFragment: its title,
 * subtitle, pages (items) and tab width.
 * items is a raw list, so its elements must be serializable for writing the record to succeed.
 */
public final class DataRecord implements Serializable {
    public String title;
    public String subtitle;
    public ArrayList items;
    public int tabWidth;
}
