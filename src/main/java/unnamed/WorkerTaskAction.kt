/*
 * Runs one of three actions selected by kind, casting first, second and third to that action's
 * types: unregistering a network callback, creating a session through SessionFactory, or storing
 * progress data for a work entry. Kind 0 returns Unit, kind 1 the created session, and any other
 * kind null or a thrown error.
 */
package unnamed

import android.net.ConnectivityManager
import android.util.Log
import kotlin.jvm.internal.Ref
import java.util.UUID

class WorkerTaskAction(
    val first: Any?, val second: Any?, val third: Any?, val kind: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val booleanRef = this.first as Ref.BooleanRef
                // Unregisters only when the flag is true; otherwise nothing is called.
                if (booleanRef.element) {
                    LogTagUtils.get().debug(NetworkTags.TAG, "NetworkRequestConstraintController unregister callback")
                    (this.second as ConnectivityManager).unregisterNetworkCallback(this.third as ConstraintNetworkCallback)
                }
                return Unit
            }

            1 -> {
                val configSource = this.first as SessionConfigSource
                val sessionFactory = this.second as SessionFactory
                val sessionListener = this.third as SessionListener
                // The config is used only when capabilities report enabled; without it the mode
                // stays 0 and a null config is passed.
                val config =
                    if ((configSource.capabilities.value as CameraCapabilities).isEnabled()) configSource.operatingConfig.value as OperatingModeConfig else null
                var mode = 0
                if (config != null) {
                    mode = config.mode
                    // Modes 0 and 1 keep their value and any other mode passes through unchanged,
                    // e.g. a config mode of 5 creates the session with 5.
                    mode = if (mode == 1) 1 else if (mode != 0) {
                        if (mode == 0 || mode == 1) {
                            Log.e("CXCP", "Custom operating mode $mode conflicts with standard modes")
                            throw IllegalArgumentException(Unit.toString())
                        }
                        mode
                    } else {
                        0
                    }
                }
                return sessionFactory.create(
                    mode,
                    config,
                    false,
                    sessionListener,
                    null,
                    configSource.requestParameters.value as Map<String?, *>,
                    configSource.sessionParameters.value as Map<String?, *>
                )
            }

            else -> {
                val progressUpdater = this.first as ProgressUpdater
                val uuid = this.second as UUID
                val data = this.third as ProgressData
                val id = uuid.toString()
                LogTagUtils.get().debug(ProgressUpdater.TAG, "Updating progress for $uuid ($data)")
                val workDatabase = progressUpdater.workDatabase
                // b() is called before the lookup, and l() runs exactly once on both paths: in the
                // finally block when anything throws, or after the try when it completes.
                workDatabase.b()
                try {
                    val workEntry = workDatabase.w().findById(id)
                    if (workEntry == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Progress is stored only for a RUNNING entry; for any other state it is
                    // dropped with a warning and p() is still called.
                    if (workEntry.state == WorkState.RUNNING) {
                        val progressEntry = ProgressEntry(id, data)
                        val progressDao = workDatabase.v()
                        DbUtils.perform(progressDao.database, false, true, DaoTask(progressDao, progressEntry, 16.toByte()))
                    } else {
                        LogTagUtils.get().warning(ProgressUpdater.TAG,
                            "Ignoring setProgressAsync(...). WorkSpec ($id) is not in a RUNNING state.")
                    }
                    workDatabase.p()
                } catch (th: Throwable) {

                    // The error is logged and rethrown, so the caller sees the original Throwable,
                    // including the IllegalStateException for a missing entry.
                    try {
                        LogTagUtils.get().error(ProgressUpdater.TAG, "Error updating Worker progress", th)
                        throw th
                    } finally {
                        workDatabase.l()
                    }
                }
                workDatabase.l()
                return null
            }
        }
    }
}
