/*
 * Runs use cases on the AndroidJobExecutor fetched once from the service locator. The class
 * overload resolves the use case from that locator, then defers to the instance overload, which
 * delivers results on the main thread: failures to onError, others to onResponse.
 */
package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.AndroidJobExecutor;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

class UseCaseExecutor {

    private final ServiceLocator serviceLocator;
    private final AndroidJobExecutor jobExecutor;

    UseCaseExecutor(final ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
        this.jobExecutor = serviceLocator.get(AndroidJobExecutor.class);
    }

    <R> void execute(
            final Class<? extends UseCase<R>> useCaseClass,
            final UseCaseCallback<R> callback) {
        execute(serviceLocator.get(useCaseClass), callback);
    }

    <R> void execute(final UseCase<R> useCase, final UseCaseCallback<R> callback) {
        // A null callback still submits the job, just with no result handler attached.
        if (callback == null) {
            jobExecutor.execute(useCase);
        } else {
            jobExecutor.execute(useCase, CallBackOn.MAIN_THREAD, result -> {
                if (result.hasFailed()) {
                    callback.onError(result.getFailure());
                } else {
                    callback.onResponse(result.getSuccess());
                }
            });
        }
    }
}
