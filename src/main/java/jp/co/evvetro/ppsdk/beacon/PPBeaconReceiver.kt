/*
 * Turns a broadcast carrying a serialized beacon result into a call on the subclass handler
 * onBeaconEvent, then merges its Boolean into the broadcast's result extras, where the sender or
 * later receivers of an ordered broadcast can read it.
 */
package jp.co.evvetro.ppsdk.beacon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import unnamed.BeaconIntentExtras

/**
 * ビーコンイベントのためのBroadcastReceiver
 *
 * [Intent]を以下の構造で受け取る
 * ```
 * intent.extras -> {
 *   "intent_key_beacon_result": [PPBeaconResult],
 * },
 * ```
 *
 * - 実行後は、[onBeaconEvent]の返り値を継続フラグとして結果に設定する
 * @see [PPBeaconReceiver.onReceive]
 */
@Suppress("unused", "unchecked",)
public abstract class PPBeaconReceiver : BroadcastReceiver() {

    /**
     * 受け取った[intent]から[PPBeaconResult]を取り出し、[onBeaconEvent]に入力する
     *
     * [onBeaconEvent]の返り値を"intent_key_event_continue_flag"として結果のextrasに設定する
     * - [onBeaconEvent]の実行中に例外が発生した場合はtrueを設定する
     *
     * @see [PPBeaconResult]
     */
    override fun onReceive(context: Context, intent: Intent,) {
        intent.toString()
        // A missing result becomes null and ends as true below.
        val beacon = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches cast with as PPBeaconResult?, so a missing extra stays null, while an
            // extra of another type throws here, outside the try.
            true -> BeaconIntentExtras.getBeaconResult(intent) as PPBeaconResult?
            false -> @Suppress("DEPRECATION",) (intent.getSerializableExtra("intent_key_beacon_result") as PPBeaconResult?)
        }

        val continueFlag = try {
            // The !! converts a null result into an exception caught below, so onBeaconEvent never
            // sees null.
            onBeaconEvent(context = context, beaconInfo = beacon!!,)
        } catch (e: Exception) {
            e.message
            // Only Exception is caught; an Error from the handler escapes and no flag is written.
            true
        }

        // Passing true creates a Bundle when none exists; extras set by earlier receivers are kept
        // and only this key is overwritten.
        this.getResultExtras(true,).apply {
            putBoolean("intent_key_event_continue_flag", continueFlag,)
        }.also {
            setResultExtras(it)
        }
    }

    // == abstract == //
    /**
     * 受け取ったビーコンとそのイベント内容を処理する
     *
     * 返り値は継続フラグとして結果のextrasに設定される
     *
     * このメソッド実行中に**例外**が発生した場合は、trueが返されたものとして扱われる
     *
     * @param   context     当該レシーバが実行されたContext
     * @param   beaconInfo  検知したビーコンとそのイベント内容
     * @see     PPBeaconResult
     */
    public abstract fun onBeaconEvent(context: Context, beaconInfo: PPBeaconResult,): Boolean
}
