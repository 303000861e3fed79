package unnamed;

/**
 * A price class of a MaaS ticket (adult, child ...): its id, names and amount in yen.
 */
public final class PriceType {
    public int id;
    public String nameEn;
    public String nameJa;
    public int amount;
    public int price;
}
