/*
 * Holds the settings that shape how a ticket is drawn: colours, a corner radius, date-time format
 * strings, face heights per ticket type, barcode captions, a layout preset, a price flag and a
 * nested validation-selection configuration. The nested Builder is the only way to create an
 * instance. Its build requires a layout preset and fills every other unset colour, duration, flag,
 * map and nested configuration from the class's DEFAULT_ constants, empty maps or a default-built
 * object. Only the three format strings can stay null. The two lookup methods fall back to
 * defaults when a key is absent, and Builder(TicketDisplayConfiguration) reloads every field from
 * an existing instance so a caller can change a few settings and build again.
 */
package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TicketDisplayConfiguration {

    /**
     * build uses these values when the matching builder field was never set or was set back to
     * null. They are static but not final, so build reads whatever they hold at the moment it
     * runs.
     */
    public static int DEFAULT_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR = -14242039;
    public static float DEFAULT_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS = 0.0f;
    public static int DEFAULT_DISMISS_BUTTON_TINT_COLOUR = -15000805;
    public static int DEFAULT_FULL_SCREEN_BACKGROUND_COLOUR = -526345;
    public static int DEFAULT_NAVIGATION_BUTTONS_TINT_COLOUR = -16678993;
    public static int DEFAULT_PRODUCT_NAME_BACKGROUND_COLOUR = -1776412;
    static int DEFAULT_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR = -4321521;
    public static long DEFAULT_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS = 60;
    /**
     * This key is looked up in secondaryBarcodeNames to find the general caption.
     * DEFAULT_SECONDARY_BARCODE_NAME_VALUE is used when that key is absent as well.
     */
    static String DEFAULT_SECONDARY_BARCODE_NAME_KEY = "default";
    static String DEFAULT_SECONDARY_BARCODE_NAME_VALUE = "Secondary";
    public static boolean DEFAULT_SHOW_TICKET_PRICE = true;
    /**
     * getTicketFaceErrorHeight returns 100 for every instance. 300 is the height
     * getTicketFaceHeight gives to ticket types that have no entry in ticketFaceHeights.
     */
    static int DEFAULT_TICKET_FACE_ERROR_HEIGHT_VALUE = 100;
    static int DEFAULT_TICKET_FACE_HEIGHT_VALUE = 300;
    public static String DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT = "HH:mm:ss dd/MM/yyyy";
    public static String DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1 = "HH:mm:ss";
    public static String DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2 = "dd/MM/yyyy";
    /**
     * Never null after build, which replaces a missing map with an empty one. Keys are ticket
     * types and values are heights.
     */
    private final Map<String, Integer> ticketFaceHeights;
    /**
     * The three format strings are copied from the builder with no defaults, so they may be null.
     * equals and hashCode treat null as an ordinary value for them.
     */
    private final String visualValidationDateTimeFormat;
    private final String visualValidationDateTimeFormatLine1;
    private final String visualValidationDateTimeFormatLine2;
    private final int productNameBackgroundColour;
    private final int recentActivationIndicatorBackgroundColour;
    private final long recentActivationIndicatorDurationInSeconds;
    /**
     * Maps each barcode symbology to its caption, with an optional general entry under
     * DEFAULT_SECONDARY_BARCODE_NAME_KEY. Never null after build.
     */
    private final Map<String, String> secondaryBarcodeNames;
    /**
     * Never null, because build throws BuilderException without it. equals relies on this and
     * calls layoutPreset.equals directly.
     */
    private final String layoutPreset;
    private final int activateTicketButtonBackgroundColour;
    private final float activateTicketButtonCornerRadius;
    private final int fullScreenBackgroundColour;
    private final int navigationButtonsTintColour;
    private final int dismissButtonTintColour;
    /**
     * Never null after build, which creates a default SelectedForValidationConfiguration when none
     * was set.
     */
    private final SelectedForValidationConfiguration selectedForValidationConfiguration;
    private final boolean showTicketPrice;

    public int getActivateTicketButtonBackgroundColour() {
        return this.activateTicketButtonBackgroundColour;
    }

    public float getActivateTicketButtonCornerRadius() {
        return this.activateTicketButtonCornerRadius;
    }

    public int getDismissButtonTintColour() {
        return this.dismissButtonTintColour;
    }

    public int getFullScreenBackgroundColour() {
        return this.fullScreenBackgroundColour;
    }

    public String getLayoutPreset() { return this.layoutPreset; }

    public int getNavigationButtonsTintColour() {
        return this.navigationButtonsTintColour;
    }

    public int getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    public int getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    public long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    /**
     * Resolves in two steps: first the entry for this symbology, otherwise
     * getDefaultSecondaryBarcodeName. With names {"default":"Alt"}, a symbology that has no entry
     * yields "Alt". With an empty map it yields "Secondary".
     */
    public String getSecondaryBarcodeName(String accessibleBarcodeSymbology) {
        String secondaryBarcodeName = secondaryBarcodeNames.get(accessibleBarcodeSymbology);
        if (secondaryBarcodeName != null) {
            return secondaryBarcodeName;
        }
        return getDefaultSecondaryBarcodeName();
    }

    /**
     * Package-private so that Builder(TicketDisplayConfiguration) can read the map. It hands back
     * the stored map itself, not a copy.
     */
    Map<String, String> getSecondaryBarcodeNames() {
        return secondaryBarcodeNames;
    }

    public SelectedForValidationConfiguration getSelectedForValidationConfiguration() {
        return selectedForValidationConfiguration;
    }

    /**
     * Package-private for the copying Builder constructor, and it returns the stored map itself.
     */
    Map<String, Integer> getTicketFaceHeights() {
        return ticketFaceHeights;
    }

    /**
     * Returns the configured height for ticketType, or 300 when the type has no entry or maps to
     * null, so the result is never null. For example, heights {"single":250} give 250 for "single"
     * and 300 for "return".
     */
    public Integer getTicketFaceHeight(String ticketType) {
        Integer ticketHeight = ticketFaceHeights.get(ticketType);
        if (ticketHeight != null) {
            return ticketHeight;
        }
        return DEFAULT_TICKET_FACE_HEIGHT_VALUE;
    }

    /**
     * Ignores instance state and always returns DEFAULT_TICKET_FACE_ERROR_HEIGHT_VALUE, which is
     * 100.
     */
    public int getTicketFaceErrorHeight() {
        return DEFAULT_TICKET_FACE_ERROR_HEIGHT_VALUE;
    }

    /**
     * Looks up the "default" key and falls back to "Secondary". The result is never null unless
     * the map itself holds null under that key, and in that case the fallback also applies.
     */
    public String getDefaultSecondaryBarcodeName() {
        String defaultSecondaryBarcodeName = secondaryBarcodeNames.get(DEFAULT_SECONDARY_BARCODE_NAME_KEY);
        if (defaultSecondaryBarcodeName != null) {
            return defaultSecondaryBarcodeName;
        }
        return DEFAULT_SECONDARY_BARCODE_NAME_VALUE;
    }

    public boolean getShowTicketPrice() {
        return showTicketPrice;
    }

    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    public String getVisualValidationDateTimeFormatLine1() { return this.visualValidationDateTimeFormatLine1; }

    public String getVisualValidationDateTimeFormatLine2() { return this.visualValidationDateTimeFormatLine2; }

    /**
     * Private, so Builder.build is the only way to create an instance, and its defaults and layout
     * preset check apply to every instance.
     */
    private TicketDisplayConfiguration(
            Map<String, Integer> ticketFaceHeights,
            String visualValidationDateTimeFormat,
            String visualValidationDateTimeFormatLine1,
            String visualValidationDateTimeFormatLine2,
            int productNameBackgroundColour,
            int recentActivationIndicatorBackgroundColour,
            long recentActivationIndicatorDurationInSeconds,
            Map<String, String> secondaryBarcodeNames,
            String layoutPreset,
            int activateTicketButtonBackgroundColour,
            float activateTicketButtonCornerRadius,
            int fullScreenBackgroundColour,
            int navigationButtonsTintColour,
            int dismissButtonTintColour,
            SelectedForValidationConfiguration selectedForValidationConfiguration,
            boolean showTicketPrice) {
        // Stores the references build passes in. No copy of the maps or the nested configuration
        // is made here.
        this.ticketFaceHeights = ticketFaceHeights;
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
        this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
        this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
        this.productNameBackgroundColour = productNameBackgroundColour;
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
        this.secondaryBarcodeNames = secondaryBarcodeNames;
        this.layoutPreset = layoutPreset;
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
        this.selectedForValidationConfiguration = selectedForValidationConfiguration;
        this.showTicketPrice = showTicketPrice;
    }

    /**
     * Compares the primitive fields first, then the maps, the layout preset and the nested
     * configuration with plain equals, which relies on build having made those non-null.
     * Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TicketDisplayConfiguration that = (TicketDisplayConfiguration) o;
        return productNameBackgroundColour == that.productNameBackgroundColour &&
                recentActivationIndicatorBackgroundColour == that.recentActivationIndicatorBackgroundColour &&
                recentActivationIndicatorDurationInSeconds == that.recentActivationIndicatorDurationInSeconds &&
                activateTicketButtonBackgroundColour == that.activateTicketButtonBackgroundColour &&
                Float.compare(that.activateTicketButtonCornerRadius, activateTicketButtonCornerRadius) == 0 &&
                fullScreenBackgroundColour == that.fullScreenBackgroundColour &&
                navigationButtonsTintColour == that.navigationButtonsTintColour &&
                dismissButtonTintColour == that.dismissButtonTintColour &&
                showTicketPrice == that.showTicketPrice &&
                ticketFaceHeights.equals(that.ticketFaceHeights) &&
                Objects.equals(visualValidationDateTimeFormat, that.visualValidationDateTimeFormat) &&
                Objects.equals(visualValidationDateTimeFormatLine1, that.visualValidationDateTimeFormatLine1) &&
                Objects.equals(visualValidationDateTimeFormatLine2, that.visualValidationDateTimeFormatLine2) &&
                secondaryBarcodeNames.equals(that.secondaryBarcodeNames) &&
                layoutPreset.equals(that.layoutPreset) &&
                selectedForValidationConfiguration.equals(that.selectedForValidationConfiguration);
    }

    /**
     * Hashes the same sixteen fields that equals compares. The boxed Float hash agrees with
     * Float.compare equality, so equal instances produce equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ticketFaceHeights, visualValidationDateTimeFormat, visualValidationDateTimeFormatLine1,
                visualValidationDateTimeFormatLine2, productNameBackgroundColour, recentActivationIndicatorBackgroundColour,
                recentActivationIndicatorDurationInSeconds, secondaryBarcodeNames, layoutPreset, activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius, fullScreenBackgroundColour, navigationButtonsTintColour, dismissButtonTintColour,
                showTicketPrice, selectedForValidationConfiguration);
    }

    /**
     * Collects settings as boxed, nullable values so that build can tell "not set" apart from a
     * real zero or false and apply defaults only when a value is unset. Each setter returns the
     * builder for chaining and accepts null to clear its setting.
     */
    public static class Builder {

        private Map<String, Integer> ticketFaceHeights;
        private String visualValidationDateTimeFormat;
        private String visualValidationDateTimeFormatLine1;
        private String visualValidationDateTimeFormatLine2;
        private Integer productNameBackgroundColour;
        private Integer recentActivationIndicatorBackgroundColour;
        private Long recentActivationIndicatorDurationInSeconds;
        private Map<String, String> secondaryBarcodeNames;
        private String layoutPreset;
        private Integer activateTicketButtonBackgroundColour;
        private Float activateTicketButtonCornerRadius;
        private Integer fullScreenBackgroundColour;
        private Integer navigationButtonsTintColour;
        private Integer dismissButtonTintColour;
        private SelectedForValidationConfiguration selectedForValidationConfiguration;
        private Boolean showTicketPrice;

        public Builder() {
        }

        /**
         * Fails only when layoutPreset is null. Every other null field is replaced:
         * ticketFaceHeights by an immutable empty map, secondaryBarcodeNames by a new HashMap, the
         * nested configuration by a freshly built default, and the rest by the DEFAULT_ constants.
         * The format strings pass through as they are.
         */
        public TicketDisplayConfiguration build() throws BuilderException {
            if (layoutPreset == null) {
                throw new BuilderException("Layout preset required");
            }
            return new TicketDisplayConfiguration(
                    ticketFaceHeights == null ? Collections.emptyMap() : ticketFaceHeights,
                    visualValidationDateTimeFormat,
                    visualValidationDateTimeFormatLine1,
                    visualValidationDateTimeFormatLine2,
                    productNameBackgroundColour != null ? productNameBackgroundColour : DEFAULT_PRODUCT_NAME_BACKGROUND_COLOUR,
                    recentActivationIndicatorBackgroundColour != null ? recentActivationIndicatorBackgroundColour : DEFAULT_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR,
                    recentActivationIndicatorDurationInSeconds != null ? recentActivationIndicatorDurationInSeconds : DEFAULT_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS,
                    secondaryBarcodeNames == null ? new HashMap<>() : secondaryBarcodeNames,
                    layoutPreset,
                    activateTicketButtonBackgroundColour != null ? activateTicketButtonBackgroundColour : DEFAULT_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR,
                    activateTicketButtonCornerRadius != null ? activateTicketButtonCornerRadius : DEFAULT_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS,
                    fullScreenBackgroundColour != null ? fullScreenBackgroundColour : DEFAULT_FULL_SCREEN_BACKGROUND_COLOUR,
                    navigationButtonsTintColour != null ? navigationButtonsTintColour : DEFAULT_NAVIGATION_BUTTONS_TINT_COLOUR,
                    dismissButtonTintColour != null ? dismissButtonTintColour : DEFAULT_DISMISS_BUTTON_TINT_COLOUR,
                    selectedForValidationConfiguration == null ? new SelectedForValidationConfiguration.Builder().build() : selectedForValidationConfiguration,
                    showTicketPrice != null ? showTicketPrice : DEFAULT_SHOW_TICKET_PRICE
            );
        }

        public TicketDisplayConfiguration.Builder setActivateTicketButtonBackgroundColour(Integer activateTicketButtonBackgroundColour) {
            this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
            return this;
        }

        public TicketDisplayConfiguration.Builder setActivateTicketButtonCornerRadius(Float activateTicketButtonCornerRadius) {
            this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
            return this;
        }

        public TicketDisplayConfiguration.Builder setDismissButtonTintColour(Integer dismissButtonTintColour) {
            this.dismissButtonTintColour = dismissButtonTintColour;
            return this;
        }

        public TicketDisplayConfiguration.Builder setFullScreenBackgroundColour(Integer fullScreenBackgroundColour) {
            this.fullScreenBackgroundColour = fullScreenBackgroundColour;
            return this;
        }

        /**
         * Stores the inverse of its argument: true sets showTicketPrice to false, and false sets
         * it to true. Null clears the setting, so build falls back to DEFAULT_SHOW_TICKET_PRICE,
         * which is true.
         */
        public TicketDisplayConfiguration.Builder setHideTicketPrice(Boolean hideTicketPrice) {
            this.showTicketPrice = hideTicketPrice != null ? !hideTicketPrice : null;
            return this;
        }

        /**
         * Required: build throws BuilderException with "Layout preset required" until this is set
         * to a non-null value.
         */
        public TicketDisplayConfiguration.Builder setLayoutPreset(String layoutPreset) {
            this.layoutPreset = layoutPreset;
            return this;
        }

        public TicketDisplayConfiguration.Builder setNavigationButtonsTintColour(Integer navigationButtonsTintColour) {
            this.navigationButtonsTintColour = navigationButtonsTintColour;
            return this;
        }

        public TicketDisplayConfiguration.Builder setProductNameBackgroundColour(Integer productNameBackgroundColour) {
            this.productNameBackgroundColour = productNameBackgroundColour;
            return this;
        }

        public TicketDisplayConfiguration.Builder setRecentActivationIndicatorBackgroundColour(Integer recentActivationIndicatorBackgroundColour) {
            this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
            return this;
        }

        public TicketDisplayConfiguration.Builder setRecentActivationIndicatorDurationInSeconds(Long recentActivationIndicatorDurationInSeconds) {
            this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
            return this;
        }

        /**
         * Copies a non-null map into a new HashMap, so later changes to the caller's map do not
         * reach the builder. Null clears the setting, and build then uses an empty map.
         */
        public TicketDisplayConfiguration.Builder setSecondaryBarcodeNames(Map<String, String> secondaryBarcodeNames) {
            if (secondaryBarcodeNames != null) {
                this.secondaryBarcodeNames = new HashMap<>(secondaryBarcodeNames);
            } else {
                this.secondaryBarcodeNames = null;
            }
            return this;
        }

        public Builder setSelectedForValidationConfiguration(SelectedForValidationConfiguration selectedForValidationConfiguration) {
            this.selectedForValidationConfiguration = selectedForValidationConfiguration;
            return this;
        }

        /**
         * Keeps the caller's map itself rather than a copy. Null makes build use an empty map.
         */
        public Builder setTicketFaceHeights(Map<String, Integer> ticketFaceHeights) {
            this.ticketFaceHeights = ticketFaceHeights;
            return this;
        }

        public Builder setVisualValidationDateTimeFormat(String visualValidationDateTimeFormat) {
            this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
            return this;
        }

        public Builder setVisualValidationDateTimeFormatLine1(String visualValidationDateTimeFormatLine1) {
            this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
            return this;
        }

        public Builder setVisualValidationDateTimeFormatLine2(String visualValidationDateTimeFormatLine2) {
            this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
            return this;
        }

        /**
         * Seeds every field from an existing configuration. The primitive getters box into
         * non-null values, so build on this builder applies no defaults, and layoutPreset is
         * already non-null, so build succeeds unless a setter clears it. The two maps and the
         * nested configuration are the same objects the source holds, so a configuration built
         * from here shares them with the source.
         */
        public Builder(TicketDisplayConfiguration displayConfiguration){
            ticketFaceHeights = displayConfiguration.getTicketFaceHeights();
            visualValidationDateTimeFormat = displayConfiguration.getVisualValidationDateTimeFormat();
            visualValidationDateTimeFormatLine1 = displayConfiguration.getVisualValidationDateTimeFormatLine1();
            visualValidationDateTimeFormatLine2 = displayConfiguration.getVisualValidationDateTimeFormatLine2();
            productNameBackgroundColour = displayConfiguration.getProductNameBackgroundColour();
            recentActivationIndicatorBackgroundColour = displayConfiguration.getRecentActivationIndicatorBackgroundColour();
            recentActivationIndicatorDurationInSeconds= displayConfiguration.getRecentActivationIndicatorDurationInSeconds();
            secondaryBarcodeNames= displayConfiguration.getSecondaryBarcodeNames();
            layoutPreset = displayConfiguration.getLayoutPreset();
            activateTicketButtonBackgroundColour = displayConfiguration.getActivateTicketButtonBackgroundColour();
            activateTicketButtonCornerRadius = displayConfiguration.getActivateTicketButtonCornerRadius();
            fullScreenBackgroundColour = displayConfiguration.getFullScreenBackgroundColour();
            navigationButtonsTintColour= displayConfiguration.getNavigationButtonsTintColour();
            dismissButtonTintColour= displayConfiguration.getDismissButtonTintColour();
            selectedForValidationConfiguration= displayConfiguration.getSelectedForValidationConfiguration();
            // The field is copied directly rather than through setHideTicketPrice, so no inversion
            // is needed here.
            showTicketPrice= displayConfiguration.getShowTicketPrice();
        }

    }

    /**
     * A checked exception thrown by build, so every caller must handle a missing layout preset.
     */
    public static class BuilderException extends Exception {
        public BuilderException(String message) {
            super(message);
        }
    }

}
