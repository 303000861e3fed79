/*
 * Maps ticket activation data between a JSONObject and an ActivationDetails model in both
 * directions. Reading gives four values to the model's constructor, then fills the two timestamps
 * and the activation limit through setters. Writing puts all seven values back under the same
 * keys, with the disclaimer written as a nested object. Both methods override hooks of
 * BaseConverter, which gets the JsonConverter passed to the constructor.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.models.common.TextBlock;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationDetailsConverter extends BaseConverter<ActivationDetails> {

    /**
     * The read and write paths share these key strings, so renaming one changes both the JSON
     * parsed and the JSON produced.
     */
    private static final String KEY_ACTIVATION_DISCLAIMER = "activationDisclaimer";
    private static final String KEY_ACTIVATION_DURATION_MINUTES = "activationDurationMinutes";
    private static final String KEY_ACTIVATION_START_TIMESTAMP = "activationStartTimestamp";
    private static final String KEY_ACTIVATIONS = "activations";
    private static final String KEY_FIRST_ACTIVATION_TIMESTAMP = "firstActivationTimestamp";
    private static final String KEY_MAX_ACTIVATIONS = "maxActivations";
    private static final String KEY_IMPLICIT_ACTIVATION = "implicitActivation";

    /**
     * This constructor is package-private, so only classes in this package can create the
     * converter.
     */
    ActivationDetailsConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            ActivationDetails.class
        );
    }

    @Override
    protected ActivationDetails convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // Passing TextBlock.class makes the disclaimer parse as a nested object, not a plain
        // string. Boolean.TRUE.equals turns a null or false result from getBoolean into false, so
        // the implicit flag never arrives as null.
        final ActivationDetails activationDetails = new ActivationDetails(
            getJSONObject(jsonObject, KEY_ACTIVATION_DISCLAIMER, TextBlock.class),
            getInteger(jsonObject, KEY_ACTIVATION_DURATION_MINUTES),
            getInteger(jsonObject, KEY_ACTIVATIONS),
            Boolean.TRUE.equals(
                getBoolean(jsonObject, KEY_IMPLICIT_ACTIVATION)
            )
        );
        // The constructor takes none of these three fields, so they are set after construction.
        // Leaving out a setter call would leave that field at whatever the model starts with, even
        // when the JSON holds the key.
        activationDetails.setActivationStartTimestamp(
            getLong(jsonObject, KEY_ACTIVATION_START_TIMESTAMP)
        );
        activationDetails.setFirstActivationTimestamp(
            getLong(jsonObject, KEY_FIRST_ACTIVATION_TIMESTAMP)
        );
        activationDetails.setMaxActivations(
            getInteger(jsonObject, KEY_MAX_ACTIVATIONS)
        );
        return activationDetails;
    }

    @Override
    protected JSONObject convertModelToJSONObject(final ActivationDetails activationDetails)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        putJSONObject(
            jsonObject,
            KEY_ACTIVATION_DISCLAIMER,
            activationDetails.getActivationDisclaimer()
        );
        putInteger(
            jsonObject,
            KEY_ACTIVATION_DURATION_MINUTES,
            activationDetails.getActivationDurationMinutes()
        );
        putLong(
            jsonObject,
            KEY_ACTIVATION_START_TIMESTAMP,
            activationDetails.getActivationStartTimestamp()
        );
        putInteger(
            jsonObject,
            KEY_ACTIVATIONS,
            activationDetails.getActivations()
        );
        putLong(
            jsonObject,
            KEY_FIRST_ACTIVATION_TIMESTAMP,
            activationDetails.getFirstActivationTimestamp()
        );
        putInteger(
            jsonObject,
            KEY_MAX_ACTIVATIONS,
            activationDetails.getMaxActivations()
        );
        putBoolean(
            jsonObject,
            KEY_IMPLICIT_ACTIVATION,
            activationDetails.isImplicitActivation()
        );
        return jsonObject;
    }

}
