/*
 * Wraps the callback-based TopicsManager in a suspending call. getTopics builds a request from the
 * options, hands the manager a receiver backed by the continuation and suspends until it answers.
 * It then maps the response topics into a TopicsResult. buildRequest and the response mapping are
 * open, so a subclass can replace either step.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

public abstract class TopicsFetcher(
    @JvmField public val topicsManager: TopicsManager
) {

    public open suspend fun getTopics(options: TopicsOptions): TopicsResult {
        return fetchTopics(options)
    }

    private suspend fun fetchTopics(
        options: TopicsOptions
    ): TopicsResult {
        return suspendCancellableCoroutine { continuation: CancellableContinuation<GetTopicsResponse> ->
            topicsManager
                .getTopics(
                    buildRequest(options),
                    InlineExecutor(1.toByte()),
                    ContinuationOutcomeReceiver(continuation)
                )
        }
            .toTopicsResult()
    }

    public open fun buildRequest(options: TopicsOptions): GetTopicsRequest {
        return TopicsRequestFactory.buildTopicsRequest(options)
    }

    public open fun GetTopicsResponse.toTopicsResult(): TopicsResult {
        return TopicsResult(
            this.topics.map {
                TopicInfo(
                    it.taxonomyVersion,
                    it.modelVersion,
                    it.topicId
                )
            }
        )
    }
}
