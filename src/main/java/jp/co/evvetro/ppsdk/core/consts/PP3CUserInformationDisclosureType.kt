package jp.co.evvetro.ppsdk.core.consts

/**
 * How the information-disclosure consent screen is shown.
 */
enum class PP3CUserInformationDisclosureType {
    WebView, Dialog, LowerHalfView
}
