/*
 * Keeps one shared tracker that records when activity last turned on, and can push that time to
 * the timer of every registered session. The static block builds INSTANCE with its own clock and
 * store, and setActive is the only place where lastChange moves.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;

public final class ActivityTracker implements ActivityStateListener {
    public static final ActivityTracker INSTANCE;
    public MediaSourceHelper clock;
    public Date lastChange;
    public boolean notifyOnChange;
    public ActivityStore store;
    public boolean active = false;

    static {
        ActivityStore activityStore = new ActivityStore();
        ActivityTracker tracker = new ActivityTracker();
        tracker.clock = new MediaSourceHelper();
        tracker.store = activityStore;
        INSTANCE = tracker;
    }

    @Override
    public final void setActive(boolean active2) {
        if (!this.active && active2) {
            this.clock.getClass();
            Date newActivityTime = new Date();
            Date date = this.lastChange;
            // Only a change from false to true gets here, and lastChange moves only forward: a
            // time that is not after the stored one is dropped.
            if (date == null || newActivityTime.after(date)) {
                this.lastChange = newActivityTime;
                if (this.notifyOnChange) {
                    for (Object item : Collections.unmodifiableCollection(ActivityRegistry.instance.sessions)) {
                        OmidAdSession session = (OmidAdSession) item;
                        AgentTimer agentTimer = session.sessionAgent;
                        Date date3 = this.lastChange;
                        // Each timer gets its own clone, so no timer can alter lastChange through
                        // the Date it holds.
                        agentTimer.setTime(date3 != null ? (Date) date3.clone() : null);
                    }
                }
            }
        }
        this.active = active2;
    }
}
