package jp.co.telsaro.wgwifikit.internal.shared.http;

/**
 * HTTPレスポンスステータス
 * RFC2616
 * RFC7231
 */
public enum HttpResponseStatus {
    //成功=========================================================================================
    OK(200),//OK
    CREATED(201),//作成完了
    ACCEPTED(202),//処理中
    NOT_AUTHORITATIVE(203),//権限なしの情報
    NO_CONTENT(204),//コンテンツなし
    RESET(205),//リセットコンテンツ
    PARTIAL(206),//部分取得
    MULTI_STATUS(207),//複数ステータス(WebDAV)
    MULTI_STATUS_INTERNAL(208),//データが提供済み (WebDAV)
    IM_USED(226),//クライアントによるデータ操作が成功 (RFC 3229)

    //リダイレクト=================================================================================
    MULTIPLE_CHOICE(300),//リソースに接続する選択肢が複数ある
    MOVED_PERMANENTLY(301),//恒久的に移動
    MOVED_TEMP(302),//一時的に移動
    SEE_OTHER(303),//参照の代替ＵＲＩを表示
    NOT_MODIFIED(304),//未更新
    @Deprecated
    USE_PROXY(305),//プロキシ利用
    @Deprecated
    UNUSED(306),//利用されなくなったステータス (RFC 7231)
    TEMPORARY_REDIRECT(307),//ステータスコード302を持つPostのリダイレクト (RFC 7231)
    PERMANENT_REDIRECT(308),//ステータスコード301を持つPostのリダイレクト (RFC 7538)

    //クライアントエラー===========================================================================
    BAD_REQUEST(400),//リクエストが非正規
    UNAUTHORIZED(401),//認証されていない
    @Deprecated
    PAYMENT_REQUIRED(402),//支払いが必要
    FORBIDDEN(403),//アクセス禁止
    NOT_FOUND(404),//ＵＲＩが存在しない
    BAD_METHOD(405),//許可されていないメソッド
    NOT_ACCEPTABLE(406),//受理可能なエンティティがない
    PROXY_AUTH(407),//プロキシ認証されていない
    CLIENT_TIMEOUT(408),//リクエストがタイムアウト
    CONFLICT(409),//競合
    GONE(410),//削除された
    LENGTH_REQUIRED(411),//Content-Lengthが必要
    PRECONDITION_FAILED(412),//前提条件の確認失敗
    PAYLOAD_TOO_LARGE(413),//ペイロードが巨大
    URI_TOO_LONG(414),//URI長さが巨大
    UNSUPPORTED_TYPE(415),//サポートしていないメディアタイプ
    REQUESTED_RANGE_NOT_SATISFIABLE(416),//サポートできない範囲
    EXPECTATION_FAILED(417),//期待値の確認失敗
    I_AM_A_TEAPOT(418),// (RFC 7168)
    MISDIRECTED_REQUEST(421),//誤りのあるリクエスト (RFC 7540)
    UN_PROCESSABLE_ENTITY(422),//サポートできないエンティティ (WebDAV)
    LOCKED(423),//ロックされている (WebDAV)
    FAILED_DEPENDENCY(424),//依存関係エラー
    UPGRADE_REQUIRED(426),//現在のプロトコルでリクエストが処理できない
    PRECONDITION_REQUIRED(428),//前提条件が必要 (RFC 6585)
    TOO_MANY_REQUESTS(429),//リクエストしすぎ (RFC 6585)
    REQUEST_HEADER_FIELDS_TOO_LARGE(431),//リクエストヘッダが巨大 (RFC 6585)
    UNAVAILABLE_FOR_LEGAL_REASONS(451),//法的な制約により利用できません (RFC 7725)
    //サーバエラー=================================================================================
    INTERNAL_SERVER_ERROR(500),//未定義の内部エラー
    NOT_IMPLEMENTED(501),//インプリメントされていない
    BAD_GATEWAY(502),//異常なゲートウェイ
    SERVICE_UNAVAILABLE(503),//サービスが利用できない
    GATEWAY_TIMEOUT(504),//処理が時間切れ
    HTTP_VERSION_NOT_SUPPORTED(505),//HTTPバージョンがサポートされていない
    VARIANT_ALSO_NEGOTIATES(506),//バリアント交換による内部エラー (RFC 2295)
    INSUFFICIENT_STORAGE(507),//記憶領域を確保できない (WebDAV)
    LOOP_DETECTED(508),//ループ検出 (WebDAV)
    NOT_EXTENDED(510),//必要な拡張機能の宣言が無い (RFC 2774)
    NETWORK_AUTHENTICATION_REQUIRED(511),//ネットワーク認証が必要 (RFC 6585)
    /**
     * Codes must stay unique, since ofCode returns the first match.
     */
    ;


