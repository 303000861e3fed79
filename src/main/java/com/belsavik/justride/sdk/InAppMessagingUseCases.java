/*
 * Supplies the main in-app message in two ways. One runs through the executor with a callback; the
 * other runs synchronously and returns a UseCaseResult. Both resolve GetMainMessageUseCase from
 * the locator on each call.
 */
package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.inappmessaging.GetMainMessageUseCase;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

@SuppressWarnings("WeakerAccess")
public class InAppMessagingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    InAppMessagingUseCases(
            final ServiceLocator serviceLocator,
            final UseCaseExecutor useCaseExecutor) {

        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void getMainMessage(UseCaseCallback<String> callback) {
        final GetMainMessageUseCase getMainMessageUseCase =
                serviceLocator.get(GetMainMessageUseCase.class);
        // The method reference turns getMainMessage into the unit of work the executor runs, so
        // its result reaches the callback.
        useCaseExecutor.execute(getMainMessageUseCase::getMainMessage, callback);
    }

    public UseCaseResult<String> getMainMessage() {
        final GetMainMessageUseCase getMainMessageUseCase =
                serviceLocator.get(GetMainMessageUseCase.class);
        // Runs on the caller's thread.
        return new UseCaseResult<>(getMainMessageUseCase.getMainMessage());
    }
}
