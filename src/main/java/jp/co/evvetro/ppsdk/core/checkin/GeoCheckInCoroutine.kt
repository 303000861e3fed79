/*
 * Carries out one geo check-in as a chain of guards, each of which sends exactly one result
 * through controller.sendResult and returns on failure. It awaits SDK readiness, rejects stopped
 * states, and requires a geo context and a registered "geo" callback. It then checks availability,
 * refreshes the S3 resource, runs checkIn and reports its outcome. The caller bounds the whole
 * sequence with a timeout.
 */
package jp.co.evvetro.ppsdk.core.checkin

import jp.co.evvetro.ppsdk.core.PPCheckInResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class GeoCheckInCoroutine(
    private val params: HashMap<String, String>?,
    private val controller: CheckInController,
    private val callback: (String, String?, PPCheckInResult?) -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val threadId = Thread.currentThread().toString()
        
        // SDK状態確認
        val sdkState = controller.awaitSdkReady()

        // Every state other than STOP and REMOTE_STOP continues to the check-in path.
        when (sdkState) {
            PP3CPPSdkState.STOP -> {
                controller.sendResult("1011", "PPSDKが起動していない", null, barrierUsed = true, callback = callback)
                return
            }

            PP3CPPSdkState.REMOTE_STOP -> {
                controller.sendResult("1012", "PPSDKがリモート停止している", null, barrierUsed = true, callback = callback)
                return
            }

            else -> {
                Thread.currentThread().toString()

                // A missing geoContext and a missing "geo" callback both report code 1030, so the
                // code alone does not tell them apart.
                if (controller.sdk.geoContext == null) {
                    controller.sendResult("1030", "ジオライブラリが確認できない", null, barrierUsed = true, callback = callback)
                    return
                }

                val geoCallback = CheckInController.callbacks["geo"]

                if (geoCallback == null) {
                    Thread.currentThread().toString()
                    controller.sendResult("1030", "ジオライブラリが確認できない", null, barrierUsed = true, callback = callback)
                    return
                }

                val geoAvailable = geoCallback.isCheckInAvailable()
                geoAvailable.toString()
                // An availability error ends the flow only while controller.busy is true. If busy
                // is false, a nonzero code is ignored and the check-in proceeds.
                if (controller.busy && geoAvailable.code != "0") {
                    controller.sendResult(
                        geoAvailable.code,
                        geoAvailable.errorMessage,
                        null,
                        barrierUsed = true,
                        callback = callback
                    )
                    Thread.currentThread().toString()
                    return
                }

                // The S3 refresh must return "0" to continue. Any other code is reported
                // unchanged, with a message picked from the mapping below. Codes outside the
                // mapping get the generic unexpected-error text, so "9999" would be sent as code
                // 9999 with that text.
                val s3State = controller.sdk.s3ResourceManager.doUpdateS3Resource()

                if (s3State != "0") {
                    val message = when (s3State) {
                        "1030" -> "ジオライブラリが確認できない"
                        "1031" -> "ジオライブラリが起動していない"
                        "1032" -> "ジオライブラリがリモート停止している"
                        "1033" -> "位置情報権限がない"
                        "1034" -> "正確な位置情報権限がない"
                        "1035" -> "端末位置情報がオフになっている"
                        "1036" -> "GooglePlayServiceにアクセスできない"
                        "1041" -> "現在チェックイン処理中"
                        "1042" -> "ジオリストの取得ができない"
                        "1043" -> "有効位置情報の取得ができない"
                        "1051" -> "処理時間オーバー"

                        "1002" -> "通信ができませんでした"
                        "1003" -> "認証に失敗しました"
                        "1011" -> "PPSDKが起動していない"
                        "1012" -> "PPSDKがリモート停止している"

                        else -> "予期せぬエラー"
                    }

                    controller.sendResult(s3State, message, null, barrierUsed = true, callback = callback)
                    return
                }

                // 追加で1ミリ秒待機
                delay(1L)

                // チェックイン処理実行
                val result = geoCallback.checkIn(params)
                result.first.toString()

                // This uses the same busy guard as the availability check: a failed checkIn is
                // reported only while busy is true. Otherwise control falls through to the success
                // path.
                if (controller.busy && result.first.code != "0") {
                    controller.sendResult(result.first.code, result.first.errorMessage, null, barrierUsed = true, callback = callback)
                    Thread.currentThread().toString()
                    return
                }

                // The location is saved only when the result carries one, and this happens before
                // the success result is sent.
                result.second.location?.let { location ->
                    controller.sdk.locationLogGenerator.saveLocation("location", location)
                }

                controller.sendResult("0", null, result.second, barrierUsed = true, callback = callback)
                Thread.currentThread().toString()
            }
        }
    }
}
