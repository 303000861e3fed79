/*
 * Holds the shop URL read from the meta refresh tag of the page shown after authentication.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.dospot;

/**
 * 認証後に飛ぶショップのページです。
 */
public final class DoSPOTReplyShopDetail {

    private final String mUrl;

    DoSPOTReplyShopDetail(String url) {
        mUrl = url;
    }

    public String url() {
        return mUrl;
    }

    public static final class Builder {

        private String mText;

        /**
         * Throws NullPointerException when no meta refresh URL is found in the text.
         */
        public DoSPOTReplyShopDetail build() throws NullPointerException {
            return new DoSPOTReplyShopDetail(DoSPOTReply.require(DoSPOTPattern.shopUrl(mText)));
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

    }

}
