package jp.co.evvetro.ppsdk.notice.interfaces

/**
 * 通知表示時に取得したPush通知可能期間の値
 *
 * @property startDate 通知表示評価時の通知開始日時
 * @property endDate 通知表示評価時の通知終了日時
 * @property currentDate 評価時の日時
 */
public data class PP3NPublishDateResult(
    val startDate: String,
    val endDate: String,
    val currentDate: String
)
