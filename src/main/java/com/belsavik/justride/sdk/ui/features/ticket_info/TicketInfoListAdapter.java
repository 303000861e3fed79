/*
 * Turns a Ticket into an ordered list of header, value and sub-value rows for a RecyclerView.
 * refreshItems rebuilds the whole list: price, ticket number and fare type, then one or two rows
 * chosen by ticket state, then the purchase date. Each date row shows the medium-style date as its
 * value and the medium-style time as its sub-value. Row fonts come from the screen configuration,
 * and the price row alone uses the price value font. Factory holds the configuration, helper and
 * formatter so callers can create an adapter without supplying them again.
 */
package com.belsavik.justride.sdk.ui.features.ticket_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.helpers.PriceFormatter;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketInfoListAdapter extends RecyclerView.Adapter<TicketInfoListAdapter.ViewHolder> {

    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration;
    private final UiConfigurationHelper uiConfigurationHelper;
    /**
     * Both formats are created once, with the default locale, and shared by every date row.
     */
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;
    private final PriceFormatter priceFormatter;
    /**
     * The rows currently displayed; refreshItems replaces all of them at once.
     */
    private final List<TicketInfoListItem> items;

    private TicketInfoListAdapter(
            final PriceFormatter priceFormatter,
            final TicketInfoScreenConfiguration ticketInfoScreenConfiguration,
            final UiConfigurationHelper uiConfigurationHelper
    ) {
        this.ticketInfoScreenConfiguration = ticketInfoScreenConfiguration;
        this.uiConfigurationHelper = uiConfigurationHelper;
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        this.priceFormatter = priceFormatter;
        items = new ArrayList<>();
    }

    private String formatDate(
            final DateFormat dateFormat,
            final Long timestamp
    ) {
        // DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted
        // directly. A null timestamp gives an empty string, so a missing date produces a blank row
        // instead of an exception.
        return timestamp != null ? dateFormat.format(timestamp) : "";
    }

    private String formatTime(
            final DateFormat timeFormat,
            final Long timestamp
    ) {
        return timestamp != null ? timeFormat.format(timestamp) : "";
    }

    private TicketInfoListItem getActivationEndsItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_activation_ends_header),
                ticket.getActivationDetails().getActivationEndTimestamp()
        );
    }

    private TicketInfoListItem getActivationStartsItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_activated_header),
                ticket.getActivationDetails().getActivationStartTimestamp()
        );
    }

    private TicketInfoListItem getDateTimeItem(
            final String header,
            final Long timestamp
    ) {
        // Example: a null timestamp yields a row with only the header and two empty strings. A
        // non-null one splits into the date as the value and the time as the sub-value.
        return getNormalItem(header, formatDate(dateFormat, timestamp), formatTime(timeFormat, timestamp));
    }

    private TicketInfoListItem getExpiredItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_expired_header),
                ticket.getFinalizationTimestamp()
        );
    }

    private TicketInfoListItem getFareTypeItem(final Context context, final Ticket ticket) {
        // The fare type and product name are joined with one space; this row has no sub-value.
        final String productInformation = ticket.getFareType() + " " + ticket.getProductName();
        return getNormalItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_fare_type_header),
                productInformation,
                ""
        );
    }

    private TicketInfoListItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private TicketInfoListItem getNormalItem(final String header, final String value, final String subValue) {
        return new TicketInfoListItem.Builder()
                .setHeader(header)
                .setHeaderFont(ticketInfoScreenConfiguration.getInfoHeaderFont())
                .setValue(value)
                .setValueFont(ticketInfoScreenConfiguration.getInfoValueFont())
                .setSubValue(subValue)
                .setSubValueFont(ticketInfoScreenConfiguration.getInfoSubvalueFont())
                .build();
    }

    private TicketInfoListItem getPriceItem(final Context context, final Ticket ticket) {
        // The price is formatted by the injected PriceFormatter and shown with the price value
        // font through the overload below.
        final String formattedPrice = priceFormatter.format(ticket.getPrice());
        return getPriceItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_price_header), formattedPrice, "");
    }

    private TicketInfoListItem getPurchasedItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_purchased_header),
                ticket.getPurchasedTimestamp()
        );
    }

    /**
     * Refunded, used and expired rows all read the finalization timestamp; only their header text
     * differs.
     */
    private TicketInfoListItem getRefundedItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_refunded_header),
                ticket.getFinalizationTimestamp()
        );
    }

    private TicketInfoListItem getTicketNumberItem(final Context context, final Ticket ticket) {
        return getNormalItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_ticket_number_header),
                ticket.getId(),
                ""
        );
    }

    private TicketInfoListItem getUsedItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_used_header),
                ticket.getFinalizationTimestamp()
        );
    }

    private TicketInfoListItem getValidFromItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_valid_from_header),
                ticket.getValidityPeriod().getValidFromTimestamp()
        );
    }

    private TicketInfoListItem getValidToItem(final Context context, final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_justride_sdk_ticket_info_valid_to_header),
                ticket.getValidityPeriod().getValidToTimestamp()
        );
    }

    void refreshItems(final Context context, final Ticket ticket) {
        items.clear();
        items.add(getPriceItem(context, ticket));
        items.add(getTicketNumberItem(context, ticket));
        items.add(getFareTypeItem(context, ticket));
        // isActive is checked first, then USED, EXPIRED and REFUNDED in order. Any other state
        // falls through to the validity window. Example: an EXPIRED ticket yields five rows
        // (price, number, fare type, expired, purchased), while an active ticket yields six.
        if (ticket.getState().isActive()) {
            items.add(getActivationStartsItem(context, ticket));
            items.add(getActivationEndsItem(context, ticket));
        } else if (ticket.getState().equals(TicketState.USED)) {
            items.add(getUsedItem(context, ticket));
        } else if (ticket.getState().equals(TicketState.EXPIRED)) {
            items.add(getExpiredItem(context, ticket));
        } else if (ticket.getState().equals(TicketState.REFUNDED)) {
            items.add(getRefundedItem(context, ticket));
        } else {
            items.add(getValidFromItem(context, ticket));
            items.add(getValidToItem(context, ticket));
        }
        items.add(getPurchasedItem(context, ticket));

        // The entire list was replaced, so a full data-set change is signalled instead of per-item
        // updates.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(
            final ViewHolder holder,
            final int position
    ) {
        final TicketInfoListItem item = getItem(position);
        // Fonts are applied again on every bind because a recycled holder may carry styling from
        // its previous row.
        uiConfigurationHelper.applyFont(holder.textViewHeader, item.getHeaderFont());
        uiConfigurationHelper.applyFont(holder.textViewValue, item.getValueFont());
        uiConfigurationHelper.applyFont(holder.textViewSubValue, item.getSubValueFont());
        holder.textViewHeader.setText(item.getHeader());
        holder.textViewValue.setText(item.getValue());
        holder.textViewSubValue.setText(item.getSubValue());
    }

    @Override
    public ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            final int viewType
    ) {
        final Context context = parent.getContext();
        final View view =
                LayoutInflater.from(context).inflate(R.layout.list_item_ticket_info, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Identical to getNormalItem except that the value uses the price value font.
     */
    private TicketInfoListItem getPriceItem(final String header, final String value, final String subValue) {
        return new TicketInfoListItem.Builder()
                .setHeader(header)
                .setHeaderFont(ticketInfoScreenConfiguration.getInfoHeaderFont())
                .setValue(value)
                .setValueFont(ticketInfoScreenConfiguration.getPriceValueFont())
                .setSubValue(subValue)
                .setSubValueFont(ticketInfoScreenConfiguration.getInfoSubvalueFont())
                .build();
    }

    /**
     * Holds the adapter's dependencies so create can be called without repeating them; each call
     * returns a new adapter with an empty list.
     */
    public static class Factory {

        private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration;
        private final UiConfigurationHelper uiConfigurationHelper;
        private final PriceFormatter priceFormatter;

        public Factory(
                TicketInfoScreenConfiguration ticketInfoScreenConfiguration, UiConfigurationHelper uiConfigurationHelper,
                PriceFormatter priceFormatter
        ) {
            this.ticketInfoScreenConfiguration = ticketInfoScreenConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
            this.priceFormatter = priceFormatter;
        }

        public TicketInfoListAdapter create() {
            return new TicketInfoListAdapter(priceFormatter, ticketInfoScreenConfiguration, uiConfigurationHelper);
        }
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewHeader;
        private TextView textViewSubValue;
        private TextView textViewValue;

        ViewHolder(View itemView) {
            super(itemView);
            textViewHeader = itemView.findViewById(R.id.ticket_info_item_header);
            textViewValue = itemView.findViewById(R.id.ticket_info_item_value);
            textViewSubValue = itemView.findViewById(R.id.ticket_info_item_sub_value);
        }
    }
}
