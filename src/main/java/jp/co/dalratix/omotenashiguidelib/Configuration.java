/*
 * Immutable holder for the app ID and the secret key issued with it, which the SDK needs as its
 * settings. Both strings are set once in the constructor and only read afterwards. Two instances
 * are equal, and hash alike, exactly when both strings match.
 */
package jp.co.dalratix.omotenashiguidelib;

import androidx.annotation.NonNull;

/**
 * オモテナシガイドSDKで必要となる設定内容
 */
public final class Configuration {
    /**
     * パートナーが管理するオモテナシガイドAPPのアプリID
     */
    @NonNull private final String appId;
    /**
     * パートナーが管理するオモテナシガイドAPPのアプリID発行時に一緒に発行されるシークレットキー
     * ※外部漏洩しないように注意してください。
     */
    @NonNull private final String appSecretKey;

    /**
     * コンストラクタ
     * @param appId オモテナシガイドAPPのアプリID
     * @param appSecretKey オモテナシガイドAPPのアプリID発行時に一緒に発行されるシークレットキー
     */
    public Configuration(@NonNull String appId, @NonNull String appSecretKey) {
        this.appId = appId;
        this.appSecretKey = appSecretKey;
    }

    /**
     * パートナーが管理するオモテナシガイドAPPのアプリIDを取得します。
     * @return パートナーが管理するオモテナシガイドAPPのアプリID
     */
    @NonNull
    public String getAppId() {
        return this.appId;
    }

    /**
     * パートナーが管理するオモテナシガイドAPPのアプリID発行時に一緒に発行されるシークレットキーを取得します。
     * ※外部漏洩しないように注意してください。
     * @return パートナーが管理するオモテナシガイドAPPのアプリID発行時に一緒に発行されるシークレットキー
     */
    @NonNull
    public String getAppSecretKey() {
        return this.appSecretKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Configuration)) return false;
        final Configuration other = (Configuration) o;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId))
            return false;
        final Object this$appSecretKey = this.getAppSecretKey();
        final Object other$appSecretKey = other.getAppSecretKey();
        if (this$appSecretKey == null ? other$appSecretKey != null : !this$appSecretKey.equals(other$appSecretKey))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the two string hashes with multiplier 59, using 43 in place of a null. For appId
        // hash a and key hash k the result is (1*59 + a)*59 + k, computed in int arithmetic that
        // may wrap around.
        final int PRIME = 59;
        int result = 1;
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $appSecretKey = this.getAppSecretKey();
        result = result * PRIME + ($appSecretKey == null ? 43 : $appSecretKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Configuration(appId=" + this.getAppId() + ", appSecretKey=" + this.getAppSecretKey() + ")";
    }
}
