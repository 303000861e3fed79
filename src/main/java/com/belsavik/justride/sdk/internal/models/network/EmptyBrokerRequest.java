package com.belsavik.justride.sdk.internal.models.network;

/**
 * A broker request that carries only its header.
 */
public class EmptyBrokerRequest extends BrokerRequest {
}
