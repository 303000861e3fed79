package jp.co.draralor.nrkj.v3billing;

/**
 * One ticket the server offers on the purchase screen (IABillingV3Activity): its store SKU id,
 * its term (span in days or months), its type (day_type / month_type), whether it is a free trial
 * (1) and its price.
 */
public final class TicketItem {

    public String skuId;
    public int span;
    public String type;
    public int trialFlag;
    public int price;
}
