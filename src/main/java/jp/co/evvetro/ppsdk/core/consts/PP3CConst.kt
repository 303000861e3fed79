package jp.co.evvetro.ppsdk.core.consts

/**
 * Addresses of the SDK's log and disclosure servers.
 */
object PP3CConst {
    /** ログ送信先URL */
    val logSendURL: String
        get() = "https://sdklog.example/api/log"
    /** 利用者情報開示ページのドメイン */
    @JvmStatic
    val userInformationDisclosureDomain: String
        get() = "sdkdata.example"
}
