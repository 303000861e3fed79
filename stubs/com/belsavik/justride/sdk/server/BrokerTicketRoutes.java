package com.belsavik.justride.sdk.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ticketing broker's ticket routes, added to BrokerTestServer by the tests that
 * use them. Keeps each account's tickets in memory (a device session without an account has the
 * guest wallet ""), as JSON that the SDK's TicketConverter reads (BrokerTestServer issues each paid
 * purchase's tickets here):
 * POST ticket/sync {ticketSyncData: [{eTicketNumber, state, uses, activationStarts}]} takes the
 * activations the device made (start, first start and uses of the held ticket) and answers with
 * every ticket of the wallet {tickets: [...]}; POST ticket/receipt {ticketId} records that the
 * receipt of a held ticket was sent again. Without a session, or for a ticket the wallet doesn't
 * hold, it answers the broker's error list (module "TicketServiceError"; code 1 session expired,
 * 2 unknown ticket).
 */
public final class BrokerTicketRoutes implements BrokerTestServer.Routes {

    private final Map<String, Map<String, JSONObject>> wallets = new ConcurrentHashMap<>();
    /** Ids of the tickets whose receipts were sent again, in order. */
    public final List<String> receiptsSent = new CopyOnWriteArrayList<>();

    private Map<String, JSONObject> wallet(final String username) {
        return wallets.computeIfAbsent(username, name -> new ConcurrentHashMap<>());
    }

    /** Puts a ticket in an account's wallet, as a purchase does; its JSON is kept as given. */
    public void holdTicket(final String username, final JSONObject ticket) throws JSONException {
        wallet(username).put(ticket.getString("id"), ticket);
    }

    /** The ticket as the wallet holds it now, or null. */
    public JSONObject heldTicket(final String username, final String ticketId) {
        return wallet(username).get(ticketId);
    }

    /** Every ticket the account's wallet holds now. */
    public java.util.Collection<JSONObject> heldTickets(final String username) {
        return wallet(username).values();
    }

    private static JSONObject error(final int code, final String description) throws JSONException {
        return new JSONObject().put("status", "ERROR").put("errorList", new JSONArray().put(
                new JSONObject().put("module", "TicketServiceError")
                        .put("code", String.valueOf(code)).put("description", description)));
    }

    @Override
    public JSONObject answer(final String route, final JSONObject body, final String username)
            throws JSONException {
        if (!route.startsWith("ticket/")) {
            return null;
        }
        if (username == null) {
            return error(1, "The session has expired");
        }
        final Map<String, JSONObject> tickets = wallet(username);
        switch (route) {
            case "ticket/sync": {
                final JSONArray syncData = body.optJSONArray("ticketSyncData");
                for (int i = 0; syncData != null && i < syncData.length(); i++) {
                    final JSONObject data = syncData.getJSONObject(i);
                    final JSONObject ticket = tickets.get(data.optString("eTicketNumber"));
                    final JSONArray starts = data.optJSONArray("activationStarts");
                    if (ticket == null || starts == null || starts.length() == 0) {
                        continue;
                    }
                    final List<Long> startTimes = new ArrayList<>();
                    for (int j = 0; j < starts.length(); j++) {
                        startTimes.add(starts.getLong(j));
                    }
                    final JSONObject activation = ticket.optJSONObject("activationDetails") == null
                            ? new JSONObject() : ticket.getJSONObject("activationDetails");
                    final long latest = startTimes.stream().max(Long::compare).get();
                    if (latest > activation.optLong("activationStartTimestamp", 0L)) {
                        activation.put("activationStartTimestamp", latest);
                    }
                    if (!activation.has("firstActivationTimestamp")) {
                        activation.put("firstActivationTimestamp",
                                startTimes.stream().min(Long::compare).get());
                    }
                    activation.put("activations", Math.max(activation.optInt("activations", 0),
                            data.optInt("uses", 0)));
                    ticket.put("activationDetails", activation);
                }
                final JSONArray answer = new JSONArray();
                for (final JSONObject ticket : tickets.values()) {
                    answer.put(ticket);
                }
                return new JSONObject().put("status", "OK").put("tickets", answer);
            }
            case "ticket/receipt": {
                final String ticketId = body.optString("ticketId");
                if (!tickets.containsKey(ticketId)) {
                    return error(2, "Unknown ticket " + ticketId);
                }
                receiptsSent.add(ticketId);
                return new JSONObject().put("status", "OK");
            }
            default:
                return null;
        }
    }
}
