/*
 * Guards in-view event states with a fixed table of allowed moves and runs callbacks around each
 * accepted move. The normal cycle goes from started to in-view emit, then a callback result, then
 * out-view emit, then a callback result, and back to in-view emit. Stopping is allowed from
 * started or from a succeeded callback state, and a stopped check may start again. A failed
 * callback may retry its own emit or switch to the other one. A move outside the table happens
 * only when forced.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

class InViewStateMachine(private var currentState: InViewStateChange.InViewEventState) {
    interface Callback {
        fun callback()
    }

    companion object {
        /**
         * Lookup matches pairs by InViewStateChange's equality. No state maps to itself, so asking
         * again for the current state is ignored unless forced, and nothing leads back to
         * INITIALIZING.
         */
        private val validChanges: HashSet<InViewStateChange> = HashSet(listOf(
                InViewStateChange(InViewStateChange.InViewEventState.INITIALIZING, InViewStateChange.InViewEventState.CHECK_STARTED),

                InViewStateChange(InViewStateChange.InViewEventState.CHECK_STARTED, InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT),

                InViewStateChange(InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT, InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_SUCCEEDED),
                InViewStateChange(InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT, InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_FAILED),

                InViewStateChange(InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_FAILED, InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT),
                InViewStateChange(InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_FAILED, InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT),
                InViewStateChange(InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_SUCCEEDED, InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT),

                InViewStateChange(InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT, InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_SUCCEEDED),
                InViewStateChange(InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT, InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_FAILED),

                InViewStateChange(InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_FAILED, InViewStateChange.InViewEventState.OUT_VIEW_TO_EMIT),
                InViewStateChange(InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_FAILED, InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT),
                InViewStateChange(InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_SUCCEEDED, InViewStateChange.InViewEventState.IN_VIEW_TO_EMIT),

                InViewStateChange(InViewStateChange.InViewEventState.CHECK_STARTED, InViewStateChange.InViewEventState.CHECK_STOPPED),
                InViewStateChange(InViewStateChange.InViewEventState.IN_VIEW_CALLBACK_SUCCEEDED, InViewStateChange.InViewEventState.CHECK_STOPPED),
                InViewStateChange(InViewStateChange.InViewEventState.OUT_VIEW_CALLBACK_SUCCEEDED, InViewStateChange.InViewEventState.CHECK_STOPPED),

                InViewStateChange(InViewStateChange.InViewEventState.CHECK_STOPPED, InViewStateChange.InViewEventState.CHECK_STARTED)
        ))
    }

    /**
     * Exit callback handed in by the last accepted move; it runs when the next accepted move
     * leaves that state.
     */
    private var exitCallback: Callback? = null

    /**
     * Transition to the new state if conditions are met.
     */
    fun transitionToIfNeeded(newState: InViewStateChange.InViewEventState, enterCallback: Callback?, executeCallback: Callback?, exitCallback: Callback?, isForceTransition: Boolean) {
        // On acceptance the order is: old exit callback, state update, store the new exit
        // callback, enter, execute. A rejected move runs nothing and keeps the stored exit
        // callback. Example: from IN_VIEW_TO_EMIT, asking for OUT_VIEW_TO_EMIT is rejected unless
        // forced.
        val isValidChange = validChanges.contains(InViewStateChange(currentState, newState))
        if (isForceTransition || isValidChange) {
            this.exitCallback?.callback()
            currentState = newState
            this.exitCallback = exitCallback
            enterCallback?.callback()
            // Runs the entering callback before executing the operations invoked.
            executeCallback?.callback()
        }
    }
}
