/*
 * Picks a layout preset from up to three candidates and falls back to barcode-first when none of
 * them is valid.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

public class LayoutPresetValidator {

    public static final String VISVAL_FIRST_PRESET = "VISVAL_FIRST";
    public static final String BARCODE_FIRST_PRESET = "BARCODE_FIRST";
    static final String DEFAULT_LAYOUT_PRESET_VALUE = "BARCODE_FIRST";

    /**
     * Accepts only the two known preset names, compared exactly and with case; anything else, null
     * included, becomes null.
     */
    private static String validate(final String layoutPreset) {
        if (layoutPreset == null) {
            return null;
        }

        if (layoutPreset.equals(VISVAL_FIRST_PRESET) || layoutPreset.equals(BARCODE_FIRST_PRESET)) {
            return layoutPreset;
        }

        return null;
    }

    /**
     * Candidates are tried in argument order and the first valid one wins; for example, (null,
     * "barcode_first", "VISVAL_FIRST") returns "VISVAL_FIRST", because the lower-case second value
     * fails the exact match.
     */
    static String validate(final String layoutPreset1, final String layoutPreset2, final String layoutPreset3) {
        String validatedPreset = validate(layoutPreset1);
        if (validatedPreset != null) {
            return validatedPreset;
        }

        validatedPreset = validate(layoutPreset2);

        if (validatedPreset != null) {
            return validatedPreset;
        }

        validatedPreset = validate(layoutPreset3);

        if (validatedPreset != null) {
            return validatedPreset;
        }

        return DEFAULT_LAYOUT_PRESET_VALUE;
    }

}
