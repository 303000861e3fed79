package jp.co.dalratix.omotenashiguidelib;

/**
 * オモテナシガイドSDKの拡張ID設定クラス
 */
public class CustomLogInfo {
    /**
     * All three values are optional. Nothing is validated, and any of them may be null.
     */
    private String advertisingId;   //!< 広告ID
    private String customId;        //!< ログ解析拡張ID
    private String customData;      //!< カスタムデータ

    /**
     * コンストラクタ
     * @param advertisingId 広告ID
     * @param customId ログ解析用拡張ID
     * @param customData カスタムデータ
     */
    public CustomLogInfo(String advertisingId, String customId, String customData) {
        this.advertisingId = advertisingId;
        this.customId = customId;
        this.customData = customData;
    }

    /**
     * 広告IDを取得する。
     * @return 広告ID
     */
    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * カスタムデータを取得する。
     * @return カスタムデータ
     */
    public String getCustomData() {
        return customData;
    }

    /**
     * ログ解析用の拡張IDを取得する。
     * @return ログ解析用拡張ID
     */
    public String getCustomId() {
        return customId;
    }

    /**
     * 広告IDを設定する。
     * @param advertisingId 広告ID
     */
    public void setAdvertisingId(String advertisingId) {
        // Setters replace values after construction, so the object can change after it has been
        // passed to other code.
        this.advertisingId = advertisingId;
    }

    /**
     * カスタムデータを設定する。
     * @param customData カスタムデータ
     */
    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * ログ解析用の拡張IDを設定する。
     * @param customId ログ解析用拡張ID
     */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

}
