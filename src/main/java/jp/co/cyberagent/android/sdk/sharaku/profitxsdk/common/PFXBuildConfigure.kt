/*
 * Holds a fixed build environment, always PRD here, and exposes it as the connection target for
 * native ads.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common

internal object PFXBuildConfigure {
    
    enum class PFXBuildEnv {
        DEV, STG, PRD
    }

    private val buildEnv: PFXBuildEnv = PFXBuildEnv.PRD


    /* ---------------------------- [SDKパラメータ] --------------------------- */

    /**
     * ネイティブ広告の接続先環境
     */
    val PFX_NATIVE_AD_ENV: PFXBuildEnv
        get() = buildEnv
}
