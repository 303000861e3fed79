package com.belsavik.justride.sdk.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment service's ticket refunds, added to BrokerTestServer (addForcRoutes) by
 * the tests that use them; it refunds the tickets that BrokerTicketRoutes holds for the user. A
 * purchase is one refund group ("G" + purchase id) of the wallet's tickets with that purchase id;
 * a ticket is refundable while it is not refunded, cancelled or used, was never activated and its
 * validity has not ended; the group's refundable value is the sum of its refundable tickets'
 * prices. GET v1/refund/details/BRAND/PURCHASE/ACCOUNT answers the purchase's refund details
 * (404 when the wallet holds no ticket of it); POST v1/refund/BRAND/PURCHASE/REFUND {groupId,
 * refundAmount} refunds the refundable tickets (state REFUNDED) when the amount is still their
 * value (the refund time as their finalizationTimestamp) and answers them {refundedTickets}; a
 * changed value or a refund id used before is a conflict (409), an unknown purchase or group 404.
 */
public final class BrokerRefundRoutes implements BrokerTestServer.ForcRoutes {

    private final BrokerTicketRoutes tickets;
    private final Set<String> refundIds = ConcurrentHashMap.newKeySet();
    /** Refunds made: purchase id, group id, amount and the ids of the tickets refunded. */
    public final List<JSONObject> refunds = new CopyOnWriteArrayList<>();

    public BrokerRefundRoutes(final BrokerTicketRoutes tickets) {
        this.tickets = tickets;
    }

    private static BrokerTestServer.PlainAnswer answer(final int status, final JSONObject body) {
        return new BrokerTestServer.PlainAnswer(status,
                body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static boolean refundable(final JSONObject ticket, final long now) {
        final String state = ticket.optString("state", "");
        final JSONObject activation = ticket.optJSONObject("activationDetails");
        final JSONObject validity = ticket.optJSONObject("validityPeriod");
        return !state.equals("REFUNDED") && !state.equals("CANCELLED") && !state.equals("USED")
                && (activation == null || !activation.has("activationStartTimestamp")
                        && activation.optInt("activations", 0) == 0)
                && (validity == null || validity.optLong("validToTimestamp", Long.MAX_VALUE) > now);
    }

    private List<JSONObject> purchase(final String username, final String purchaseId) {
        final List<JSONObject> found = new ArrayList<>();
        for (final JSONObject ticket : tickets.heldTickets(username)) {
            if (purchaseId.equals(ticket.optString("purchaseId"))) {
                found.add(ticket);
            }
        }
        return found;
    }

    /** The refund group of a purchase's tickets, worked out now. */
    private static JSONObject group(final String purchaseId, final List<JSONObject> held)
            throws JSONException {
        final long now = System.currentTimeMillis();
        final JSONArray groupTickets = new JSONArray();
        String currencyCode = null;
        int price = 0;
        int refundableValue = 0;
        for (final JSONObject ticket : held) {
            final JSONObject ticketPrice = ticket.optJSONObject("price");
            final int amount = ticketPrice == null ? 0 : ticketPrice.optInt("amount");
            currencyCode = ticketPrice == null ? currencyCode : ticketPrice.optString("currencyCode");
            final boolean refundable = refundable(ticket, now);
            price += amount;
            refundableValue += refundable ? amount : 0;
            groupTickets.put(new JSONObject().put("id", ticket.getString("id"))
                    .put("ticketState", ticket.optString("state", "LIVE"))
                    .put("refundable", refundable)
                    .put("description", ticket.optString("productName"))
                    .put("price", ticketPrice));
        }
        return new JSONObject().put("groupId", "G" + purchaseId).put("tickets", groupTickets)
                .put("purchasePrice", new JSONObject().put("amount", price)
                        .put("currencyCode", currencyCode))
                .put("refundableValue", new JSONObject().put("amount", refundableValue)
                        .put("currencyCode", currencyCode))
                .put("adjustments", new JSONArray()).put("purchasePartner", "SDK");
    }

    @Override
    public BrokerTestServer.PlainAnswer answer(final String method, final String path,
            final JSONObject body, final String username, final String accountId)
            throws JSONException {
        if (!path.startsWith("v1/refund/")) {
            return null;
        }
        final String[] parts = path.split("/");
        // v1, refund, details, BRAND, PURCHASE, ACCOUNT | v1, refund, BRAND, PURCHASE, REFUND
        final boolean details = parts.length == 6 && parts[2].equals("details");
        if (details && method.equals("GET")) {
            final List<JSONObject> held = purchase(username, parts[4]);
            if (held.isEmpty() || !parts[5].equals(accountId)) {
                return answer(404, new JSONObject().put("error", "PURCHASE_NOT_FOUND"));
            }
            final JSONObject group = group(parts[4], held);
            return answer(200, new JSONObject().put("purchaseId", parts[4]).put("userId", accountId)
                    .put("purchasePrice", group.get("purchasePrice"))
                    .put("refundAmount", group.get("refundableValue"))
                    .put("isFullRefunded", false).put("purchasePartner", "SDK")
                    .put("refundGroups", new JSONArray().put(group))
                    .put("adjustments", new JSONArray()));
        }
        if (details || parts.length != 5 || !method.equals("POST")) {
            return null;
        }
        final List<JSONObject> held = purchase(username, parts[3]);
        if (held.isEmpty() || !("G" + parts[3]).equals(body.optString("groupId"))) {
            return answer(404, new JSONObject().put("error", "PURCHASE_NOT_FOUND"));
        }
        final JSONObject group = group(parts[3], held);
        final JSONObject amount = body.optJSONObject("refundAmount");
        if (amount == null || amount.optInt("amount") != group.getJSONObject("refundableValue")
                .getInt("amount") || !refundIds.add(parts[4])) {
            return answer(409, new JSONObject().put("error", "REFUND_LOCK_CONFLICT"));
        }
        final long now = System.currentTimeMillis();
        final JSONArray refunded = new JSONArray();
        final JSONArray refundedIds = new JSONArray();
        for (final JSONObject ticket : held) {
            if (refundable(ticket, now)) {
                ticket.put("state", "REFUNDED").put("finalizationTimestamp", now);
                refunded.put(ticket);
                refundedIds.put(ticket.getString("id"));
            }
        }
        refunds.add(new JSONObject().put("purchaseId", parts[3]).put("groupId", "G" + parts[3])
                .put("amount", amount.getInt("amount")).put("ticketIds", refundedIds));
        return answer(200, new JSONObject().put("refundedTickets", refunded));
    }
}
