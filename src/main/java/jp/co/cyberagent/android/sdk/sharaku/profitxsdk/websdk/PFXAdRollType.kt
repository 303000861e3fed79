/*
 * Lists the ad roll kinds; setAdCookies sends the ordinal, 0 for PauseRoll, as a parameter.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

enum class PFXAdRollType {
    PauseRoll
}
