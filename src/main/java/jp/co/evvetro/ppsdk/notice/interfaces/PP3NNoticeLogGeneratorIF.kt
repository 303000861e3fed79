/*
 * Internal contract for building notice logs for impressions, blocks and clicks, each of which may
 * throw JSONException, plus a state update that is given a HandlerThread.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import android.content.Intent
import android.os.HandlerThread

import org.json.JSONException
import org.json.JSONObject

internal interface PP3NNoticeLogGeneratorIF {

    @Throws(JSONException::class)
    fun createNoticeImpLog ( noticeData : JSONObject,
                             appFqCheckResult   : PP3NFrequencyCheckResult?,
                             noticeFqCheckResult: PP3NFrequencyCheckResult?,
                             trigger : JSONObject?,
                             callbackBeforePush : JSONObject? ,
    )


    /**
     * Unlike the impression variant, trigger is non-null and a reason string is required,
     * alongside optional permission, publish-date and condition results.
     */
    @Throws(JSONException::class)
    fun createNoticeBlockLog ( noticeData : JSONObject,
                               appFqCheckResult   : PP3NFrequencyCheckResult?,
                               noticeFqCheckResult: PP3NFrequencyCheckResult?,
                               trigger : JSONObject,
                               callbackBeforePush : JSONObject? ,
                               permissionResult : PP3NPermissionResult?,
                               publishDateResult : PP3NPublishDateResult?,
                               conditionsResult: PP3NConditionsResult?,
                               reason: String
    )

    /**
     * Takes the raw Intent rather than a JSONObject, together with a URL-processing flag.
     */
    @Throws(JSONException::class)
    fun createNoticeClickLog( noticeData: Intent,
                              urlProcessingFlg: Boolean)


    fun updateState (sdkThread: HandlerThread )

}
