/*
 * One-shot guard over either a JobMutex (kind 0) or a SyncJobHandle (kind 1), with a toggle that
 * starts false. isActive calls trySetOnce on that toggle for both kinds. release does nothing and
 * returns false until the toggle is set. After that it returns true, either unlocking the mutex or
 * decrementing the handle's count under its lock.
 */
package unnamed;

public final class ReferenceGuard {
    public final Object owner;
    public final byte kind;
    public final AtomicToggle state;

    public ReferenceGuard(SyncJobHandle handle) {
        kind = 1;
        this.owner = handle;
        this.state = AppUtils2.wrapBoolean(false);
    }

    public ReferenceGuard(JobMutex mutex) {
        kind = 0;
        this.owner = mutex;
        this.state = AppUtils2.wrapBoolean(false);
    }

    public final boolean isActive() {
        byte b = kind;
        AtomicToggle obj = state;
        switch (b) {
            case 0:
                return obj.trySetOnce();
            default:
                return obj.trySetOnce();
        }
    }

    public final boolean release() {
        byte b = kind;
        boolean z = true;
        switch (b) {
            case 0:
                if (state.isSet()) {
                    ((JobMutex) owner).unlock(null);
                    return z;
                }
                return false;
            default:
                if (state.isSet()) {
                    SyncJobHandle syncJobHandle = ((SyncJobHandle) owner);
                    synchronized (syncJobHandle.lock) {
                        syncJobHandle.count--;
                        // Example: count 1 and not cancelled drops to 0, so a ThemeFetchTask of
                        // kind 18 is launched in the handle's scope and stored in job; count 2
                        // drops to 1 and launches nothing.
                        if (syncJobHandle.count == 0 && !syncJobHandle.cancelled) {
                            JobScope scope = (JobScope) syncJobHandle.scope;
                            ThemeFetchTask fetchTask = new ThemeFetchTask(syncJobHandle, null, (byte) 18);
                            syncJobHandle.job = CoroutineLauncher.launch(scope, null, null, fetchTask, 3);
                            return z;
                        } else {
                            return z;
                        }
                    }
                }
                return false;
        }
    }


}
