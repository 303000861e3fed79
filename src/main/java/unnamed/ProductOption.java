package unnamed;

/**
 * One option of a MaaS product: its codes, name, and the authentication it needs (a pass code).
 */
public final class ProductOption {
    public String code;
    public String productId;
    public String productCode;
    public String productName;
    public String authType;
    public String passcode;
}
