/*
 * Holds one map point (a station, bus stop, spot, address or user location) with its name,
 * coordinates, address and display details, and converts it to and from several text forms. Points
 * come from parsed JSON (createFromJson), from comma-separated strings (a transit result or a
 * saved preference), or from the constructors that take arguments. Each of these sets the name
 * through setTypeAndName, which derives typeEx and may add a station suffix based on the static
 * staExtFlag shared by all instances. The outputs are the node string (toString), the invoke-URL
 * fragment and the preference string, which createFromPreferenceString reads back. getPoiCode
 * falls back to a code built from the coordinates or the name when no code is stored.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import android.graphics.Bitmap;

public class PointInfo implements Cloneable {

    /**
     * Type codes kept in type and typeEx; GENERAL is the default set by the no-arg constructor and
     * the fallback for unrecognised node types.
     */
    public static final int GENERAL = 1;
    public static final int ADDRESS = 6;
    /** 最寄り駅N系*/
    public static final int STATION = 2;
    /** 出口出力用*/
    public static final int EXIT = 3;
    /** バスN系（最寄りバス停・乗換検索バス停） */
    public static final int BUS_STOP = 4;
    public static final int POI_SPOT = 5;
    /**
     * Set by setUserLocFlag and tested by isUserLoc.
     */
    public static final int USERLOC = 7;
    public static final int HOME = 8;
    public static final int OFFICE = 9;

    /** 方向指定可の乗換検索始発駅・終着駅*/
    public static final int FRTO_NONE = 0;
    /**
     * Values for frtoFlag; toInvokeURLString writes FRTO_FROM as "fr", FRTO_TO as "to" and any
     * other value as "x".
     */
    public static final int FRTO_FROM = 1;
    public static final int FRTO_TO = 2;

    /**
     * Shared by every instance and read only inside setTypeAndName, so changing it does not rename
     * points whose names are already set.
     */
    private static boolean staExtFlag = true;

    /**
     * Null-safe clone: latlon is deep-copied, while the other reference fields, such as image and
     * exitLatLon, are shared with the source.
     */
    public static PointInfo copy(PointInfo point) {
        return (point == null) ? null : point.clone();
    }

    /** 駅名が「空港」「飛行場」で終わる場合の拡張種別 */
    public static final int AIRPORT = 101;
    /** バス停名に「航路」を含む場合の拡張種別 */
    public static final int FERRY = 102;

    /**
     * Display name, which may carry the added 駅 suffix; nameOrg keeps the name exactly as it was
     * passed in.
     */
    private String name;
    private String nameOrg;
    private int type;
    /**
     * Equals type except when setTypeAndName upgrades a station to AIRPORT or a bus stop to FERRY.
     */
    private int typeEx;
    private LatLon latlon;
    private String postalCode;
    private String address;
    private int cloudId;
    private String yomi;
    private String prefName;
    private String cityName;
    private int cityCode;
    private int addressTag;
    private int tag;
    private int sortKey;
    private int sortSubKey;
    private String poiCode;
    private int poiCategoryCode;
    private int index;
    private String telNo;
    private String url;
    private String imageUrl;
    private Bitmap image;
    private String description;
    private String details;
    private int currentDistance;
    /** 最寄出口 */
    private String exitName;
    private LatLon exitLatLon;
    private String exitCourseStr;
    private String exitValues;
    /**
     * Set true by setExitInfo and setExitValues and read through exitChecked.
     */
    private boolean exitCheckDone;
    private String lineName;
    private boolean facilityDetails;
    private String reservationUrl;
    private String providerId;
    private String providerLabel;
    private String providerLogoUrl;
    private int frtoFlag = 0;

    /**
     * Strings start as "" rather than null so most getters return non-null, while latlon, image
     * and the exit fields start null. type is assigned directly here, so no station suffix is
     * applied.
     */
    public PointInfo() {
        name = "";
        nameOrg = "";
        type = GENERAL;
        typeEx = GENERAL;

        latlon = null;
        postalCode = "";

        address = "";
        cloudId = 0;
        yomi = "";

        prefName = "";
        cityName = "";
        cityCode = 0;
        addressTag = 0;
        tag = 0;

        sortKey = 0;
        sortSubKey = 0;

        poiCode = "";
        poiCategoryCode = 1;
        index = 0;

        telNo = "";
        url = "";
        imageUrl = "";
        image = null;

        description = "";
        details = "";
        currentDistance = 0;
        exitName = null;
        exitLatLon = null;
        exitCourseStr = null;
        exitValues = null;
        exitCheckDone = false;
        lineName = "";
        facilityDetails = false;
        reservationUrl = "";
        providerId = "";
        providerLabel = "";
        providerLogoUrl = "";
    }

    /**
     * 駅名の末尾に「駅」を付加するか否か
     */
    public static void setStationNameExt(boolean flag) {
        // Only affects points whose setTypeAndName runs after this call.
        staExtFlag = flag;
    }

    /**
     * Maps the JSON node letter to a type: "S" gives POI_SPOT, "B", "H" or "P" gives BUS_STOP, "R"
     * gives STATION, and any other letter gives GENERAL. A null nodeType throws
     * NullPointerException from the string switch.
     */
    private static int convertToPointType(String nodeType) {
        switch (nodeType) {
            case "S":
                return POI_SPOT;
            case "B":
            case "H":
            case "P":
                return BUS_STOP;
            case "R":
                return STATION;
            default:
                return GENERAL;
        }
    }
    /**
     * Builds a point from a Gson-parsed record. STATION and GENERAL nodes keep poiCode "", so
     * getPoiCode later falls back to a coordinate-based code. Fields copied directly may overwrite
     * the "" defaults with null when the JSON key is absent.
     */
    public static PointInfo createFromJson(PointJsonObject obj) {
        PointInfo point = new PointInfo();

        int pointType = convertToPointType(obj.nodeType);
        point.setTypeAndName(pointType, obj.name);
        if ( pointType == POI_SPOT ) {
            point.poiCode = obj.poiId;
        } else if ( pointType == BUS_STOP ) {
            // Bus stops carry no id in the JSON, so one is made from the node letter and the name;
            // nodeType "H" with name "X" gives "H-X". toNodeString later emits this code as-is.
            point.poiCode = obj.nodeType + "-" + obj.name;
        }

        if ( obj.location != null ) {
            point.latlon = new LatLon(obj.location.lat, obj.location.lon);
        }
        // Bus stops always get category 3. Other types take genre.smallId when genres is present
        // and otherwise keep the default of 1.
        if ( pointType == BUS_STOP ) {
            point.poiCategoryCode = 3;
        } else if ( obj.genre != null ) {
            point.poiCategoryCode = obj.genre.smallId;
        }

        point.postalCode = obj.postalCode;
        point.address = obj.address;
        if ( obj.area != null ) {
            point.prefName = obj.area.prefecture;
            point.cityName = obj.area.city;
        }
        point.yomi = obj.kana;
        // Only the first phone number, image and URL are kept. An empty or missing array gives ""
        // for telNo but null for imageUrl and url.
        point.telNo = (obj.phoneNumbers != null && obj.phoneNumbers.length > 0) ? obj.phoneNumbers[0] : "";
        point.imageUrl = (obj.imageUrls != null && obj.imageUrls.length > 0) ? obj.imageUrls[0] : null;
        point.url = (obj.urls != null && obj.urls.length > 0) ? obj.urls[0] : null;
        point.description = obj.catchPhrase;
        point.details = obj.description;
        if ( obj.provider != null ) {
            point.providerLabel = obj.provider.label;
            point.providerId = obj.provider.source;
            point.providerLogoUrl = obj.provider.logoUrl;
        }
        point.reservationUrl = obj.reservationUrl;

        return point;
    }

    /**
     * 「名称:路線名,緯度,経度,フラグ」形式の文字列から地点を生成
     */
    public static PointInfo createFromNorikaeResultString(String strData) {
        // The split limit of -1 keeps trailing empty fields. A name without ":" gets lineName "".
        // A missing or non-numeric field throws inside the try, so the method returns null.
        String[] strSplit = strData.split(",",-1);
        try {
            String[] strSplit2 = strSplit[0].split(":",-1);
            String strName = strSplit2[0];
            String strLineName = (strSplit2.length > 1) ? strSplit2[1] : "";
            int latitude = Integer.parseInt(strSplit[1]);
            int longitude = Integer.parseInt(strSplit[2]);
            LatLon latLon = new LatLon(latitude, longitude);
            // Only bit value 4 of the flag field is used; a flag of 5 gives 5 & 4 = 4, so
            // facilityDetails is true.
            boolean facilityDetails = ((Integer.parseInt(strSplit[3]) & 4) > 0) ? true : false;
            PointInfo ret = new PointInfo(strName, GENERAL, latLon, 0);
            ret.setLineName(strLineName);
            ret.setFacilityDetails(facilityDetails);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the layout written by toPreferenceString: poiCode, category, name, type, lat, lon,
     * address. Distance and index become 0. The name goes through setTypeAndName again, so a
     * station's suffix is derived afresh from the saved original name.
     */
    public static PointInfo createFromPreferenceString(String strData) {
        String[] strSplit = strData.split(",",-1);
        try {
            String poiCode = strSplit[0];
            int poiCategoryCode = Integer.parseInt(strSplit[1]);
            String strName = strSplit[2];
            int _type = Integer.parseInt(strSplit[3]);
            int latitude = Integer.parseInt(strSplit[4]);
            int longitude = Integer.parseInt(strSplit[5]);
            LatLon latLon = new LatLon(latitude, longitude);
            String address = strSplit[6];
            return new PointInfo(strName, _type, latLon, address, poiCode, poiCategoryCode, 0, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPoiCodeX(LatLon latLon) {
        return String.format("x-@%d_%d", latLon.mslat(), latLon.mslon());
    }

    // Getter
    public boolean exitChecked() {
        return exitCheckDone;
    }
    public String getAddress() {
        // Returns "" when address is null, for example after createFromJson with no "addr" key.
        return (address != null ? address : "");
    }
    public int getAddressTag() {
        return addressTag;
    }
    public String getBusStopName() {
        return this.getName();
    }
    public int getCityCode() {
        return cityCode;
    }
    public String getCityName() {
        return cityName;
    }
    public int getCloudId() {
        return cloudId;
    }
    public int getCurrentDistance() {
        return currentDistance;
    }
    public String getDescription() {
        return description;
    }
    public String getDetails() {
        return details;
    }
    public String getExitCourseStr() {
        return exitCourseStr;
    }
    public LatLon getExitLatLon() {
        return exitLatLon;
    }
    public String getExitName() {
        return exitName;
    }
    public String getExitValues() {
        return exitValues;
    }
    public int getFrtoFlag() {
        return frtoFlag;
    }
    public Bitmap getImage() {
        return image;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public int getIndex() {
        return index;
    }
    public LatLon getLatLon() {
        return latlon;
    }
    public String getLineName() {
        return lineName;
    }
    public String getName() {
        // The fallback chain (address, then coordinates, then "") applies only when name is null,
        // for example a GENERAL node from JSON with no name. An empty name is returned as-is.
        return this.name != null ? this.name : (this.address != null ? this.address : (this.latlon != null ? this.latlon.toString() : ""));
    }
    public String getNameOrg() {
        return this.nameOrg != null ? this.nameOrg : this.getName();
    }
    public int getPoiCategoryCode() {
        return poiCategoryCode;
    }
    /**
     * Tries the stored code first, then the coordinate code, then "x-" plus the name with commas,
     * tabs and spaces removed. The name "A B,C" gives "x-ABC", which keeps the code a single field
     * in the comma-separated preference and URL strings.
     */
    public String getPoiCode() {
        if ( poiCode != null && ! poiCode.equals("") ) {
            return poiCode;
        }
        if ( latlon != null ) {
            return getPoiCodeX(latlon);
        }
        String str = getName();
        str = str.replace(",", "").replace("\t", "").replace(" ", "");
        return ("x-" + str);
    }
    public String getPostalCode() {
        return postalCode;
    }
    public String getPrefName() {
        return prefName;
    }
    public String getProviderId() {
        return providerId;
    }
    public String getProviderLabel() {
        return providerLabel;
    }
    public String getProviderLogoUrl() {
        return providerLogoUrl;
    }
    public String getReservationUrl() {
        return reservationUrl;
    }
    /**
     * Rounds half up to a step that grows with the distance: under 20 the step is 1 (no change),
     * then 5, 10, 20, 50, and 100 from 1000 up. For example, 1234 gives (1234+50)/100*100 = 1200,
     * and 347 gives (347+10)/20*20 = 340.
     */
    public int getRoundDistance() {
        int dist;
        int d = 1;
        if ( currentDistance >= 1000 ) {
            d = 100;
        } else if ( currentDistance >= 500 ) {
            d = 50;
        } else if ( currentDistance >= 300 ) {
            d = 20;
        } else if ( currentDistance >= 50 ) {
            d = 10;
        } else if ( currentDistance >= 20 ) {
            d = 5;
        }
        dist = (currentDistance + d/2) / d * d;
        return dist;
    }
    public int getSortKey() {
        return sortKey;
    }
    public int getSortSubKey() {
        return sortSubKey;
    }
    public int getTag() {
        return tag;
    }
    public String getTelNo() {
        return telNo;
    }
    public int getType() {
        return type;
    }
    public int getTypeEx() {
        return typeEx;
    }
    public String getUrl() {
        return url;
    }
    public String getYomi() {
        return yomi;
    }
    public boolean hasDetails() {
        // True when address, phone number or URL is non-empty, or when exit coordinates are known.
        return ((address != null &&! address.equals("")) || (telNo != null &&! telNo.equals("")) || (url != null &&! url.equals("")) || (exitLatLon != null));
    }
    public boolean hasFacilityDetails() {
        return facilityDetails;
    }
    public boolean hasPoiCode() {
        // Checks only the stored code, not the fallbacks that getPoiCode would produce.
        return (poiCode != null &&! poiCode.equals(""));
    }
    public boolean hasProviderLogoUrl() {
        return providerLogoUrl != null && ! providerLogoUrl.isEmpty();
    }
    public boolean isReservable() {
        return (reservationUrl != null && ! reservationUrl.isEmpty());
    }
    public boolean isUserLoc () {
        return type == USERLOC;
    }

    // Setter
    public void setAddress(String str) {
        address = str;
    }
    public void setAddressTag(int a) {
        addressTag = a;
    }
    public void setCityCode(int a) {
        cityCode = a;
    }
    public void setCityName(String str) {
        cityName = str;
    }
    public void setCloudId(int id) {
        cloudId = id;
    }
    public void setCurrentDistance(int i) {
        currentDistance = i;
    }
    public void setDescription(String str) {
        description = str;
    }
    public void setDetails(String str) {
        details = str;
    }
    public void setExitCourseStr(String str) {
        exitCourseStr = str;
    }
    /**
     * Also marks the exit check as done; exitValues is left untouched.
     */
    public void setExitInfo(LatLon latlon, String str, String str2) {
        exitLatLon = latlon;
        exitName = str;
        exitCourseStr = str2;
        exitCheckDone = true;
    }
    public void setExitName(String str) {
        exitName = str;
    }
    public void setExitValues(String str) {
        exitValues = str;
        exitCheckDone = true;
    }
    public void setFacilityDetails(boolean b) {
        facilityDetails = b;
    }
    public void setFrtoFlag(int a) {
        frtoFlag = a;
    }
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }
    public void setImageUrl(String str) {
        imageUrl = str;
    }
    public void setIndex(int i) {
        index = i;
    }
    public void setLatLon(LatLon obj) {
        latlon = obj;
    }
    /**
     * y is passed as latitude and x as longitude, in the LatLon(lat, lon) order used elsewhere.
     */
    public void setLatLon(int y, int x) {
        latlon = new LatLon(y, x);
    }
    public void setLineName(String str) {
        lineName = str;
    }
    public void setPoiCategoryCode(int a) {
        poiCategoryCode = a;
    }
    public void setPoiCode(String str) {
        poiCode = str;
    }
    public void setPostalCode(String str) {
        postalCode = str;
    }
    public void setPrefName(String str) {
        prefName = str;
    }
    public void setSortKey(int a1, int a2) {
        sortKey = a1;
        sortSubKey = a2;
    }
    public void setSortKey(int key) {
        sortKey = key;
    }
    public void setTag(int t) {
        tag = t;
    }
    public void setTelNo(String str) {
        telNo = str;
    }
    /**
     * A real change resets typeEx to the new type, dropping AIRPORT or FERRY. The name is not
     * touched, so no station suffix is added or removed.
     */
    public void setType(int _type) {
        if (this.type != _type) {
            this.typeEx = _type;
            this.type = _type;
        }
    }
    /**
     * Sets the raw name as both name and nameOrg, then refines typeEx. A bus stop containing 航路
     * becomes FERRY. A station ending in 空港 or 飛行場 becomes AIRPORT and keeps its name. Any other
     * station without 駅 gets 駅 appended when staExtFlag is set: 新宿 gives name 新宿駅, nameOrg 新宿.
     */
    public void setTypeAndName(int _type, String _name) {
        this.typeEx = _type;
        this.type = _type;
        this.nameOrg = _name;
        this.name = _name;

        switch(this.typeEx) {
            case BUS_STOP:
                // 航路を含むものはフェリー扱い
                if ( this.nameOrg.contains("航路") ) {
                    this.typeEx = FERRY;
                }
                break;
            case STATION:
                // 空港・飛行場は駅名を付加しない
                if ( this.nameOrg.endsWith("空港") || this.nameOrg.endsWith("飛行場") ) {
                    this.typeEx = AIRPORT;
                } else if ( staExtFlag ) {
                    if ( ! this.nameOrg.contains("駅") ) {
                        this.name += "駅";
                    }
                }
                break;
        }
    }
    public void setUrl(String str) {
        url = str;
    }
    /**
     * Changes only type; typeEx keeps its earlier value.
     */
    public void setUserLocFlag() {
        type = USERLOC;
    }
    public void setYomi(String str) {
        yomi = str;
    }

    /**
     * Produces "&selpoi=<fr|to|x>,<poiCode>,<name>,<mslat>,<mslon>", using the display name and
     * the fallback code. latlon must be non-null, or this throws NullPointerException.
     */
    public String toInvokeURLString() {
        int frtoFlag = this.getFrtoFlag();
        String retStr = "&selpoi=";
        switch (frtoFlag) {
            case FRTO_FROM:
                retStr += "fr";
                break;
            case FRTO_TO:
                retStr += "to";
                break;
            default:
                retStr += "x";
                break;
        }
        retStr += "," + this.getPoiCode() + "," + this.getName() + "," + latlon.mslat() + "," + latlon.mslon();
        return retStr;
    }

    public String toNodeString() {
        String retStr;
        String nName;
        switch(this.type) {
            case BUS_STOP: {
                retStr = this.poiCode;
                break;
            }
            case POI_SPOT: {
                retStr = "S-" + this.poiCode;
                break;
            }
            case STATION: {
                retStr = "R-" + this.getNameOrg();
                break;
            }
            default:
                nName = this.getName();
                if(nName.contains("－") || nName.contains("-")) {
                    nName = nName.replaceAll("[－-]", "ー");
                }
                retStr = String.format("x-%s", nName);
                if ( latlon != null ) {
                    retStr += String.format("@POS%09d%09d", latlon.mslat(), latlon.mslon());
                }
        }
        return retStr;
    }

    /** The node string: the transit requests write a point as "&f=" + point. */
    @Override
    public String toString() {
        return toNodeString();
    }

    /**
     * This field order is the one createFromPreferenceString parses. nameOrg is stored so the
     * suffix is not saved, and latlon must be non-null.
     */
    public String toPreferenceString() {
        String ret = getPoiCode()
                + "," + poiCategoryCode
                + "," + getNameOrg()
                + "," + type
                + "," + latlon.mslat()
                + "," + latlon.mslon()
                + "," + getAddress();
        return ret;
    }

    @Override
    public PointInfo clone() {
        PointInfo obj = null;
        try {
            obj = (PointInfo)super.clone();
            // ここに列挙されたメンバ変数のフィールドの内容のみ浅いコピーなので、別途ディープコピーが必要
            if ( latlon != null ) {
                obj.latlon = latlon.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * latlon is set before setTypeAndName, and the name goes through setTypeAndName so the suffix
     * and typeEx rules apply.
     */
    public PointInfo(String name, int type, LatLon latlon, int index) {
        this();
        setLatLon(latlon);
        setTypeAndName(type, name);
        setIndex(index);
    }

    public PointInfo(String name, int type, LatLon latlon, String address, String poiCode, int poiCategoryCode,
            int currentDistance, int index) {
        this();
        setLatLon(latlon);
        setAddress(address);
        setTypeAndName(type, name);
        setPoiCode(poiCode);
        setPoiCategoryCode(poiCategoryCode);
        setCurrentDistance(currentDistance);
        setIndex(index);
    }

    /**
     * Same order as the shorter constructor; the extra display strings are stored as given,
     * including null.
     */
    public PointInfo(String name, int type, LatLon latlon, String address, String poiCode, int poiCategoryCode,
            String telNo, String url, String imageUrl, String description, String details,
            int currentDistance, int index) {
        this();
        setLatLon(latlon);
        setAddress(address);
        setTypeAndName(type, name);
        setPoiCode(poiCode);
        setPoiCategoryCode(poiCategoryCode);
        setTelNo(telNo);
        setUrl(url);
        setImageUrl(imageUrl);
        setDescription(description);
        setDetails(details);
        setCurrentDistance(currentDistance);
        setIndex(index);
    }

}
