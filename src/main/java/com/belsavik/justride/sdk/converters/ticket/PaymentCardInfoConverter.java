/*
 * Converts PaymentCardInfo to and from a JSONObject with two string fields, a masked PAN and a
 * payment card type.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket.PaymentCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCardInfoConverter extends BaseConverter<PaymentCardInfo> {

    private static final String KEY_MASKED_PAN = "maskedPan";
    private static final String KEY_PAYMENT_CARD_TYPE = "paymentCardType";

    PaymentCardInfoConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            PaymentCardInfo.class
        );
    }

    @Override
    protected PaymentCardInfo convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // The constructor takes the masked PAN first and the card type second. Both are strings,
        // so the compiler would not catch a swap.
        return new PaymentCardInfo(
            getString(jsonObject, KEY_MASKED_PAN),
            getString(jsonObject, KEY_PAYMENT_CARD_TYPE)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PaymentCardInfo paymentCardInfo)
        throws JSONException {

        // This converter applies no masking of its own. The JSON holds exactly the value that
        // getMaskedPan returns.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_MASKED_PAN, paymentCardInfo.getMaskedPan());
        putString(jsonObject, KEY_PAYMENT_CARD_TYPE, paymentCardInfo.getPaymentCardType());
        return jsonObject;
    }

}
