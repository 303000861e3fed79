package unnamed;

/**
 * A product that one shop offers for a MaaS ticket, in English and Japanese.
 */
public final class ShopProduct {
    public String productCode;
    public String shopCode;
    public String productName;
    public String productNameJa;
    public String productDescription;
    public String productDescriptionJa;
    public String authType;
}
