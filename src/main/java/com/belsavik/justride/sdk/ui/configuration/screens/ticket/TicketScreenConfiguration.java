/*
 * Holds the settings for the ticket details screen in mutable fields, each starting from a
 * default, so a host only sets what it wants to change. Colours are kept as hex strings, and fonts
 * are kept as Font values. Font setters reassign their field to what the inherited getFont helper
 * returns for the current font plus the new values. The two overloads of getFont take either
 * family, size and style or a text colour. The face and actions providers start null. Settings
 * with only a getter keep their declared defaults, because the fields are private and the class is
 * final.
 */
package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

import android.graphics.Typeface;

import com.belsavik.justride.sdk.ui.configuration.screens.base.BaseScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.base.Font;

/**
 * Allows styling and additional content to be provided for the ticket details screen.
 *
 * <p>Defaults for this object are set to provide a reasonable default experience. Specific aspects
 * are left blank and must be provided.
 */
public final class TicketScreenConfiguration extends BaseScreenConfiguration {

    /**
     * Defaults to Aztec; setBarcodeFormat stores whatever it is given, null included.
     */
    private BarcodeFormat barcodeFormat = BarcodeFormat.AZTEC;
    /**
     * Colour strings here use the #RRGGBB form that Color.parseColor accepts. Setters store new
     * strings without checking them, so a malformed one fails only where it is later parsed.
     */
    private String activateButtonBackgroundColour = "#61D86C";
    /**
     * Every default Font uses Typeface.DEFAULT and differs only in its leading number, its style
     * constant (BOLD or NORMAL) and its hex text colour.
     */
    private Font activateButtonFont = new Font(18, Typeface.DEFAULT, Typeface.BOLD,
            "#FFFFFF");
    private String activationDisclaimerAcceptButtonBackgroundColour = "#FFFFFF";
    private Font activationDisclaimerAcceptButtonFont = new Font(16, Typeface.DEFAULT,
            Typeface.BOLD, "#DE2A42");
    /**
     * No setter assigns this field, so it stays 5.
     */
    private Integer activationDisclaimerAcceptButtonCornerRadius = 5;
    private String activationDisclaimerBackgroundColour = "#DE2A42";
    private Font activationDisclaimerBodyFont = new Font(18, Typeface.DEFAULT, Typeface.NORMAL,
            "#FFFFFF");
    private String activationDisclaimerCloseButtonColour = "#FFFFFF";
    private Font activationDisclaimerTitleFont = new Font(20, Typeface.DEFAULT, Typeface.BOLD,
            "#FFFFFF");
    private Font activationDisclaimerWarningFont = new Font(20, Typeface.DEFAULT, Typeface.NORMAL,
            "#FFFFFF");
    /**
     * 2000 ms is two seconds. The boxed Long lets the setter store null.
     */
    private Long barcodeRefreshIntervalMilliseconds = 2000L;
    private Font hintLabelFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL,
            "#000000");
    private String multiRiderIndicatorBackgroundColour = "#DE2A42";
    private Font multiRiderIndicatorFont = new Font(12, Typeface.DEFAULT, Typeface.NORMAL,
            "#FFFFFF");
    private String backgroundColour = "#F0F0F0";
    private String navigationBarBackgroundColour = "#DE2A42";
    private String navigationBarTintColour = "#FFFFFF";
    private Font pullToRevealFont = new Font(13, Typeface.DEFAULT, Typeface.NORMAL,
            "#000000");
    /**
     * 1000 × 60 × 5 = 300,000 ms, which is five minutes.
     */
    private Long recentActivationIndicatorDisplayDurationMilliseconds = 1000L * 60L * 5L;
    private Font recentActivationIndicatorFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL,
            "#FFFFFF");
    /**
     * No default is given, so getTicketActionsProvider returns null until setTicketActionsProvider
     * is called.
     */
    private TicketActionsProvider ticketActionsProvider;
    private String ticketButtonBackgroundColour = "#DE2A42";
    private Integer ticketButtonCornerRadius = 5;
    private Font ticketButtonFont = new Font(14, Typeface.DEFAULT, Typeface.BOLD,
            "#FFFFFF");
    /**
     * Each configuration gets its own content object. The setter replaces it whole and may store
     * null.
     */
    private TicketConfigurableContent ticketConfigurableContent = new TicketConfigurableContent();
    private Font ticketNameFont = new Font(14, Typeface.DEFAULT, Typeface.BOLD,
            "#000000");
    /**
     * Null until setTicketFaceProvider is called.
     */
    private TicketFaceProvider ticketFaceProvider;
    private Font ticketStraplineFont =
            new Font(14, Typeface.DEFAULT, Typeface.NORMAL, "#000000");
    /**
     * The default of 15 is three times the 5 used for the ticket button and visual-validation
     * radii.
     */
    private Integer ticketSectionCornerRadius = 15;
    private Font ticketStatusHeaderFont =
            new Font(18, Typeface.DEFAULT, Typeface.BOLD, "#FFFFFF");
    private Font ticketStatusSubHeaderFont =
            new Font(15, Typeface.DEFAULT, Typeface.NORMAL, "#FFFFFF");
    private String visValBarcodeToggleBackgroundColour = "#DE2A42";
    private Integer visValCornerRadius = 5;
    /**
     * Line one defaults to 12-hour time, and line two defaults to EMPTY.
     */
    private VisualValidationFormat visualValidationTextFormatLine1 =
            VisualValidationFormat.TIME_12_HOUR;
    private VisualValidationFormat visualValidationTextFormatLine2 = VisualValidationFormat.EMPTY;
    private Font ticketWarningHeaderFont =
            new Font(18, Typeface.DEFAULT, Typeface.BOLD, "#000000");
    private Font ticketUseItOrLoseItFont =
            new Font(18, Typeface.DEFAULT, Typeface.NORMAL, "#000000");
    private String ticketUseItOrLoseItBackgroundColour = "#F1E1B2";

    /**
     * Overrides the base getter. No code in this class assigns backgroundColour after its
     * declaration, so it always returns #F0F0F0.
     */
    @Override
    public String getBackgroundColour() {
        return backgroundColour;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(final BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public String getTicketButtonBackgroundColour() {
        return ticketButtonBackgroundColour;
    }

    public void setTicketButtonBackgroundColour(final String ticketButtonBackgroundColour) {
        this.ticketButtonBackgroundColour = ticketButtonBackgroundColour;
    }

    public Integer getTicketButtonCornerRadius() {
        return ticketButtonCornerRadius;
    }

    public void setTicketButtonCornerRadius(final Integer ticketButtonCornerRadius) {
        this.ticketButtonCornerRadius = ticketButtonCornerRadius;
    }

    public Font getTicketButtonFont() {
        return ticketButtonFont;
    }

    public void setTicketButtonFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        // Family, size and style change, and the current font is passed in so getFont can build
        // from it.
        ticketButtonFont = getFont(ticketButtonFont, fontFamily, sizeSp, fontStyle);
    }

    public void setTicketButtonTextColour(final String hexColour) {
        // Uses the colour overload of getFont, leaving the family, size and style arguments out.
        ticketButtonFont = getFont(ticketButtonFont, hexColour);
    }

    public Font getTicketStatusHeaderFont() {
        return ticketStatusHeaderFont;
    }

    public void setTicketStatusHeaderFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        ticketStatusHeaderFont = getFont(ticketStatusHeaderFont, fontFamily, sizeSp, fontStyle);
    }

    public Font getTicketStatusSubHeaderFont() {
        return ticketStatusSubHeaderFont;
    }

    public void setTicketStatusSubHeaderFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        ticketStatusSubHeaderFont = getFont(ticketStatusSubHeaderFont, fontFamily, sizeSp, fontStyle);
    }

    public Font getRecentActivationIndicatorFont() {
        return recentActivationIndicatorFont;
    }

    public void setRecentActivationIndicatorFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        recentActivationIndicatorFont = getFont(recentActivationIndicatorFont, fontFamily, sizeSp, fontStyle);
    }

    public Font getTicketNameFont() {
        return ticketNameFont;
    }

    public void setTicketNameFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        ticketNameFont = getFont(ticketNameFont, fontFamily, sizeSp, fontStyle);
    }

    public Font getMultiRiderIndicatorFont() {
        return multiRiderIndicatorFont;
    }

    public String getMultiRiderIndicatorDotColour() {
        // A fixed colour with no backing field and no setter.
        return "#FFFFFF";
    }

    public String getMultiRiderIndicatorBackgroundColour() {
        return multiRiderIndicatorBackgroundColour;
    }

    public void setMultiRiderIndicatorBackgroundColour(
            final String multiRiderIndicatorBackgroundColour) {

        this.multiRiderIndicatorBackgroundColour = multiRiderIndicatorBackgroundColour;
    }

    public void setMultiRiderIndicatorFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        multiRiderIndicatorFont = getFont(multiRiderIndicatorFont, fontFamily, sizeSp, fontStyle);
    }

    /**
     * No setter assigns this field, so the strapline font stays at its default.
     */
    public Font getTicketStraplineFont() {
        return ticketStraplineFont;
    }

    /**
     * No setter assigns this field, so it stays 5.
     */
    public Integer getVisValCornerRadius() {
        return visValCornerRadius;
    }

    /**
     * No setter assigns this field, so the hint label font stays at its default.
     */
    public Font getHintLabelFont() {
        return hintLabelFont;
    }

    public String getVisValBarcodeToggleBackgroundColour() {
        return visValBarcodeToggleBackgroundColour;
    }

    public void setVisValBarcodeToggleBackgroundColour(
            final String visValBarcodeToggleBackgroundColour) {

        this.visValBarcodeToggleBackgroundColour = visValBarcodeToggleBackgroundColour;
    }

    public VisualValidationFormat getVisualValidationTextFormatLine1() {
        return visualValidationTextFormatLine1;
    }

    public void setVisualValidationTextFormatLine1(
            final VisualValidationFormat visualValidationTextFormatLine1) {

        this.visualValidationTextFormatLine1 = visualValidationTextFormatLine1;
    }

    public VisualValidationFormat getVisualValidationTextFormatLine2() {
        return visualValidationTextFormatLine2;
    }

    public void setVisualValidationTextFormatLine2(
            final VisualValidationFormat visualValidationTextFormatLine2) {

        this.visualValidationTextFormatLine2 = visualValidationTextFormatLine2;
    }

    public Integer getTicketSectionCornerRadius() {
        return ticketSectionCornerRadius;
    }

    /**
     * Any Integer is stored, null included; the parameter name gives the unit as dp.
     */
    public void setTicketSectionCornerRadius(final Integer cornerRadiusDp) {
        this.ticketSectionCornerRadius = cornerRadiusDp;
    }

    public String getActivateButtonBackgroundColour() {
        return activateButtonBackgroundColour;
    }

    public void setActivateButtonBackgroundColour(
            final String activateButtonBackgroundColour) {

        this.activateButtonBackgroundColour = activateButtonBackgroundColour;
    }

    public Font getActivateButtonFont() {
        return activateButtonFont;
    }

    public void setActivateButtonFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        activateButtonFont = getFont(activateButtonFont, fontFamily, sizeSp, fontStyle);
    }

    public void setActivateButtonTextColour(final String hexColour) {
        // Only the text colour changes; the family, size and style set through
        // setActivateButtonFont are passed along in the current font.
        activateButtonFont = getFont(activateButtonFont, hexColour);
    }

    public Long getBarcodeRefreshIntervalMilliseconds() {
        return barcodeRefreshIntervalMilliseconds;
    }

    public void setBarcodeRefreshIntervalMilliseconds(
            final Long barcodeRefreshIntervalMilliseconds) {

        // Stored as given; for example, 500L would make the interval half a second.
        this.barcodeRefreshIntervalMilliseconds = barcodeRefreshIntervalMilliseconds;
    }

    public void setTicketConfigurableContent(final TicketConfigurableContent ticketConfigurableContent) {
        // Replaces the whole content object rather than merging with the default one.
        this.ticketConfigurableContent = ticketConfigurableContent;
    }

    public TicketConfigurableContent getTicketConfigurableContent() {
        return ticketConfigurableContent;
    }

    public String getNavigationBarBackgroundColour() {
        return navigationBarBackgroundColour;
    }

    public void setNavigationBarBackgroundColour(
            final String navigationBarBackgroundColour) {

        this.navigationBarBackgroundColour = navigationBarBackgroundColour;
    }

    public String getNavigationBarTintColour() {
        return navigationBarTintColour;
    }

    public void setNavigationBarTintColour(final String navigationBarTintColour) {
        this.navigationBarTintColour = navigationBarTintColour;
    }

    public Long getRecentActivationIndicatorDisplayDurationMilliseconds() {
        return recentActivationIndicatorDisplayDurationMilliseconds;
    }

    public void setRecentActivationIndicatorDisplayDurationMilliseconds(
            final Long milliseconds) {
        // For example, 60000L gives one minute instead of the default five.
        this.recentActivationIndicatorDisplayDurationMilliseconds = milliseconds;
    }

    public TicketFaceProvider getTicketFaceProvider() {
        return ticketFaceProvider;
    }

    public void setTicketFaceProvider(final TicketFaceProvider ticketFaceProvider) {
        this.ticketFaceProvider = ticketFaceProvider;
    }

    public TicketActionsProvider getTicketActionsProvider() {
        return ticketActionsProvider;
    }

    public void setTicketActionsProvider(final TicketActionsProvider ticketActionsProvider) {
        this.ticketActionsProvider = ticketActionsProvider;
    }

    public Font getPullToRevealFont() {
        return pullToRevealFont;
    }

    public void setPullToRevealFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        pullToRevealFont = getFont(pullToRevealFont, fontFamily, sizeSp, fontStyle);
    }

    public Font getActivationDisclaimerTitleFont() {
        return activationDisclaimerTitleFont;
    }

    public void setActivationDisclaimerTitleFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        activationDisclaimerTitleFont = getFont(activationDisclaimerTitleFont, fontFamily, sizeSp, fontStyle);
    }

    public String getActivationDisclaimerBackgroundColour() {
        return activationDisclaimerBackgroundColour;
    }

    public void setActivationDisclaimerBackgroundColour(
            final String hexString) {

        activationDisclaimerBackgroundColour = hexString;
    }

    public Font getActivationDisclaimerBodyFont() {
        return activationDisclaimerBodyFont;
    }

    public void setActivationDisclaimerBodyFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        activationDisclaimerBodyFont = getFont(activationDisclaimerBodyFont, fontFamily, sizeSp, fontStyle);
    }

    public void setActivationDisclaimerTextColour(final String hexColour) {
        // One colour goes to both the body and title fonts. The warning font is not changed here,
        // and the accept button's text colour has its own setter.
        activationDisclaimerBodyFont = getFont(activationDisclaimerBodyFont, hexColour);
        activationDisclaimerTitleFont = getFont(activationDisclaimerTitleFont, hexColour);
    }

    public String getActivationDisclaimerCloseButtonColour() {
        return activationDisclaimerCloseButtonColour;
    }

    public void setActivationDisclaimerCloseButtonColour(final String hexString) {
        activationDisclaimerCloseButtonColour = hexString;
    }

    public String getActivationDisclaimerAcceptButtonBackgroundColour() {
        return activationDisclaimerAcceptButtonBackgroundColour;
    }

    public void setActivationDisclaimerAcceptButtonBackgroundColour(
            final String hexString) {

        activationDisclaimerAcceptButtonBackgroundColour = hexString;
    }

    public void setActivationDisclaimerAcceptButtonTextColour(final String hexString) {
        // Only the accept button's font is changed; the disclaimer body and title colours are set
        // separately.
        activationDisclaimerAcceptButtonFont = getFont(activationDisclaimerAcceptButtonFont, hexString);
    }

    public Font getActivationDisclaimerAcceptButtonFont() {
        return activationDisclaimerAcceptButtonFont;
    }

    public void setActivationDisclaimerAcceptButtonFont(
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        activationDisclaimerAcceptButtonFont = getFont(activationDisclaimerAcceptButtonFont, fontFamily, sizeSp, fontStyle);
    }

    /**
     * No setter assigns this field, so it is always 5.
     */
    public Integer getActivationDisclaimerAcceptButtonCornerRadius() {
        return activationDisclaimerAcceptButtonCornerRadius;
    }

    /**
     * No setter assigns this field, and setActivationDisclaimerTextColour does not touch it, so it
     * keeps its white default.
     */
    public Font getActivationDisclaimerWarningFont() {
        return activationDisclaimerWarningFont;
    }

    /**
     * The next four getters have no setters, so the warning header font and the use-it-or-lose-it
     * font and background keep their defaults.
     */
    public Font getTicketWarningHeaderFont() {
        return ticketWarningHeaderFont;
    }

    public Font getTicketUseItOrLoseItFont() {
        return ticketUseItOrLoseItFont;
    }

    public String getTicketUseItOrLoseItBackgroundColour() {
        return ticketUseItOrLoseItBackgroundColour;
    }
}
