/*
 * Parses a pricing phase JSON object but keeps only formattedPrice, which is an empty string when
 * the key is missing.
 */
package unnamed;

import org.json.JSONObject;

public final class PricingPhase {
    public final String formattedPrice;

    public PricingPhase(JSONObject obj) {
        obj.optString("billingPeriod");
        obj.optString("priceCurrencyCode");
        this.formattedPrice = obj.optString("formattedPrice");
        obj.optLong("priceAmountMicros");
        obj.optInt("recurrenceMode");
        obj.optInt("billingCycleCount");
    }
}
