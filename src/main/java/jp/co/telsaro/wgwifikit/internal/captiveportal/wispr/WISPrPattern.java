/*
 * Locates WISPr gateway XML elements in reply text with regular expressions rather than an XML
 * parser. replyRoot takes the content of WISPAccessGatewayParam, the reply* methods find one
 * message block inside it, and Elements reads single fields from that block with whitespace
 * normalized. Builders in this package call them in that order, each step working on the previous
 * step's captured text.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.wispr;

import java.util.regex.Pattern;

import jp.co.telsaro.wgwifikit.internal.shared.regex.PatternUtil;

final class WISPrPattern {

    /**
     * The opening tag may carry attributes such as a namespace; the greedy group captures
     * everything up to the last closing tag.
     */
    private static final Pattern sPatternRoot = compile("<WISPAccessGatewayParam[^>]*>(.*)</WISPAccessGatewayParam>");
    private static final Pattern sPatternReplyRedirect = compileFromTag("Redirect");
    private static final Pattern sPatternReplyProxy = compileFromTag("Proxy");
    private static final Pattern sPatternReplyAuthentication = compileFromTag("AuthenticationReply");
    private static final Pattern sPatternReplyAuthenticationPoll = compileFromTag("AuthenticationPollReply");
    private static final Pattern sPatternReplyPollNotification = compileFromTag("PollNotification");

    /**
     * DOTALL lets the captured group cross line breaks, which multi-line XML replies need.
     */
    private static Pattern compile(final String patternText) {
        return Pattern.compile(patternText, Pattern.DOTALL | Pattern.MULTILINE);
    }

    /**
     * For "Delay" this builds "<Delay>(.*)</Delay>"; the tag must have no attributes or whitespace
     * inside its brackets to match.
     */
    private static Pattern compileFromTag(final String tag) {
        return compile(String.format("<%s>(.*)</%s>", tag, tag));
    }

    private static String findText(final Pattern pattern, final String text) {
        return PatternUtil.findText(pattern, text);
    }

    /**
     * The reply* methods return the block content without passing it through trim, unlike the
     * Elements methods.
     */
    static String replyAuthentication(String text) {
        return findText(sPatternReplyAuthentication, text);
    }

    static String replyAuthenticationPoll(String text) {
        return findText(sPatternReplyAuthenticationPoll, text);
    }

    static String replyPollNotification(String text) {
        return findText(sPatternReplyPollNotification, text);
    }

    static String replyProxy(String text) {
        return findText(sPatternReplyProxy, text);
    }

    static String replyRedirect(String text) {
        return findText(sPatternReplyRedirect, text);
    }

    /**
     * Builders apply this first, so every message block tag must sit inside WISPAccessGatewayParam
     * to be found.
     */
    static String replyRoot(String text) {
        return findText(sPatternRoot, text);
    }

    /**
     * Field-level patterns; each element* method finds one tag in a message block and passes the
     * capture through trim, so surrounding indentation and newlines are removed.
     */
    static final class Elements {

        /**
         * Greedy matching with DOTALL means that if a tag occurs twice, the capture spans from the
         * first opening to the last closing tag.
         */
        private static final Pattern sPatternMessageType = compileFromTag("MessageType");
        private static final Pattern sPatternResponseCode = compileFromTag("ResponseCode");
        private static final Pattern sPatternEAPMsg = compileFromTag("EAPMsg");
        static final Pattern sPatternVersionLow = compileFromTag("VersionLow");
        static final Pattern sPatternVersionHigh = compileFromTag("VersionHigh");
        static final Pattern sPatternAccessLocation = compileFromTag("AccessLocation");
        static final Pattern sPatternLocationName = compileFromTag("LocationName");
        static final Pattern sPatternLoginURL = compileFromTag("LoginURL");
        static final Pattern sPatternAbortLoginURL = compileFromTag("AbortLoginURL");
        static final Pattern sPatternReplyMessage = compileFromTag("ReplyMessage");
        static final Pattern sPatternLogoffURL = compileFromTag("LogoffURL");
        static final Pattern sPatternRedirectionURL = compileFromTag("RedirectionURL");
        static final Pattern sPatternStatusURL = compileFromTag("StatusURL");
        static final Pattern sPatternMaxSessionTime = compileFromTag("MaxSessionTime");
        static final Pattern sPatternLoginResultsURL = compileFromTag("LoginResultsURL");
        static final Pattern sPatternDelay = compileFromTag("Delay");
        /**
         * Unlike the other tags, OperatorURL may carry attributes in its opening tag.
         */
        static final Pattern sPatternOperatorURL = compile("<OperatorURL[^>]*>(.*)</OperatorURL>");
        static final Pattern sPatternNextURL = compileFromTag("NextURL");


        /**
         * A null lookup result passes through trim unchanged and reaches the builder as null.
         */
        static String elementAbortLoginURL(String text) {
            return trim(findText(sPatternAbortLoginURL, text));
        }

        static String elementAccessLocation(String text) {
            return trim(findText(sPatternAccessLocation, text));
        }

        /**
         * The builders convert Delay to a number, so whitespace removal here lets " 5 " parse.
         */
        static String elementDelay(String text) {
            return trim(findText(sPatternDelay, text));
        }

        static String elementEAPMsg(String text) {
            return trim(findText(sPatternEAPMsg, text));
        }

        static String elementLocationName(String text) {
            return trim(findText(sPatternLocationName, text));
        }

        static String elementLoginResultsURL(String text) {
            return trim(findText(sPatternLoginResultsURL, text));
        }

        static String elementLoginURL(String text) {
            return trim(findText(sPatternLoginURL, text));
        }

        static String elementLogoffURL(String text) {
            return trim(findText(sPatternLogoffURL, text));
        }

        static String elementMaxSessionTime(String text) {
            return trim(findText(sPatternMaxSessionTime, text));
        }

        static String elementMessageType(String text) {
            return trim(findText(sPatternMessageType, text));
        }

        static String elementNextURL(String text) {
            return trim(findText(sPatternNextURL, text));
        }

        static String elementOperatorURL(String text) {
            return trim(findText(sPatternOperatorURL, text));
        }

        static String elementRedirectionURL(String text) {
            return trim(findText(sPatternRedirectionURL, text));
        }

        static String elementReplyMessage(String text) {
            return trim(findText(sPatternReplyMessage, text));
        }

        static String elementResponseCode(String text) {
            return trim(findText(sPatternResponseCode, text));
        }

        static String elementStatusURL(String text) {
            return trim(findText(sPatternStatusURL, text));
        }

        static String elementVersionHigh(String text) {
            return trim(findText(sPatternVersionHigh, text));
        }

        static String elementVersionLow(String text) {
            return trim(findText(sPatternVersionLow, text));
        }

        /**
         * Same normalization as DoSPOTPattern.trim: " 30\n" becomes "30" and "a   b" becomes "a
         * b"; only newline characters are removed, so an inner carriage return stays.
         */
        static String trim(String text) {
            if (text == null) {
                return null;
            } else {
                return text.trim()
                        .replaceAll("\n", "")
                        .replaceAll(" {2,}", " ");
            }
        }

    }
}
