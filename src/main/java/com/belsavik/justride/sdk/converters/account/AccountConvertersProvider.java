package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the account feature.
 */
public class AccountConvertersProvider {

    private final JsonConverter jsonConverter;

    public AccountConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new AccountCredentialsConverter(jsonConverter));
        converters.add(new EntitlementRequestConverter(jsonConverter));
        converters.add(new EntitlementResponseConverter(jsonConverter));
        converters.add(new EntitlementsResponseConverter(jsonConverter));
        converters.add(new ProductRestrictionsResponseConverter(jsonConverter));
        converters.add(new PasswordChangeRequestConverter(jsonConverter));
        converters.add(new PasswordResetRequestConverter(jsonConverter));
        converters.add(new AccountLoginResultConverter(jsonConverter));
        converters.add(new ExternalAccountLoginRequestConverter(jsonConverter));
        converters.add(new ExternalAccountLoginResponseConverter(jsonConverter));
        converters.add(new PolicyConverter(jsonConverter));
        converters.add(new ProductRestrictionInternalConverter(jsonConverter));
        converters.add(new UserAccountConverter(jsonConverter));
        converters.add(new UserAccountResponseConverter(jsonConverter));
        return converters;
    }
}
