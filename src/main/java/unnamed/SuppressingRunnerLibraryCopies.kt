package unnamed

/*
 * Library copy moved unchanged out of SuppressingRunner, left out of the build: androidx.datastore's
 * DataMigrationInitializer.runMigrations clean-up loop (every clean-up runs, later failures are added
 * as suppressed). DataStore is on the class path whole and no app code calls this member.
 */

class SuppressingRunnerLibraryCopies {
    suspend fun invokeAllSuppressed(tasks: List<Any>, dispatch: MigrationApi) {
        val thrownInOpenExceptions = ArrayList<suspend () -> Any?>()
        (dispatch as MigrationUpdater).updateData(PrefsMigrationCoroutine(tasks, thrownInOpenExceptions, null))
        var firstException: Throwable? = null
        // Every queued action runs even when earlier ones throw.
        for (tuple in thrownInOpenExceptions) {
            try {
                tuple()
            } catch (th: Throwable) {
                // The first failure is rethrown, and later ones are attached to it as suppressed.
                if (firstException == null) {
                    firstException = th
                } else {
                    firstException.addSuppressed(th)
                }
            }
        }
        if (firstException != null) {
            throw firstException
        }
    }
}
