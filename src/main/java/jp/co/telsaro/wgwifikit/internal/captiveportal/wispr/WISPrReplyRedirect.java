/*
 * Parses the text of a WISPr Redirect reply into an immutable value object. The nested Builder
 * takes raw text through text(), and its replyText(String) override narrows the XML to the
 * Redirect fragment. build() then extracts each element with WISPrPattern.Elements and passes the
 * results to the package-private constructor. The login URL is run through WISPrReply.require,
 * while the other elements are passed on as extracted. Missing version bounds fall back to "1.0".
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.wispr;

import java.io.IOException;

public final class WISPrReplyRedirect extends WISPrReply {

    public static final class Builder extends WISPrReply.Builder {

        public Builder() {
            // Hands the message name "Redirect" to the base builder.
            super("Redirect");
        }

        /**
         * Reads the stored reply once and derives every field from that same string. Nothing is
         * caught here, so any IOException from the parsing helpers reaches the caller.
         */
        public WISPrReplyRedirect build() throws IOException {
            String reply = replyText();
            // Only the login URL goes through require. The abort URL, location fields and EAP
            // message are stored exactly as the element helpers returned them.
            return new WISPrReplyRedirect(messageType(reply),
                                          responseCode(reply),
                                          WISPrPattern.Elements.elementVersionLow(reply),
                                          WISPrPattern.Elements.elementVersionHigh(reply),
                                          WISPrPattern.Elements.elementAccessLocation(reply),
                                          WISPrPattern.Elements.elementLocationName(reply),
                                          WISPrReply.require(WISPrPattern.Elements.elementLoginURL(reply)),
                                          WISPrPattern.Elements.elementAbortLoginURL(reply),
                                          WISPrPattern.Elements.elementEAPMsg(reply));
        }

        @Override
        protected String replyText(String xml) {
            // Narrows the given XML to the Redirect reply with the pattern helper for this message
            // type.
            return WISPrPattern.replyRedirect(xml);
        }

        @Override
        public WISPrReplyRedirect.Builder text(String text) {
            super.text(text);
            return this;
        }
    }

    private final String mAbortLoginURL;
    @Deprecated
    private final String mAccessProcedure = null;
    private final String mAccessLocation;
    private final String mEAPMsg;
    private final String mLocationName;
    private final String mLoginURL;
    private final String mVersionLow;
    private final String mVersionHigh;

    /**
     * @param messageType
     * @param responseCode
     * @param versionLow
     * @param versionHigh
     * @param accessLocation
     * @param locationName
     * @param loginURL
     * @param abortLoginURL
     * @param eAPMsg
     */
    WISPrReplyRedirect(MessageType messageType, ResponseCode responseCode,
                               String versionLow,
                               String versionHigh,
                               String accessLocation,
                               String locationName,
                               String loginURL,
                               String abortLoginURL,
                               String eAPMsg) {
        super(messageType, responseCode);
        // A null bound becomes "1.0", so neither version getter returns null. For example, a reply
        // with no version elements yields "1.0" for both versionLow() and versionHigh().
        mVersionLow = versionLow == null ? "1.0" : versionLow;
        mVersionHigh = versionHigh == null ? "1.0" : versionHigh;
        mAccessLocation = accessLocation;
        mLocationName = locationName;
        // Stored as received; the builder has already passed it through require.
        mLoginURL = loginURL;
        mAbortLoginURL = abortLoginURL;
        mEAPMsg = eAPMsg;
    }

    /**
     * @return the abortLoginURL
     */
    public String abortLoginURL() {
        return mAbortLoginURL;
    }

    /**
     * @return the accessLocation
     */
    public String accessLocation() {
        return mAccessLocation;
    }

    /**
     * @return the eAPMsg
     */
    public String eapMsg() {
        return mEAPMsg;
    }

    /**
     * @return the locationName
     */
    public String locationName() {
        return mLocationName;
    }

    /**
     * @return the loginURL
     */
    public String loginURL() {
        return mLoginURL;
    }

    /**
     * @return the versionHigh
     */
    public String versionHigh() {
        // Holds "1.0" when the reply omitted the upper version.
        return mVersionHigh;
    }

    /**
     * @return the versionLow
     */
    public String versionLow() {
        // Holds "1.0" when the reply omitted the lower version.
        return mVersionLow;
    }
}
