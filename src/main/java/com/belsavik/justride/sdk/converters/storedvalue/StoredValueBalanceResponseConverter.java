/*
 * Converts a StoredValueBalanceResponse to and from JSON. The pots field is a nested
 * StoredValuePots object, which in turn holds a Pot, while ledgerPosition, healthStatus and status
 * are plain strings. TopUpInstrumentsResponseConverter reads its topupInfo field as this same
 * type, so these keys shape that response as well.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValuePots;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValueBalanceResponseConverter extends BaseConverter<StoredValueBalanceResponse> {

    private static final String KEY_POTS = "pots";
    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    private static final String KEY_HEATH_STATUS = "healthStatus";
    private static final String KEY_STATUS = "status";

    StoredValueBalanceResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, StoredValueBalanceResponse.class);
    }

    @Override
    protected StoredValueBalanceResponse convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // Arguments run pots, ledger position, health status, status. The last three are all
        // strings, so their order here must match the constructor exactly or values land in the
        // wrong fields without any error.
        return new StoredValueBalanceResponse(
                getJSONObject(json, KEY_POTS, StoredValuePots.class),
                getString(json, KEY_LEDGER_POSITION),
                getString(json, KEY_HEATH_STATUS),
                getString(json, KEY_STATUS));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final StoredValueBalanceResponse model) throws JSONException {

        final JSONObject json = new JSONObject();
        putJSONObject(json, KEY_POTS, model.getPots());
        putString(json, KEY_LEDGER_POSITION, model.getLedgerPosition());
        putString(json, KEY_HEATH_STATUS, model.getHealthStatus());
        putString(json, KEY_STATUS, model.getStatus());

        return json;
    }
}
