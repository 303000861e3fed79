/*
 * Holds the result of a WISPr Proxy block: message type, response code, next URL, delay and
 * operator URL. Its Builder narrows the raw gateway text to the root element and then to the Proxy
 * block, throwing IOException if that is missing, and reads the remaining fields as optional
 * values.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.wispr;

import java.io.IOException;
import java.math.BigInteger;

/**
 * このオブジェクトのインスタンスは、デバイスがWISPrの認証リクエストを行ったときに返される可能性のあるパターンの一つです。
 */
public final class WISPrReplyProxy extends WISPrReply {

    /**
     * Null when Delay is absent or not an integer.
     */
    private final BigInteger mDelaySeconds;
    private final String mNextURL;
    /**
     * Read with a pattern that accepts attributes on the OperatorURL opening tag, unlike NextURL.
     */
    private final String mOperatorURL;

    WISPrReplyProxy(
            final MessageType messageType,
            final ResponseCode responseCode,
            final String nextURL,
            final BigInteger delaySeconds,
            final String operatorURL
    ) {
        super(messageType, responseCode);
        mNextURL = nextURL;
        mDelaySeconds = delaySeconds;
        mOperatorURL = operatorURL;
    }

    public BigInteger delaySeconds() {
        return mDelaySeconds;
    }

    public String nextURL() {
        return mNextURL;
    }

    public String operatorURL() {
        return mOperatorURL;
    }

    public static final class Builder extends WISPrReply.Builder {

        public Builder() {
            super("Proxy");
        }

        public WISPrReplyProxy build() throws IOException {

            // Fails here, before any field is read, if Proxy is not inside WISPAccessGatewayParam.
            String replyText = replyText();

            return new WISPrReplyProxy(
                    messageType(replyText),
                    responseCode(replyText),
                    WISPrPattern.Elements.elementNextURL(replyText),
                    toBigInteger(WISPrPattern.Elements.elementDelay(replyText)),
                    WISPrPattern.Elements.elementOperatorURL(replyText)
            );
        }

        /**
         * "5" becomes 5, while null, "" or non-numeric text becomes null instead of throwing.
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
            return WISPrPattern.replyProxy(text);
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
