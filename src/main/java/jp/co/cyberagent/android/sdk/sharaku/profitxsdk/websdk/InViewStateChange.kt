/*
 * Pairs a current and a next in-view state to describe one transition. Equality and hash use only
 * the two state names, so two instances holding the same pair match as map keys or set members.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

class InViewStateChange(
    var currentState: InViewEventState,
    var nextState: InViewEventState
) {
    enum class InViewEventState {
        INITIALIZING,
        CHECK_STARTED,
        IN_VIEW_TO_EMIT,
        IN_VIEW_CALLBACK_FAILED,
        IN_VIEW_CALLBACK_SUCCEEDED,
        OUT_VIEW_TO_EMIT,
        OUT_VIEW_CALLBACK_FAILED,
        OUT_VIEW_CALLBACK_SUCCEEDED,
        CHECK_STOPPED
    }

    override fun equals(other: Any?): Boolean {
        if (other is InViewStateChange) {
            val otherStr = other.currentState.name + other.nextState.name
            val str = currentState.name + nextState.name
            return otherStr == str;
        }
        return false
    }

    override fun hashCode(): Int {
        return (currentState.name + nextState.name).hashCode()
    }
}
