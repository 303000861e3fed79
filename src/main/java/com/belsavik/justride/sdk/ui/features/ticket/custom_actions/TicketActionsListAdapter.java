/*
 * Shows ticket actions as list rows, each with the action's title, and reports taps back by list
 * position. The adapter inflates one row layout per view holder and passes its listener to each
 * holder. The holder registers itself as the row's click handler and forwards its current adapter
 * position, so the listener must map that index back into the same list the adapter was given.
 */
package com.belsavik.justride.sdk.ui.features.ticket.custom_actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketAction;

import java.util.List;

/**
 * Adapter for the ticket actions list.
 */
public class TicketActionsListAdapter extends RecyclerView.Adapter<TicketActionsListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Positions sent to the listener index into this list, so
     * changes to it must be followed by a notify call on the adapter.
     */
    @NonNull
    private final List<TicketAction> ticketActions;
    @NonNull
    private final TicketActionsListListener ticketActionsListListener;

    TicketActionsListAdapter(
            @NonNull final List<TicketAction> ticketActions,
            @NonNull final TicketActionsListListener ticketActionsListListener
    ) {
        this.ticketActions = ticketActions;
        this.ticketActionsListListener = ticketActionsListListener;
    }

    @Override
    public int getItemCount() {
        return ticketActions.size();
    }

    /**
     * Looks up the title view inside the row on every bind and sets it to the title of the action
     * at this position. Click handling is not set here because the holder wired it once.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ((TextView) holder.rootView.findViewById(R.id.action_button_textView))
                .setText(ticketActions.get(position).getTitle());
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_action_item, parent, false);
        return new ViewHolder(view, ticketActionsListListener);
    }

    /**
     * {@link RecyclerView.ViewHolder} implementation which houses the ticket action view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @NonNull
        private final View rootView;
        @NonNull
        private final TicketActionsListListener ticketActionsListListener;

        ViewHolder(
                @NonNull final View rootView,
                @NonNull final TicketActionsListListener ticketActionsListListener
        ) {
            super(rootView);
            this.rootView = rootView;
            // Registering once in the constructor works for any row the holder is later bound to,
            // because the position is read only when the click happens.
            rootView.setOnClickListener(this);
            this.ticketActionsListListener = ticketActionsListListener;
        }

        public Context getContext() {
            return rootView.getContext();
        }

        @Override
        public void onClick(View view) {
            final int position = getAdapterPosition();

            // While an item is being removed or an adapter update is pending, getAdapterPosition
            // returns NO_POSITION. Such clicks are dropped so no invalid index reaches the
            // listener.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ticketActionsListListener.onTicketActionListItemClicked(position);
        }
    }
}
