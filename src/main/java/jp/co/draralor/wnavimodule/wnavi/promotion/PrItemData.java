/*
 * Holds one promotion item (its type, key string, title, description and link) and derives from
 * them an integer item code and the names of the item's icon and detail images. The constructor
 * turns the key string into a code through getItemKey, and the file-name methods then branch on
 * the type and that code. One static directory, set through setDataDir and shared by every
 * instance, is prefixed to the absolute names, so those names only make sense after setDataDir has
 * run.
 */
package jp.co.draralor.wnavimodule.wnavi.promotion;

public class PrItemData {
    static final String CONTENT_TYPE = "promotion_item";
    public static final String PROMOTION_ITEM_NAME = "promotion_item_name";

    /**
     * Stored with a trailing slash, so absolute names are built by plain concatenation.
     */
    private static String DATA_DIR;

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_CHARGE_ITEM = 2;

    public static final int S_RIDE_POS = 1;
    public static final int S_CAPTURE = 2;
    public static final int S_DIAGRAM = 3;
    public static final int S_MY_PT_RT = 4;
    public static final int S_WEATHER = 5;
    public static final int S_BUS_LOCATION = 6;
    public static final int S_PREVIOUS_NEXT = 7;

    public static final int M_CHARGE = 100;

    public static final int TICKET_030 = 101;
    public static final int TICKET_090 = 102;
    public static final int TICKET_180 = 103;
    public static final int TICKET_365 = 104;

    public static final int DESCRIPT = 110;
    public static final int FOOTER_PR = 111;

    public static final int ITEM_ERROR = -1;

    private int itemType;
    private String itemKeyStr;
    private int itemKey;
    private String title;
    private String description;
    private String url;

    public PrItemData(int type, String key, String title, String description, String url) {
        itemType = type;
        itemKeyStr = key;
        // An unknown key or type yields ITEM_ERROR (-1), which matches none of the item constants.
        itemKey = getItemKey(type, key);
        this.title = title;
        this.description = description;
        this.url = url;
    }

    static void setDataDir(String dir) {
        // Example: "dir" becomes "dir/", so key S_WEATHER later gives "dir/s_weather_icon.png".
        DATA_DIR = dir + "/";
    }

    public String getDescription() {
        return description;
    }

    String getDetailAbsoluteFileName() {
        // Only ordinary items other than M_CHARGE have a detail image; charge items and M_CHARGE
        // get null.
        if ((itemType != TYPE_ITEM) || (itemKey == M_CHARGE)) {
            return null;
        }

        // The key is lower-cased, so key S_DIAGRAM gives DATA_DIR + "s_diagram_detail.png".
        return DATA_DIR + itemKeyStr.toLowerCase() + "_detail.png";
    }

    public String getDetailFileName() {
        if ((itemType != TYPE_ITEM) || (itemKey == M_CHARGE)) {
            return null;
        }

        return itemKeyStr.toLowerCase() + "_detail.png";
    }

    String getIconAbsoluteFileName() {
        // Every ordinary item, M_CHARGE included, has an icon named after its key; among charge
        // items only FOOTER_PR has one, and its name is fixed.
        if (itemType == TYPE_ITEM) {
            return DATA_DIR + itemKeyStr.toLowerCase() + "_icon.png";
        } else if (itemKey == FOOTER_PR) {
            return DATA_DIR + "m_charge_footer_pr_icon.png";
        }

        return null;
    }

    public String getIconFileName() {
        // Same branching as getIconAbsoluteFileName, but without the directory prefix.
        if (itemType == TYPE_ITEM) {
            return itemKeyStr.toLowerCase() + "_icon.png";
        } else if (itemKey == FOOTER_PR) {
            return "m_charge_footer_pr_icon.png";
        }

        return null;
    }

    public int getItemKey() {
        return itemKey;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Maps the key string to a constant within the given type: ordinary keys give 1–7 or 100, and
     * charge keys give 101–104, 110 or 111. A key under the wrong type, e.g. "TICKET_030" with
     * TYPE_ITEM, gives ITEM_ERROR, and so does any type other than 1 or 2.
     */
    private int getItemKey(int type, String key) {
        if (type == TYPE_ITEM) {
            switch (key) {
                case "S_RIDE_POS":
                    return S_RIDE_POS;
                case "S_CAPTURE":
                    return S_CAPTURE;
                case "S_DIAGRAM":
                    return S_DIAGRAM;
                case "S_MY_PT_RT":
                    return S_MY_PT_RT;
                case "S_WEATHER":
                    return S_WEATHER;
                case "S_BUS_LOCATION":
                    return S_BUS_LOCATION;
                case "S_PREVIOUS_NEXT":
                    return S_PREVIOUS_NEXT;
                case "M_CHARGE":
                    return M_CHARGE;
                default:
                    return ITEM_ERROR;
            }
        } else if (type == TYPE_CHARGE_ITEM) {
            // Charge keys that match no case fall out of the switch to the ITEM_ERROR return
            // below.
            switch (key) {
                case "TICKET_030":
                    return TICKET_030;
                case "TICKET_090":
                    return TICKET_090;
                case "TICKET_180":
                    return TICKET_180;
                case "TICKET_365":
                    return TICKET_365;
                case "DESCRIPT":
                    return DESCRIPT;
                case "FOOTER_PR":
                    return FOOTER_PR;
            }
        }
        return ITEM_ERROR;
    }
}
