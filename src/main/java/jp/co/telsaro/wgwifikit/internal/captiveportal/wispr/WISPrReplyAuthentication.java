/*
 * Holds the fields of a WISPr AuthenticationReply block: message and response codes, reply
 * message, logoff, redirection, status and login result URLs, maximum session time and delay. Its
 * Builder takes the raw gateway text, narrows it to the block through the base class, and reads
 * each field; only the block itself is required, so every other field may be null.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.wispr;

import java.io.IOException;
import java.math.BigInteger;

/**
 * このオブジェクトのインスタンスは、デバイスがWISPrの認証リクエストを行ったときに返される可能性のあるパターンの一つです。
 */
public final class WISPrReplyAuthentication extends WISPrReply {

    /**
     * Null when Delay is absent or not an integer.
     */
    private final BigInteger mDelaySeconds;
    private final String mLoginResultUrl;
    /**
     * Null when MaxSessionTime is absent or not an integer.
     */
    private final BigInteger mMaxSessionTime;
    private final String mLogoffURL;
    private final String mRedirectionURL;
    private final String mReplyMessage;
    private final String mStatusURL;

    WISPrReplyAuthentication(
            final MessageType messageType,
            final ResponseCode responseCode,
            final String replyMessage,
            final String logoffURL,
            final String redirectionURL,
            final String statusURL,
            final BigInteger maxSessionTime,
            final String loginResultUrl,
            final BigInteger delaySeconds
    ) {
        super(messageType, responseCode);
        mReplyMessage = replyMessage;
        mLogoffURL = logoffURL;
        mRedirectionURL = redirectionURL;
        mStatusURL = statusURL;
        mMaxSessionTime = maxSessionTime;
        mLoginResultUrl = loginResultUrl;
        mDelaySeconds = delaySeconds;
    }

    public BigInteger delaySeconds() {
        return mDelaySeconds;
    }

    public String loginResultUrl() {
        return mLoginResultUrl;
    }

    public String logoffURL() {
        return mLogoffURL;
    }

    public BigInteger maxSessionTime() {
        return mMaxSessionTime;
    }

    public String redirectionURL() {
        return mRedirectionURL;
    }

    public String replyMessage() {
        return mReplyMessage;
    }

    public String statusURL() {
        return mStatusURL;
    }


    public static final class Builder extends WISPrReply.Builder {

        public Builder() {
            super("Authentication");
        }

        /**
         * Throws IOException before any field is read if the root element or the
         * AuthenticationReply block is missing; the remaining fields never cause a failure.
         */
        public WISPrReplyAuthentication build() throws IOException {

            String replyText = replyText();

            return new WISPrReplyAuthentication(
                    messageType(replyText),
                    responseCode(replyText),
                    WISPrPattern.Elements.elementReplyMessage(replyText),
                    WISPrPattern.Elements.elementLogoffURL(replyText),
                    WISPrPattern.Elements.elementRedirectionURL(replyText),
                    WISPrPattern.Elements.elementStatusURL(replyText),
                    toBigInteger(WISPrPattern.Elements.elementMaxSessionTime(replyText)),
                    WISPrPattern.Elements.elementLoginResultsURL(replyText),
                    toBigInteger(WISPrPattern.Elements.elementDelay(replyText))
            );
        }

        /**
         * Null stays null, and text that BigInteger rejects, such as "" or "5s", becomes null
         * instead of throwing; "3600" becomes 3600, with no upper bound.
         */
        private BigInteger toBigInteger(String text) {
            BigInteger value = null;
            if (text != null) {
                try {
                    value = new BigInteger(text);
                } catch (NumberFormatException e) {
                    value = null;
                }
            }
            return value;
        }

        /**
         * Supplies the block lookup that the base replyText() applies to the root element content.
         */
        @Override
        protected String replyText(String text) {
            return WISPrPattern.replyAuthentication(text);
        }

        /**
         * Overridden so chaining returns this subtype and build() stays reachable without a cast.
         */
        @Override
        public WISPrReplyAuthentication.Builder text(String text) {
            super.text(text);
            return this;
        }
    }

}
