/*
 * Common base for parsed WISPr gateway replies: it maps the numeric MessageType and ResponseCode
 * fields to enums, offers isReply* checks that tell which message block a text contains, and
 * defines a template Builder. A subclass builder names its block, picks it out of the root element
 * via replyText, and then reads type-specific fields from that block.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.wispr;

import java.io.IOException;
import java.util.Objects;

public abstract class WISPrReply {

    /**
     * Each constant carries its numeric WISPr message type; Unknown (255) is the fallback for
     * missing or unmatched values.
     */
    public static enum MessageType {
        Redirect(100),
        Proxy(110),
        AuthenticationReply(120),
        AuthenticationReplyEAP(121),
        LogoffReply(130),
        AuthenticationPollReply(140),
        AbortLoginReply(150),
        StatusReply(160),
        PollNotification(170),
        Unknown(255);

        private final Integer mCode;

        private MessageType(Integer code) {
            mCode = code;
        }

        /**
         * Empty, null or non-numeric text gives Unknown, as does a number outside the table or one
         * too large for Integer; for example "120" gives AuthenticationReply while "abc" or "999"
         * gives Unknown.
         */
        public static MessageType valueOfCodeString(String code) {
            MessageType type = Unknown;
            if (code != null && code.length() > 0) {
                try {
                    type = valueOf(Integer.valueOf(code));
                } catch (NumberFormatException e) {
                    type = Unknown;
                }
            }
            return type;
        }

        /**
         * Overloads the enum's implicit valueOf(String), which looks up by constant name and
         * throws for unknown names; this one compares codes and returns Unknown for null or no
         * match.
         */
        public static MessageType valueOf(Integer code) {
            for (MessageType type : MessageType.values()) {
                if (type.code().equals(code)) {
                    return type;
                }
            }
            return Unknown;
        }

        public Integer code() {
            return mCode;
        }

    }

    public static enum ResponseCode {
        NoError(0),
        LoginChallenged(10),
        LoginSucceeded(50),
        LoginFailed(100),
        AuthenticationServerErrorOrTimeout(102),
        NetworkAdministratorError(105),
        LogoffSucceeded(150),
        LoginAborted(151),
        InvalidSession(152),
        ProxyDetectionOrRepeatOperation(200),
        DeprecatedCode(201),
        InvalidStateForWISPrRequest(252),
        MTUOfAAAMessageIsTooBig(253),
        ProtocolError(254),
        AccessGatewayInternalError(255);

        private final Integer mCode;

        private ResponseCode(Integer code) {
            mCode = code;
        }

        /**
         * Missing, empty or non-numeric text maps to AccessGatewayInternalError (255), so "50"
         * gives LoginSucceeded while an absent ResponseCode cannot be told apart from a real 255.
         */
        public static ResponseCode valueOfCodeString(String code) {
            ResponseCode responseCode = AccessGatewayInternalError;
            if (code != null && code.length() > 0) {
                try {
                    responseCode = valueOf(Integer.valueOf(code));
                } catch (NumberFormatException e) {
                    responseCode = AccessGatewayInternalError;
                }
            }
            return responseCode;
        }

        public static ResponseCode valueOf(Integer code) {
            for (ResponseCode responseCode : ResponseCode.values()) {
                if (responseCode.code().equals(code)) {
                    return responseCode;
                }
            }
            return AccessGatewayInternalError;
        }

        public Integer code() {
            return mCode;
        }
    }

    static String require(final String value) {
        return Objects.requireNonNull(value, "value should not be null.");
    }

    /**
     * Each isReply* check is true only when the named block is found and non-empty; unlike the
     * builders, the lookup is not limited to the root element.
     */
    public static Boolean isReplyAuthentication(String text) {
        String replyText = WISPrPattern.replyAuthentication(text);
        return replyText != null && replyText.length() > 0;
    }

    public static Boolean isReplyAuthenticationPoll(String text) {
        String replyText = WISPrPattern.replyAuthenticationPoll(text);
        return replyText != null && replyText.length() > 0;
    }

    public static Boolean isReplyPollNotification(String text) {
        String replyText = WISPrPattern.replyPollNotification(text);
        return replyText != null && replyText.length() > 0;
    }

    public static Boolean isReplyProxy(String text) {
        String replyText = WISPrPattern.replyProxy(text);
        return replyText != null && replyText.length() > 0;
    }

    public static Boolean isReplyRedirect(String text) {
        String replyText = WISPrPattern.replyRedirect(text);
        return replyText != null && replyText.length() > 0;
    }

    private final MessageType mMessageType;
    private final ResponseCode mResponseCode;

    WISPrReply(final MessageType messageType, final ResponseCode responseCode) {
        mMessageType = messageType;
        mResponseCode = responseCode;
    }

    public MessageType messageType() {
        return mMessageType;
    }

    public ResponseCode responseCode() {
        return mResponseCode;
    }

    /**
     * Subclasses supply a block name for the error message and the replyText(String) hook; text
     * must be set before build.
     */
    public abstract static class Builder {

        private final String mName;
        private String mText;

        protected Builder(final String name) {
            mName = name;
        }

        MessageType messageType(String text) {
            return MessageType.valueOfCodeString(WISPrPattern.Elements.elementMessageType(text));
        }

        /**
         * Narrows the stored text to the root element, then to the subclass block; an absent or
         * empty block becomes an IOException such as "WISPr Proxy reply not found.".
         */
        String replyText() throws IOException {
            String replyText = replyText(WISPrPattern.replyRoot(mText));
            if (replyText == null || replyText.length() < 1) {
                throw new IOException("WISPr " + mName + " reply not found.");
            }
            return replyText;
        }

        /**
         * Reads ResponseCode from the already narrowed block text passed in, not from the whole
         * stored text.
         */
        ResponseCode responseCode(String text) {
            return ResponseCode.valueOfCodeString(WISPrPattern.Elements.elementResponseCode(text));
        }

        protected abstract String replyText(String text);

        public Builder text(String text) {
            mText = text;
            return this;
        }

    }
}
