package unnamed;

/**
 * A shop where a MaaS ticket is used, in English and Japanese; lat and lon as whole numbers for
 * the page template.
 */
public final class ShopInfo {
    public String shopCode;
    public String shopName;
    public String shopNameJa;
    public String address;
    public String addressJa;
    public String phone;
    public int lat;
    public int lon;
    public String access;
    public String accessJa;
    public String openingHours;
    public String openingHoursJa;
    public String regularDayOff;
    public String regularDayOffJa;
    public String shopDescription;
    public String shopDescriptionJa;
    public String websiteUrl;
}
