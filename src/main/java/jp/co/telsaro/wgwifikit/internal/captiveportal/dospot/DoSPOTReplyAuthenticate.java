/*
 * Holds the authentication form URL, username and password read from a DoSPOT page; the Builder
 * takes the page text and build extracts all three, failing if any is absent.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal.dospot;

/**
 * DoSPOTリクエストを行った時のリプライです。
 */
public final class DoSPOTReplyAuthenticate {

    private final String mPassword;
    private final String mUrl;
    private final String mUsername;

    /**
     * Package-private, so outside code gets instances only through Builder.
     */
    DoSPOTReplyAuthenticate(String url, String username, String password) {
        mUrl = url;
        mUsername = username;
        mPassword = password;
    }

    public String password() {
        return mPassword;
    }

    public String url() {
        return mUrl;
    }

    public String username() {
        return mUsername;
    }

    /**
     * {@link DoSPOTReplyAuthenticate}のビルダーです。
     */
    public static final class Builder {

        private String mText;

        /**
         * Arguments are evaluated left to right, so a missing URL raises NullPointerException
         * before username or password is checked.
         */
        public DoSPOTReplyAuthenticate build() throws NullPointerException {
            final String text = mText;
            return new DoSPOTReplyAuthenticate(
                    DoSPOTReply.require(DoSPOTPattern.authUrl(text)),
                    DoSPOTReply.require(DoSPOTPattern.username(text)),
                    DoSPOTReply.require(DoSPOTPattern.password(text))
            );
        }

        /**
         * ビルダー使用時に必要な、DoSPOTリプライをセットします。<br>
         * このメソッドはビルダー使用時に必ず呼び出す必要があります。
         *
         * @param text HTMLテキスト
         * @return 自分自身のインスタンス
         */
        public Builder text(String text) {
            mText = text;
            return this;
        }

    }

}
