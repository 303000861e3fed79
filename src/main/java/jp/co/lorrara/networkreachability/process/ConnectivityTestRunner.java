package jp.co.lorrara.networkreachability.process;

import java.util.ArrayList;

import jp.co.lorrara.networkreachability.task.ActivityRecognitionTask;
import jp.co.lorrara.networkreachability.task.AuthenticationTask;
import jp.co.lorrara.networkreachability.task.CallableTask;
import jp.co.lorrara.networkreachability.task.LocationTask;
import jp.co.lorrara.networkreachability.task.PowerStateTask;
import jp.co.lorrara.networkreachability.task.PressureTask;
import jp.co.lorrara.networkreachability.task.PressureTask2;
import jp.co.lorrara.networkreachability.task.TelephonyTask;
import jp.co.lorrara.networkreachability.task.UidCooperTask;
import jp.co.lorrara.networkreachability.task.UserCountryTask;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * First step of a process. The server checks (authentication, user country, UID co-operation) must
 * all pass, else the process stops. Then the state tasks start on the worker thread; the location
 * and the one-shot pressure task are mandatory, and each calls startTestTask when it ends.
 */
public final class ConnectivityTestRunner implements Runnable {
    public final NetworkTestingProcess process;

    public ConnectivityTestRunner(NetworkTestingProcess process) {
        this.process = process;
    }

    @Override
    public final void run() {
        NetworkTestingProcess process = this.process;
        CallableTask[] checks = {
                new AuthenticationTask(process.context, process.action),
                new UserCountryTask(process.context),
                new UidCooperTask(process.context)};
        for (CallableTask check : checks) {
            if (!process.running.get()) {
                return;
            }
            Object passed;
            try {
                passed = check.call();
            } catch (Exception e) {
                Logger2.logException("h", e);
                passed = false;
            }
            if (!Boolean.TRUE.equals(passed)) {
                process.stopTasksOnCleanse(false);
                return;
            }
        }

        process.mandatoryTasks.set(2);
        ArrayList<Runnable> stateTasks = new ArrayList<>();
        stateTasks.add(new PowerStateTask(process.context, process.sharedMap, process));
        stateTasks.add(new TelephonyTask(process.context, process.sharedMap, process.eventBus, process));
        stateTasks.add(new ActivityRecognitionTask(process.context, process.sharedMap));
        stateTasks.add(new PressureTask(process.context, process.sharedMap));
        stateTasks.add(new LocationTask(process.context, process.sharedMap, process));
        stateTasks.add(new PressureTask2(process.context, process.sharedMap, process));
        synchronized (process.tasks) {
            process.tasks.addAll(stateTasks);
        }
        for (Runnable task : stateTasks) {
            process.looperThread.handler.post(task);
        }
    }
}
