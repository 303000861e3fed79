package unnamed

/*
 * Library copies moved unchanged out of PrefsMigrationCoroutine, left out of the build: the
 * libraries are on the class path whole and no app code makes these kinds or calls these members.
 * Copies of: androidx.datastore:datastore-core (data migrations run before first read;
 * SharedPreferencesMigration holder).
 */

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Parts of PrefsMigrationCoroutine that copy androidx.datastore's migration runner (the data
 * migrations applied in order before the first read, with the SharedPreferences migration's
 * holder). No app file calls them; moved here unchanged; not compiled (listed in
 * compile-excludes.txt).
 */
class PrefsMigrationCoroutine : suspend (Any?) -> Any? {

    private var migrations: List<MigrationStep>? = null
    private var migrationResults: ArrayList<MigrationRecord>? = null

    constructor(migrations: List<MigrationStep>, migrationResults: ArrayList<MigrationRecord>) {
        variant = 0
        this.migrations = migrations
        this.migrationResults = migrationResults
    }


        0 -> migrateAll(migrations!!, migrationResults!!, input)

/**
 * Steps run in list order and each gets the previous output. Skipped steps leave it unchanged, and
 * an empty list returns the seed.
 */
suspend fun migrateAll(
        migrations: List<MigrationStep>,
        migrationResults: ArrayList<MigrationRecord>,
        seed: Any?
    ): Any? {
        var current = seed
        for (step in migrations) {
            if (step.shouldMigrate(current)) {
                // The record is added before migrate runs, so a step that throws is still listed.
                migrationResults.add(MigrationRecord(step, null, 1))
                current = step.migrate(PreferencesHolder(step.preferences.value as SharedPreferences, step.keys), current)
            }
        }
        return current
    }
}
