package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the purchase feature.
 */
public class PurchaseConvertersProvider {

    private final JsonConverter jsonConverter;

    public PurchaseConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new AddressConverter(jsonConverter));
        converters.add(new Auth3DSOptionsConverter(jsonConverter));
        converters.add(new Auth3DSRequestConverter(jsonConverter));
        converters.add(new AuthenticationChallengeConverter(jsonConverter));
        converters.add(new CalculateFeeRequestConverter(jsonConverter));
        converters.add(new CalculateFeeResponseConverter(jsonConverter));
        converters.add(new CardConverter(jsonConverter));
        converters.add(new ChallengeV1Converter(jsonConverter));
        converters.add(new CriteriaConverter(jsonConverter));
        converters.add(new CriteriaDataConverter(jsonConverter));
        converters.add(new LineItemSummaryConverter(jsonConverter));
        converters.add(new NewCardConfirmationConverter(jsonConverter));
        converters.add(new NewCardConverter(jsonConverter));
        converters.add(new OrderItemConverter(jsonConverter));
        converters.add(new Pay3DSChallengeResponseConverter(jsonConverter));
        converters.add(new PaymentConverter(jsonConverter));
        converters.add(new PaymentInstrumentsResponseConverter(jsonConverter));
        converters.add(new PaymentProductsConverter(jsonConverter));
        converters.add(new PaymentOptionConverter(jsonConverter));
        converters.add(new PaymentProviderConverter(jsonConverter));
        converters.add(new PaymentTransactionConverter(jsonConverter));
        converters.add(new PaymentReferenceConverter(jsonConverter));
        converters.add(new ProductConverter(jsonConverter));
        converters.add(new ProductLookupRequestConverter(jsonConverter));
        converters.add(new ProductLookupResponseConverter(jsonConverter));
        converters.add(new PurchaseRequestV1Converter(jsonConverter));
        converters.add(new PurchaseRequestV2Converter(jsonConverter));
        converters.add(new PurchaseResponseV1Converter(jsonConverter));
        converters.add(new PurchaseResponseV2Converter(jsonConverter));
        converters.add(new RequiredIdentityInformationConverter(jsonConverter));
        converters.add(new SavedCardConfirmationConverter(jsonConverter));
        converters.add(new SavedCardConverter(jsonConverter));
        converters.add(new StoredValuePurchaseRequestConverter(jsonConverter));
        converters.add(new StoredValuePurchaseResponseConverter(jsonConverter));
        converters.add(new UserIdentityConverter(jsonConverter));
        return converters;
    }
}
