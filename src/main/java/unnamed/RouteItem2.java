package unnamed;

import java.io.Serializable;

/**
 * A company or line entry of a route list: code, names, status colour, order and selection.
 * RouteResultLists extends it with the stations of the entry. Serializable: SettingActivity saves
 * the company list (CorpList) whole.
 */
public class RouteItem2 implements Serializable {
    public String code;
    public String name;
    public String subName;
    public int colorRes;
    public int order;
    public boolean selected;
}
