package unnamed

// Runs the callback; a failure gets the given throwable attached as suppressed
suspend fun invokeWithSuppressed(lambdaPath: ThrowingEmitter, callback: SuspendHandlerLambda, handler: Throwable?) {
    try {
        callback.invoke(lambdaPath, handler)
        return
    } catch (original: Throwable) {
        if (handler != null && handler !== original) {
            original.addSuppressed(handler)
        }
        throw original
    }
}
