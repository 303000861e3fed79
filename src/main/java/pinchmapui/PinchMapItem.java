package pinchmapui;

import org.json.JSONObject;

/**
 * One row of the pinch map lists: a group header (name only), a facility or shop entry (category,
 * place and the entry's JSON), or a label/value row of the detail screen.
 */
public class PinchMapItem {
    private String name;
    private String value;
    private String assort;
    private String assortId;
    private int assortTypeId;
    private String equip;
    private int equipCount;
    private String location;
    private String spot;
    private String floor;
    private JSONObject json;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getAssort() {
        return assort;
    }

    public final void setAssort(String assort) {
        this.assort = assort;
    }

    public final String getAssortId() {
        return assortId;
    }

    public final void setAssortId(String assortId) {
        this.assortId = assortId;
    }

    public final int getAssortTypeId() {
        return assortTypeId;
    }

    public final void setAssortTypeId(int assortTypeId) {
        this.assortTypeId = assortTypeId;
    }

    public final String getEquip() {
        return equip;
    }

    public final void setEquip(String equip) {
        this.equip = equip;
    }

    public final int getEquipCount() {
        return equipCount;
    }

    public final void setEquipCount(int equipCount) {
        this.equipCount = equipCount;
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getSpot() {
        return spot;
    }

    public final void setSpot(String spot) {
        this.spot = spot;
    }

    public final String getFloor() {
        return floor;
    }

    public final void setFloor(String floor) {
        this.floor = floor;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }

    /** A header row carries only a name: no category and no JSON. */
    public final boolean isHeader() {
        return json == null && assort == null && value == null;
    }
}
