/*
 * Routes tasks into two queues and starts or stops the SDK's two periodic background jobs to
 * follow the SDK state read from the state accessor. Each constructed manager replaces the static
 * instance, so the most recently built one is the one reachable statically. The started flag makes
 * updateState act only on a change of kind: a running state (WORK, REMOTE_STOP or LOADING)
 * enqueues jobs 1000 and 1001 once, and STOP tears everything down once, until the other kind of
 * state is seen.
 */
package jp.co.evvetro.ppsdk.core.control.taskmanager;

import android.os.HandlerThread;

import java.util.Iterator;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF;
import jp.co.evvetro.ppsdk.core.control.SdkContext;

import androidx.work.WorkManager;

public final class TaskManager implements PP3CTaskManagerIF {
   /**
    * Overwritten by every constructor call, so it holds the last manager built.
    */
   public static TaskManager instance;
   public boolean started;
   public final SdkContext sdk;
   public final WorkScheduler workScheduler;
   public final TaskQueue immediateTasks;
   public final TaskQueue deferredTasks;

   public TaskManager(SdkContext sdk) {
      // Throws NullPointerException when sdk is null, before any field is assigned.
      sdk.getClass();
      this.sdk = sdk;
      instance = this;
      this.workScheduler = new WorkScheduler(sdk.applicationContext);
      this.immediateTasks = new TaskQueue();
      this.deferredTasks = new TaskQueue();
   }

   @Override
   public final void addTask(PP3CBaseTask task, boolean priority) {
      task.getClass();
      task.getMTaskId();
      Objects.toString(task.getMPreTasks());
      // Priority tasks go to immediateTasks and all others to deferredTasks.
      if (priority) {
         this.immediateTasks.addTask(task);
      } else {
         this.deferredTasks.addTask(task);
      }
   }

   @Override
   public final synchronized void updateState(HandlerThread main) {
      main.getClass();
      PP3CPPSdkState state = this.sdk.ppsdkStateAccessor.getPPSdkState();
      Objects.toString(state);
      switch (state) {
         case WORK:
         case REMOTE_STOP:
         case LOADING:
            // Already running: a second running state, such as LOADING followed by WORK, enqueues
            // nothing more.
            if (this.started) {
               break;
            }
            this.started = true;
            this.workScheduler.enqueueWork(1000);
            this.workScheduler.enqueueWork(1001);
            return;
         case STOP: {
            // STOP while not started does nothing.
            if (!this.started) {
               break;
            }
            // Stopping marks both queues cancelled and flags every queued task before the SDK's
            // two scheduled jobs are cancelled.
            this.started = false;
            TaskQueue queue = this.immediateTasks;
            queue.cancelled = true;
            Iterator iterator;
            synchronized (queue) {
               iterator = queue.allTasks.iterator();
               while (iterator.hasNext()) {
                  ((PP3CBaseTask) iterator.next()).setMGetWorkState(true);
               }
            }

            queue = this.deferredTasks;
            queue.cancelled = true;
            synchronized (queue) {
               iterator = queue.allTasks.iterator();
               while (iterator.hasNext()) {
                  ((PP3CBaseTask) iterator.next()).setMGetWorkState(true);
               }
            }

            // These names match the unique names WorkScheduler builds as "TAG_" plus the job id,
            // so both jobs are cancelled whichever state enqueued them.
            WorkManager.getInstance(this.workScheduler.context).cancelUniqueWork("TAG_1000");
            WorkManager.getInstance(this.workScheduler.context).cancelUniqueWork("TAG_1001");
            return;
         }
         // Any other state leaves the jobs and the started flag unchanged.
         default:
            break;
      }
   }
}
