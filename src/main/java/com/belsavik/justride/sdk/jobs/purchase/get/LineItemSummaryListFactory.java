package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.internal.models.purchase.LineItemSummary;
import com.belsavik.justride.sdk.models.purchase.LineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The product ids and quantities of line items, as the fee calculation takes them.
 */
public class LineItemSummaryListFactory {

    public List<LineItemSummary> create(final List<LineItem> lineItems) {
        final List<LineItemSummary> summaries = new ArrayList<>();
        for (final LineItem lineItem : lineItems) {
            summaries.add(new LineItemSummary(lineItem.getProduct().getProductId(),
                    lineItem.getQuantity()));
        }
        return summaries;
    }
}
