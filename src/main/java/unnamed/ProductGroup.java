package unnamed;

import java.util.ArrayList;

/**
 * A MaaS product of a ticket detail with its options (ProductOption) and shop products
 * (ShopProduct).
 */
public final class ProductGroup {
    public String code;
    public String ticketProductCode;
    public ArrayList options;
    public ArrayList products;
}
