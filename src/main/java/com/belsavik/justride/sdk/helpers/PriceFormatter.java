package com.belsavik.justride.sdk.helpers;

import com.belsavik.justride.sdk.models.ticket.Price;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats a price, held in the currency's minor units (pence, cents), as a currency amount of the
 * default locale, e.g. 250 GBP as "£2.50".
 */
public class PriceFormatter {

    public final String format(final Price price) {
        final Currency currency = Currency.getInstance(price.getCurrencyCode());
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        numberFormat.setCurrency(currency);
        final int fractionDigits = Math.max(currency.getDefaultFractionDigits(), 0);
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        return numberFormat.format(price.getAmount() / Math.pow(10, fractionDigits));
    }
}
