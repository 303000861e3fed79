package com.belsavik.justride.sdk.models.ticket;

/**
 * What activating a ticket would do, shown before the activation is confirmed.
 */
public class ActivationSummary {
}
