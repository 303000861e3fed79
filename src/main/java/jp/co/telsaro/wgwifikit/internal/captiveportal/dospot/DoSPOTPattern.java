/*
 * Pulls single values out of DoSPOT HTML reply pages with fixed regular expressions, each
 * capturing one attribute or URL, and normalizes the captured text with trim before handing it to
 * the reply builders.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.dospot;

import java.util.regex.Pattern;

import jp.co.telsaro.wgwifikit.internal.shared.regex.PatternUtil;

/**
 * DoSPOTリプライの値を抽出する正規表現パターンです。
 *
 */
final class DoSPOTPattern {

    /**
     * Without DOTALL the greedy group stays on one line and runs up to the last closing quote
     * followed by id="dospot"> on that line.
     */
    private static final Pattern sPatternLoginForm = Pattern.compile("<form method=\"post\" action=\"(.+)\" id=\"dospot\">");
    private static final Pattern sPatternAreaCode = Pattern.compile("<input type=\"hidden\" name=\"areaCode\" id=\"areaCode\" value=\"([^\"]+)\" />");

    /**
     * Same expression as sPatternLoginForm, so authUrl and loginFormUrl read the same form action.
     */
    private static final Pattern sPatternAuthenticate = Pattern.compile("<form method=\"post\" action=\"(.+)\" id=\"dospot\">");

    private static final Pattern sPatternUsername = Pattern.compile("<input name=\"username\" type=\"hidden\" value=\"([^\"]+)\" />");
    private static final Pattern sPatternPassword = Pattern.compile("<input name=\"passwd\" type=\"hidden\" value=\"([^\"]+)\" />");

    private static final Pattern sPatternShopUrl = Pattern.compile("<meta http-equiv=\"refresh\" content=\"5; URL=([^\"]+)\" />");

    static String areaCode(String value) {
        return trim(findText(sPatternAreaCode, value));
    }

    static String authUrl(String value) {
        return trim(findText(sPatternAuthenticate, value));
    }

    private static String findText(final Pattern pattern, final String value) {
        return PatternUtil.findText(pattern, value);
    }

    static String loginFormUrl(String value) {
        return trim(findText(sPatternLoginForm, value));
    }

    static String password(String value) {
        return trim(findText(sPatternPassword, value));
    }

    static String shopUrl(String value) {
        return trim(findText(sPatternShopUrl, value));
    }

    /**
     * Null passes through; otherwise it trims the ends, drops newlines and collapses runs of
     * spaces, e.g. "  a\n   b " becomes "a   b" and then "a b".
     */
    static String trim(String value) {
        if (value == null) {
            return null;
        } else {
            return value.trim()
                    .replaceAll("\n", "")
                    .replaceAll(" {2,}", " ");
        }
    }

    static String username(String value) {
        return trim(findText(sPatternUsername, value));
    }
}
