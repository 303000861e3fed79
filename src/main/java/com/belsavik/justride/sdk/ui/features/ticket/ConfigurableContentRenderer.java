package com.belsavik.justride.sdk.ui.features.ticket;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;

import java.text.DateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills the app's HTML template for the ticket screen with the ticket's values. The code names no
 * template syntax; this renderer replaces {{id}}, {{productName}}, {{fareType}}, {{strapline}},
 * {{state}}, {{purchased}}, {{validFrom}}, {{validTo}}, {{activationStart}} and {{activationEnd}}
 * (times in the renderer's date format; an unknown value becomes empty).
 */
public class ConfigurableContentRenderer {

    private final DateFormat dateTimeFormat;

    private ConfigurableContentRenderer(final DateFormat dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    String renderContent(final String contentHtmlTemplate, final Ticket ticket) {
        if (contentHtmlTemplate == null) {
            return "";
        }
        final ValidityPeriod validity = ticket.getValidityPeriod();
        final ActivationDetails activation = ticket.getActivationDetails();
        final Map<String, String> values = new LinkedHashMap<>();
        values.put("id", ticket.getId());
        values.put("productName", ticket.getProductName());
        values.put("fareType", ticket.getFareType());
        values.put("strapline", ticket.getTicketStrapline());
        values.put("state", ticket.getState() == null ? null : ticket.getState().name());
        values.put("purchased", formatTimestamp(ticket.getPurchasedTimestamp()));
        values.put("validFrom", validity == null ? null : formatTimestamp(validity.getValidFromTimestamp()));
        values.put("validTo", validity == null ? null : formatTimestamp(validity.getValidToTimestamp()));
        values.put("activationStart",
                activation == null ? null : formatTimestamp(activation.getActivationStartTimestamp()));
        values.put("activationEnd",
                activation == null ? null : formatTimestamp(activation.getActivationEndTimestamp()));
        String html = contentHtmlTemplate;
        for (final Map.Entry<String, String> entry : values.entrySet()) {
            html = html.replace("{{" + entry.getKey() + "}}",
                    entry.getValue() == null ? "" : entry.getValue());
        }
        return html;
    }

    private String formatTimestamp(final Long timestamp) {
        return timestamp == null ? null : dateTimeFormat.format(timestamp);
    }

    /**
     * Makes a renderer that writes times in the given format.
     */
    public static class Factory {

        ConfigurableContentRenderer create(final DateFormat dateTimeFormat) {
            return new ConfigurableContentRenderer(dateTimeFormat);
        }
    }
}
