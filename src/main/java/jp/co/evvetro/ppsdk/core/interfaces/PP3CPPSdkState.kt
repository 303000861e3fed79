package jp.co.evvetro.ppsdk.core.interfaces

/**
 * State of the SDK as a whole: loading, working, stopped by the app, stopped by the remote config.
 */
enum class PP3CPPSdkState {
    LOADING, WORK, STOP, REMOTE_STOP
}
