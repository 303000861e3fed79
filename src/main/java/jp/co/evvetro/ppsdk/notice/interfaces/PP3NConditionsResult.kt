package jp.co.evvetro.ppsdk.notice.interfaces

import java.util.HashMap

import org.json.JSONArray

/**
 * Every part defaults to null, so a result may hold any mix of segment, POI and group data. The
 * segment user map permits null keys and values.
 */
data class PP3NConditionsResult(
    val segment: PP3NConditionSegmentData? = null,
    val poi: PP3NConditionPoiData? = null,
    val group: PP3NConditionGroupData? = null
) {
    /**
     * セグメントマッチング成功時ログ情報
     *
     * @property notice 通知ID
     * @property user セグメントマッチング時に取得したアプリ入力パラメータ
     */
    data class PP3NConditionSegmentData(
        val notice: JSONArray,
        val user: HashMap<String?, String?>?
    )

    /**
     * POIマッチング成功時ログ情報
     *
     * @property notice 通知ID
     * @property user POIマッチング時に取得したアプリ入力パラメータ
     */
    data class PP3NConditionPoiData(
        val notice: JSONArray,
        val user: PP3NUserInfoEntity?
    )

    /**
     * グループ条件マッチング時成功時ログ情報
     *
     * @property notice グループ条件に達成したときの通知ID
     * @property user グループ条件判定時に取得したアプリ入力パラメータ
     */
    data class PP3NConditionGroupData(
        val notice: JSONArray,
        val user: PP3NUserInfoEntity?
    )
}
