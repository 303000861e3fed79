/*
 * Builds and orders a list of route groups, or, for kind 1, a list of key=value strings.
 * parseRouteList and loadFromJson follow one pattern. Each input item is grouped under a company
 * name, and a new name both appends a group and registers a corp through SettingActivity.addCorp.
 * Every group then takes its selected flag and position from SettingActivity.corpList, and the
 * list is sorted by that position. The corp list is saved only if something was registered. Both
 * methods read SettingActivity.corpList, which the kind 3 constructor loads.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import java.util.ArrayList;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteList {

    /**
     * Set once at construction. It decides how entries is created and what toString prints.
     */
    final public byte kind;

    /**
     * Raw list that holds key=value strings from addEntry, or RouteResultLists groups from the two
     * parse methods.
     */
    public ArrayList entries;

    public RouteList(byte kindParam) {
        kind = kindParam;

        switch(kindParam) {
            // Loads the shared corp list first and presizes entries to its item count.
            case 3:
                SettingActivity.loadCorpList();
                entries = new ArrayList(SettingActivity.corpList.items.size());
                break;

            case 1:
                entries = new ArrayList();

                break;

            // Kind 2 leaves entries null, so addEntry and both parse methods would throw
            // NullPointerException on it.
            case 2:
                // no list for this kind
                break;

            case 4:
                entries = new ArrayList();
                break;

            default:
                entries = new ArrayList();
                break;
        }
    }

    /**
     * Appends value3, an equals sign and value. For example, addEntry(5, "id") stores "id=5".
     */
    public void addEntry(Object value, String value3) {
        entries.add(new StringBuilder(value3).append("=").append(value).toString());
    }

    public void parseRouteList(String inputString) {
        ArrayList routeItemsList = this.entries;
        int counter;
        // Each comma-separated piece becomes one item. Later, the whole piece is stored in its
        // group, not only the extracted name.
        String[] stringSplits = inputString.split(",");
        boolean itemAdded = false;
        int i1 = 0;

        for (int i2 = 0; i2 < stringSplits.length; i2++) {
            String chkStr = stringSplits[i2];
            // Three marker pairs are tried in turn to find the group name: htmlStart3/htmlEnd3,
            // then jrHtmlEnd/jrKokusaiEnd3, then braces, but braces only when the language is not
            // Japanese.
            int startIndex = chkStr.indexOf(AppSettings.getStringRes(R.string.htmlStart3));
            int endIndex2;

            if (startIndex != -1) {
                // Skips the first character at the start marker's position. The end marker is
                // searched from the beginning of the piece, so it must lie after the start, or
                // substring throws.
                startIndex++;
                endIndex2 = chkStr.indexOf(AppSettings.getStringRes(R.string.htmlEnd3));
            }
            else {
                startIndex = chkStr.indexOf(AppSettings.getStringRes(R.string.jrHtmlEnd));

                if (startIndex != -1) {
                    startIndex++;
                    endIndex2 = chkStr.indexOf(AppSettings.getStringRes(R.string.jrKokusaiEnd3));
                }
                else {
                    boolean jp = LanguageUtils.isJapanese();

                    if (!jp) {
                        // Example: piece "A{X}" gives a start of 1, which becomes 2 after the
                        // increment, and an end of 3, so the name is "X".
                        startIndex = chkStr.indexOf("{");

                        if (startIndex != -1) {
                            startIndex++;
                            endIndex2 = chkStr.indexOf("}");
                        }
                        else {
                            endIndex2 = -1;
                        }
                    }
                    else {
                        endIndex2 = -1;
                    }
                }
            }

            // Pieces with no recognised marker all share the empty name, so they fall into one
            // group.
            String routeValue = "";

            if (startIndex != -1) {
                routeValue = chkStr.substring(startIndex, endIndex2);
            }

            RouteItem2 tempRouteItem = (RouteItem2) new RouteResultLists();

            // Linear search by name. When the loop ends, counter is the index of either the
            // matching group or the one just appended.
            for (counter = 0; ; counter++) {
                if (counter >= routeItemsList.size()) {
                    // not in the list yet: append it and register it as a new corp
                    RouteItem2 indexedItem = new RouteItem2();
                    indexedItem.code = indexedItem.name = routeValue;
                    tempRouteItem.name = routeValue;
                    // A new group takes its colour from the whole piece and its order from its
                    // current index, and it starts selected.
                    tempRouteItem.colorRes = indexedItem.colorRes = MetadataHelper.getStatusColorRes(stringSplits[i2]);
                    indexedItem.selected = true;
                    tempRouteItem.selected = true;
                    tempRouteItem.order = counter;
                    routeItemsList.add(tempRouteItem);
                    // Registers a separate RouteItem2 whose code and name are both the group name,
                    // so the shared corp list gains the new company.
                    SettingActivity.addCorp(indexedItem);
                    itemAdded = true;
                    break;
                }

                if (routeValue.equals(((RouteResultLists) routeItemsList.get(counter)).name)) {
                    tempRouteItem.name = ((RouteResultLists) routeItemsList.get(counter)).name;
                    tempRouteItem.colorRes = ((RouteResultLists) routeItemsList.get(counter)).colorRes;
                    tempRouteItem.selected = ((RouteResultLists) routeItemsList.get(counter)).selected;

                    tempRouteItem.order = ((RouteResultLists) routeItemsList.get(counter)).order;
                    break;
                }
            }
            // Every piece, whether it made a new group or not, is added to its group's
            // primaryItems.
            String value = stringSplits[i2];
            ((RouteResultLists)routeItemsList.get(counter)).primaryItems.add(value);
        }

        // Copies each group's selected flag from the corp with the same name and sets order to
        // that corp's index. Groups with no matching corp keep their earlier order.
        int i4 = 0;
        while (i4 < routeItemsList.size()) {
            int i5 = 0;
            while (i5 < SettingActivity.corpList.items.size()) {
                if (((RouteResultLists) routeItemsList.get(i4)).name.equals(((RouteItem2) SettingActivity.corpList.items.get(i5)).name)) {
                    ((RouteResultLists) routeItemsList.get(i4)).selected = ((RouteItem2) SettingActivity.corpList.items.get(i5)).selected;
                    ((RouteResultLists) routeItemsList.get(i4)).order = i5;
                    break;
                }
                i5++;
            }
            i4++;
        }

        // Exchange sort into ascending order: each slot is compared with every later one and
        // swapped when it is larger. Example: orders [2,0,1] become [0,2,1], then [0,1,2].
        while (i1 < routeItemsList.size() - 1) {
            int i6 = i1 + 1;

            while (i6 < routeItemsList.size()) {
                if (((RouteResultLists) routeItemsList.get(i1)).order > ((RouteResultLists) routeItemsList.get(i6)).order) {
                    RouteItem2 tempRoutItem2 = (RouteItem2) routeItemsList.get(i1);
                    routeItemsList.set(i1, routeItemsList.get(i6));
                    routeItemsList.set(i6, tempRoutItem2);
                }
                i6++;
            }
            i1++;
        }

        // Persists the corp list only when at least one new company was registered.
        if (itemAdded)
            SettingActivity.saveCorpList();
    }

    /**
     * Groups the same way as parseRouteList, but reads JSON objects keyed by the first valid
     * company name. Each object adds its station name (primary) and spoken name (secondary).
     */
    public void loadFromJson(JSONArray jsonArray) {
        ArrayList routeItemsList = this.entries;
        int counter;
        boolean itemAdded = false;

        // Every element must be a JSON object. Otherwise optJSONObject gives null and the
        // optString call throws.
        for (int i2 = 0; i2 < jsonArray.length(); i2++) {
            JSONObject optJson = jsonArray.optJSONObject(i2);
            String JsonKubun = optJson.optString("kubun");
            String firstCompany = LanguageUtils.getFirstValidString("company", optJson);
            String secondCompany = LanguageUtils.getSecondString("company", optJson);
            // Items with kubun "S" use the walk label for both names, so they all collect in one
            // group.
            if (JsonKubun.equals("S")) {
                secondCompany = AppSettings.getStringRes(R.string.route_rm_walk);
                firstCompany = secondCompany;
            }
            RouteResultLists routeIndexedItem = new RouteResultLists();

            for (counter = 0; ; counter++) {
                if (counter >= routeItemsList.size()) {
                    // not in the list yet: append it and register it as a new corp
                    RouteItem2 tempRouteItem = new RouteItem2();
                    tempRouteItem.code = tempRouteItem.name = firstCompany;
                    routeIndexedItem.name = firstCompany;
                    tempRouteItem.subName = secondCompany;
                    routeIndexedItem.subName = secondCompany;
                    // The colour key is kubun followed by a dash, so kubun "S" gives "S-".
                    routeIndexedItem.colorRes = tempRouteItem.colorRes = MetadataHelper.getStatusColorRes(JsonKubun + "-");
                    tempRouteItem.selected = true;
                    routeIndexedItem.selected = true;
                    routeIndexedItem.order = counter;
                    routeItemsList.add(routeIndexedItem);
                    SettingActivity.addCorp(tempRouteItem);
                    itemAdded = true;
                    break;
                }
                // Groups are matched on firstCompany only. A later item with the same first name
                // but a different second name joins the existing group and keeps that group's
                // subName.
                if (firstCompany.equals(((RouteResultLists) routeItemsList.get(counter)).name)) {
                    routeIndexedItem.name = ((RouteResultLists) routeItemsList.get(counter)).name;
                    routeIndexedItem.subName = ((RouteResultLists) routeItemsList.get(counter)).subName;
                    routeIndexedItem.colorRes = ((RouteResultLists) routeItemsList.get(counter)).colorRes;
                    routeIndexedItem.selected = ((RouteResultLists) routeItemsList.get(counter)).selected;
                    routeIndexedItem.order = ((RouteResultLists) routeItemsList.get(counter)).order;
                    break;
                }
            }
            ((RouteResultLists)routeItemsList.get(counter)).primaryItems.add(MetadataHelper.getNodeName(optJson, false));
            ((RouteResultLists)routeItemsList.get(counter)).secondaryItems.add(MetadataHelper.getNodeName(optJson, true));
        }

        // Same corp list reconciliation and ascending sort by corp index as in parseRouteList.
        int i4 = 0;

        while (i4 < routeItemsList.size()) {
            int i5 = 0;
            while (i5 < SettingActivity.corpList.items.size()) {
                if (((RouteResultLists) routeItemsList.get(i4)).name.equals(((RouteItem2) SettingActivity.corpList.items.get(i5)).name)) {
                    ((RouteResultLists) routeItemsList.get(i4)).selected = ((RouteItem2) SettingActivity.corpList.items.get(i5)).selected;
                    ((RouteResultLists) routeItemsList.get(i4)).order = i5;
                    break;
                }
                i5++;
            }
            i4++;
        }
        int i7 = 0;

        while (i7 < routeItemsList.size() - 1) {
            for (int i6 = i7 + 1; i6 < routeItemsList.size(); i6++) {
                if (((RouteResultLists)routeItemsList.get(i7)).order > ((RouteResultLists)routeItemsList.get(i6)).order) {
                    RouteItem2 tempRoutItem2 = (RouteItem2) routeItemsList.get(i7);
                    routeItemsList.set(i7, routeItemsList.get(i6));
                    routeItemsList.set(i6, tempRoutItem2);
                }
            }
            i7++;
        }

        if (itemAdded)
            SettingActivity.saveCorpList();

    }

    @Override
    public String toString() {
        // Only kind 1 prints its entries, for example "[id=5, k=v]". Every other kind uses
        // Object's default text.
        return switch(kind) {
            case(1) -> entries.toString();
            default -> super.toString();
        };
    }
}
