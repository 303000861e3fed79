package jp.co.evvetro.ppsdk.notice.interfaces

/**
 * 通知表示時に取得した許可設定の値
 *
 * @property enable OSによるPush通知許可設定
 * @property channelEnable アプリ内で設定されたプッシュ通知許可設定
 */
public data class PP3NPermissionResult(
    val enable: Boolean? = null,
    val channelEnable: Boolean? = null
)
