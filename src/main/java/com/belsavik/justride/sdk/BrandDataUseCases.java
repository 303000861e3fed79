/*
 * Brand station data (origin and destination stations, lookups by internal or external id, and
 * loading the initial station set) is served through paired synchronous and callback methods. Each
 * method resolves its job, use case or factory from the service locator at call time. Synchronous
 * methods run the work on the caller's thread and wrap the outcome in UseCaseResult. Callback
 * methods hand the work to UseCaseExecutor. Use cases that need arguments are created per call
 * through a Factory taken from the locator.
 */
package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetStationJob;
import com.belsavik.justride.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class BrandDataUseCases {

    /**
     * The locator is queried on every call rather than its lookups being cached, so each call gets
     * whatever the locator supplies at that moment.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    BrandDataUseCases(
            ServiceLocator serviceLocator,
            UseCaseExecutor useCaseExecutor) {

        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public UseCaseResult<Station> getStationWithInternalId(
            int stationId) {

        // Runs on the caller's thread; the station id is used as given, with no range check here.
        GetStationJob job = serviceLocator.get(GetStationJob.class);
        return new UseCaseResult<>(job.getStation(stationId));
    }

    public void setInitialStations(
            String stationsData,
            UseCaseCallback<Void> callback) {

        SetInitialStationsDataJob job = serviceLocator.get(SetInitialStationsDataJob.class);
        // The lambda captures stationsData so the executor can run the job later, on its own
        // terms, with the original input.
        UseCase uc = () -> job.setInitialStationsData(stationsData);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Static, taking the job explicitly, so it runs without an instance; the synchronous
     * setInitialStations overload delegates to it.
     */
    public static JobResult executeSetInitialStations(
            SetInitialStationsDataJob job,
            String stationsData) {

        return job.setInitialStationsData(stationsData);
    }

    public UseCaseResult<List<Station>> getOriginStations() {
        GetOriginStationsUseCase getStationsUseCase =
                serviceLocator.get(GetOriginStationsUseCase.class);
        return new UseCaseResult<>(getStationsUseCase.execute());
    }

    public UseCaseResult<List<Station>> getDestinationStations(Integer originStationId) {
        // A new use case is created for each origin id; a null Integer is passed to the factory
        // unchanged.
        GetDestinationStationsUseCase getDestinationsUseCase =
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class)
                        .create(originStationId);
        return new UseCaseResult<>(getDestinationsUseCase.execute());
    }

    public UseCaseResult<Station> getStationWithExternalId(String externalId, String externalSource) {
        GetStationByExternalIdUseCase useCase =
                serviceLocator.get(GetStationByExternalIdUseCase.Factory.class)
                        .create(externalId, externalSource);
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * Synchronous counterpart of the callback overload: same job, but the JobResult is wrapped
     * immediately on the caller's thread.
     */
    public UseCaseResult<Void> setInitialStations(String jsonResponse) {
        SetInitialStationsDataJob job = serviceLocator.get(SetInitialStationsDataJob.class);
        return new UseCaseResult<>(executeSetInitialStations(job, jsonResponse));
    }

    public void getOriginStations(UseCaseCallback<List<Station>> callback) {
        GetOriginStationsUseCase useCase =
                serviceLocator.get(GetOriginStationsUseCase.class);
        // The use case goes to the executor directly, unlike setInitialStations, which needs a
        // lambda to bind its argument.
        useCaseExecutor.execute(useCase, callback);
    }

    public void getDestinationStations(Integer originId, UseCaseCallback<List<Station>> callback) {
        GetDestinationStationsUseCase useCase =
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class)
                        .create(originId);
        useCaseExecutor.execute(useCase, callback);
    }

    public void getStationWithExternalId(
            String externalId,
            String externalSource,
            UseCaseCallback<Station> callback) {
        GetStationByExternalIdUseCase useCase =
                serviceLocator.get(GetStationByExternalIdUseCase.Factory.class)
                        .create(externalId, externalSource);
        useCaseExecutor.execute(useCase, callback);
    }
}
