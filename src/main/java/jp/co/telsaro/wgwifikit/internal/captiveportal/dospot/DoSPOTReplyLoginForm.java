/*
 * Holds the login form action URL and area code taken from a DoSPOT login page, built by the
 * nested Builder from the raw HTML text.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.dospot;

/**
 * ログインフォームをリクエストを行った時のリプライです。
 */
public final class DoSPOTReplyLoginForm {

    private final String mAreaCode;
    private final String mUrl;

    DoSPOTReplyLoginForm(String url, String areaCode) {
        mUrl = url;
        mAreaCode = areaCode;
    }

    public String areaCode() {
        return mAreaCode;
    }

    public String url() {
        return mUrl;
    }

    /**
     * {@link DoSPOTReplyLoginForm}のビルダーです。
     */
    public static final class Builder {

        private String mText;

        /**
         * Throws NullPointerException when either the form action or the hidden areaCode input is
         * not found in the text set through text.
         */
        public DoSPOTReplyLoginForm build() throws NullPointerException {
            String text = mText;
            return new DoSPOTReplyLoginForm(
                    DoSPOTReply.require(DoSPOTPattern.loginFormUrl(text)),
                    DoSPOTReply.require(DoSPOTPattern.areaCode(text))
            );
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

    }

}
