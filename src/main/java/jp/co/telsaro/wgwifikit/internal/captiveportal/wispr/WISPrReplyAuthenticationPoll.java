/*
 * Holds the result of a WISPr AuthenticationPollReply block: message type, response code, login
 * result URL and delay. The Builder narrows the raw text to the root element and then to this
 * block, failing with IOException if the block is missing, and reads the two extra fields as
 * optional values.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.wispr;

import java.io.IOException;
import java.math.BigInteger;

/**
 * このオブジェクトのインスタンスは、デバイスがWISPrの認証リクエストを行ったときに返される可能性のあるパターンの一つです。
 */
public final class WISPrReplyAuthenticationPoll extends WISPrReply {

    /**
     * Null when Delay is absent or not an integer.
     */
    private final BigInteger mDelaySeconds;
    private final String mLoginResultUrl;

    WISPrReplyAuthenticationPoll(
            final MessageType messageType,
            final ResponseCode responseCode,
            final String loginResultUrl,
            final BigInteger delaySeconds
    ) {
        super(messageType, responseCode);
        mLoginResultUrl = loginResultUrl;
        mDelaySeconds = delaySeconds;
    }

    public BigInteger delaySeconds() {
        return mDelaySeconds;
    }

    public String loginResultUrl() {
        return mLoginResultUrl;
    }


    public static final class Builder extends WISPrReply.Builder {

        public Builder() {
            super("AuthenticationPoll");
        }

        public WISPrReplyAuthenticationPoll build() throws IOException {

            String replyText = replyText();

            return new WISPrReplyAuthenticationPoll(
                    messageType(replyText),
                    responseCode(replyText),
                    WISPrPattern.Elements.elementLoginResultsURL(replyText),
                    toBigInteger(WISPrPattern.Elements.elementDelay(replyText))
            );
        }

        /**
         * Same conversion as in the other reply builders: "10" becomes 10, while null, "" or
         * non-numeric text becomes null.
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

        @Override
        protected String replyText(String text) {
            // Looks for AuthenticationPollReply, which the base class searches inside the root
            // element.
            return WISPrPattern.replyAuthenticationPoll(text);
        }

        /**
         * Returns this subtype so build() can be chained directly.
         */
        @Override
        public Builder text(String text) {
            super.text(text);
            return this;
        }

    }
}
