package unnamed;

import java.util.ArrayList;

/**
 * One row of the station/spot suggest list: a section header (name only), a "more" marker
 * (type -10, -20 or -30 only) or a suggested place read from the suggest reply.
 */
public final class ItemInfo {
    /** Suggest group of the place (1, 2 or 3), or the marker's negative type. */
    public int type;
    public String nodeKind;
    public String name;
    public String subName;
    public String yomi;
    public String spotCode;
    public String prefName;
    public String cityName;
    /** Places united with this one; unset when the reply lists none. */
    public ArrayList<ItemInfo> unitedItems;
    public String providerIdentity;
    /** Position in the app's integer coordinate unit. */
    public int lat;
    public int lon;
    public String address;
    /** Mark shown beside the row: "x" for an outside provider's place, else the node kind. */
    public String markKind;
}
