/*
 * Holds Google Pay settings: a gateway name, a gateway merchant ID, and lists of networks and
 * methods. The lists are kept as the references passed in, and equality and hashing cover all four
 * fields.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

public class GooglePayPaymentOptionInternal {
    private final String gateway;
    private final String gatewayMerchantId;
    private final List<String> networks;
    private final List<String> methods;

    public GooglePayPaymentOptionInternal(final String gateway,
                                          final String gatewayMerchantId,
                                          final List<String> networks,
                                          final List<String> methods) {
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        // Assigned without copying, so a caller that later changes either list also changes this
        // object's equality result and hash code.
        this.networks = networks;
        this.methods = methods;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GooglePayPaymentOptionInternal that = (GooglePayPaymentOptionInternal) o;
        // Every field is dereferenced directly, so equality expects all four to be non-null; the
        // lists compare element by element in order.
        return networks.equals(that.networks) &&
                gateway.equals(that.gateway) &&
                gatewayMerchantId.equals(that.gatewayMerchantId) &&
                methods.equals(that.methods);
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public List<String> getMethods() {
        return methods;
    }

    public List<String> getNetworks() {
        return networks;
    }

    @Override
    public int hashCode() {
        // The field order here follows equals rather than the constructor; the order changes the
        // hash value but not whether equal objects hash alike.
        return Objects.hash(networks, gateway, gatewayMerchantId, methods);
    }
}
