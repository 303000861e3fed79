package jp.co.draralor.nrkj.v3billing;

import java.util.ArrayList;

/**
 * The purchase screen's ticket list: the server's tickets (TicketItem) and, at the same
 * positions, the store's items (SkuItem) that sell them.
 */
public final class TicketList {

    @SuppressWarnings("rawtypes")
    public final ArrayList ticketItems = new ArrayList();
    @SuppressWarnings("rawtypes")
    public final ArrayList skuItems = new ArrayList();
}
