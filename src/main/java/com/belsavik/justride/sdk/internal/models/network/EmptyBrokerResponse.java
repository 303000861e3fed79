package com.belsavik.justride.sdk.internal.models.network;

/**
 * A broker response read only for its header, error list and status.
 */
public class EmptyBrokerResponse extends BrokerResponse {
}
