package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.justride.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.justride.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Use cases for Guest User storage.
 * <p>
 * This class provides a collection of use cases for retrieving, saving, and deleting
 * Guest User storage.
 */
public class StorageUseCases {

    /**
     * Each call builds a new use case from its factory, so nothing is shared between calls.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Runs the asynchronous overloads; the synchronous ones run the use case on the calling thread
     * instead.
     */
    private final UseCaseExecutor useCaseExecutor;

    StorageUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Asynchronously delete data associated with the given userGuid
     *
     * @param userGuid the GUID that represents a guest user
     * @param callback callback, invoked on the main thread when the data
     *                 deletion confirmation is received
     */
    public void deleteData(
            final String userGuid,
            final UseCaseCallback<Void> callback) {
        // The factory binds the GUID into the use case now, so the job uses the value given here
        // even though it runs later.
        final DeleteGuestDataUseCase useCase = serviceLocator.get(DeleteGuestDataUseCase.Factory.class)
                .create(userGuid);
        // With a null callback the deletion still runs, but its result is dropped.
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Asynchronously gets data associated with the given userGuid
     *
     * @param userGuid the GUID that represents a guest user
     * @param callback callback, invoked on the main thread when the data
     *                 is retrieved
     */
    public void getData(
            final String userGuid,
            final UseCaseCallback<byte[]> callback) {
        final GetGuestDataUseCase useCase = serviceLocator.get(GetGuestDataUseCase.Factory.class)
                .create(userGuid);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Asynchronously saves data associated with the given userGuid
     *
     * @param userGuid the GUID that represents a guest user
     * @param callback callback, invoked on the main thread when the data
     *                 confirmation is received
     */
    public void saveData(
            final String userGuid,
            final byte[] userData,
            final UseCaseCallback<Void> callback) {
        // The data is handed to the factory together with the GUID, so both are fixed when the use
        // case is created.
        final SaveGuestDataUseCase useCase = serviceLocator.get(SaveGuestDataUseCase.Factory.class)
                .create(userGuid, userData);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Synchronously deletes data associated with the given userGuid
     *
     * @param userGuid the GUID that represents a guest user
     */
    public UseCaseResult<Void> deleteData(final String userGuid) {
        final DeleteGuestDataUseCase useCase = serviceLocator.get(DeleteGuestDataUseCase.Factory.class)
                .create(userGuid);
        // Blocks until the job finishes. A successful Void result leaves the response null, so
        // check hasFailed rather than the response.
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * Synchronously gets data associated with the given userGuid
     *
     * @param userGuid the GUID that represents a guest user
     */
    public UseCaseResult<byte[]> getData(final String userGuid) {
        final GetGuestDataUseCase useCase = serviceLocator.get(GetGuestDataUseCase.Factory.class)
                .create(userGuid);
        // Blocks the calling thread until the data is read.
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * Synchronously saves data associated with the given userGuid
     *
     * @param userGuid the GUID that represents a guest user
     */
    public UseCaseResult<Void> saveData(final String userGuid, final byte[] userData) {
        final SaveGuestDataUseCase useCase = serviceLocator.get(SaveGuestDataUseCase.Factory.class)
                .create(userGuid, userData);
        return new UseCaseResult<>(useCase.execute());
    }
}