    private final int mCode;

    private HttpResponseStatus(int code) {
        mCode = code;
    }

    /**
     * @param code ステータスコード
     * @return HttpResponseStatus
     * @throws IllegalArgumentException
     */
    public static HttpResponseStatus ofCode(int code) throws IllegalArgumentException {
        // Linear scan over all constants. Unlisted codes such as 100 throw
        // IllegalArgumentException.
        for (HttpResponseStatus status : HttpResponseStatus.values()) {
            if (status.code() == code) {
                return status;
            }
        }
        throw new IllegalArgumentException("code should be existing value.");
    }

    /**
     * @return ステータスコード
     */
    public int code() {
        return mCode;
    }

    /**
     * @return クライアントエラー(400～451)の場合、true
     */
    public boolean isClientError() {
        // The bounds are constants, so a client error added above 451 is excluded until the upper
        // bound moves. mCode always comes from a listed constant, so unlisted codes in the range
        // never occur.
        return (HttpResponseStatus.BAD_REQUEST.code() <= mCode && mCode <= HttpResponseStatus.UNAVAILABLE_FOR_LEGAL_REASONS.code());
    }

    /**
     * @return コンテントなし(204)の場合、true
     */
    public boolean isNoContent() {
        return (HttpResponseStatus.NO_CONTENT.code() == mCode);
    }

    /**
     * @return リダイレクトの場合、true
     */
    public boolean isRedirect() {
        // Covers 300 to 308 inclusive, so 304 and the deprecated 305 and 306 count as redirects.
        return (HttpResponseStatus.MULTIPLE_CHOICE.code() <= mCode && mCode <= HttpResponseStatus.PERMANENT_REDIRECT.code());
    }

    /**
     * @return ロケーションを含むリダイレクトの場合、true
     */
    public boolean isRedirectWithLocation() {
        // Only 301, 302, 303, 307 and 308 match; 300, 304, 305 and 306 do not.
        return (code() == HttpResponseStatus.MOVED_PERMANENTLY.code() ||
                code() == HttpResponseStatus.MOVED_TEMP.code() ||
                code() == HttpResponseStatus.SEE_OTHER.code() ||
                code() == HttpResponseStatus.TEMPORARY_REDIRECT.code() ||
                code() == HttpResponseStatus.PERMANENT_REDIRECT.code());
    }

    /**
     * @return サーバエラー(500～511)の場合、true
     */
    public boolean isServerError() {
        // Covers 500 to 511. A constant added above 511 needs this bound moved.
        return (HttpResponseStatus.INTERNAL_SERVER_ERROR.code() <= mCode && mCode <= HttpResponseStatus.NETWORK_AUTHENTICATION_REQUIRED.code());
    }

    /**
     * @return OK(200)の場合、true
     */
    public boolean isOk() {
        return (HttpResponseStatus.OK.code() == mCode);
    }

    /**
     * @return 成功ステータスの場合、true
     */
    public boolean isSuccess() {
        // Covers 200 to 226, including the WebDAV codes 207 and 208.
        return (HttpResponseStatus.OK.code() <= mCode && mCode <= HttpResponseStatus.IM_USED.code());
    }
}
