package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;
import com.belsavik.justride.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The universal ticket configuration under the keys named like its fields.
 */
public class UniversalTicketBrandConfigurationConverter
        extends BaseConverter<UniversalTicketBrandConfiguration> {

    private static final String KEY_LAYOUT_PRESET = "layoutPreset";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT =
            "visualValidationDateTimeFormat";
    private static final String KEY_HIDE_TICKET_PRICE = "hideTicketPrice";
    private static final String KEY_SELECTED_FOR_VALIDATION = "selectedForValidation";

    UniversalTicketBrandConfigurationConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, UniversalTicketBrandConfiguration.class);
    }

    @Override
    protected UniversalTicketBrandConfiguration convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new UniversalTicketBrandConfiguration(
                getString(jsonObject, KEY_LAYOUT_PRESET),
                getString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT),
                getBoolean(jsonObject, KEY_HIDE_TICKET_PRICE),
                getJSONObject(jsonObject, KEY_SELECTED_FOR_VALIDATION,
                        SelectedForValidationBrandConfiguration.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final UniversalTicketBrandConfiguration model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_LAYOUT_PRESET, model.getLayoutPreset());
        putString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT,
                model.getVisualValidationDateTimeFormat());
        putBoolean(jsonObject, KEY_HIDE_TICKET_PRICE, model.getHideTicketPrice());
        putJSONObject(jsonObject, KEY_SELECTED_FOR_VALIDATION, model.getSelectedForValidation());
        return jsonObject;
    }
}
