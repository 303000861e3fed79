package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * The brand's configuration of its universal ticket screen, shipped in the ticket faces bundle:
 * the layout preset, the visual validation date format, whether the price is hidden and how a
 * ticket selected for validation looks. Read by UniversalTicketBrandConfigurationConverter.
 */
public class UniversalTicketBrandConfiguration {

    private final String layoutPreset;
    private final String visualValidationDateTimeFormat;
    private final Boolean hideTicketPrice;
    private final SelectedForValidationBrandConfiguration selectedForValidation;

    public UniversalTicketBrandConfiguration(
            final String layoutPreset,
            final String visualValidationDateTimeFormat,
            final Boolean hideTicketPrice,
            final SelectedForValidationBrandConfiguration selectedForValidation) {
        this.layoutPreset = layoutPreset;
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
        this.hideTicketPrice = hideTicketPrice;
        this.selectedForValidation = selectedForValidation;
    }

    public String getLayoutPreset() {
        return layoutPreset;
    }

    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    public Boolean getHideTicketPrice() {
        return hideTicketPrice;
    }

    public SelectedForValidationBrandConfiguration getSelectedForValidation() {
        return selectedForValidation;
    }
}
