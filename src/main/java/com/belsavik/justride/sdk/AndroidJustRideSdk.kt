/*
 * Provides the Android entry point of the SDK. The constructor hands an Android service locator to
 * the platform base class. The init block then builds one use-case group per area around a shared
 * useCaseExecutor, starts the background storage migration, imports any client migration data,
 * replaces the previous foreground detector and stores the instance under its brandId-environment
 * identifier. Callers later look the instance up with getInstance. Synchronous methods wrap a use
 * case's result in a UseCaseResult directly, while the callback variants hand the same work to
 * useCaseExecutor.
 */
package com.belsavik.justride.sdk

import android.app.Application
import com.belsavik.justride.sdk.error.Error
import com.belsavik.justride.sdk.exception.JustRideSdkException
import com.belsavik.justride.sdk.exception.MissingSDKException
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration
import com.belsavik.justride.sdk.jobs.common.refresh.RefreshSavedDataJob
import com.belsavik.justride.sdk.jobs.common.reset.ResetDeviceDataUseCase
import com.belsavik.justride.sdk.jobs.data_migration.MigrateDataJob
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.justride.sdk.jobs.error_logging.LogRetailAppErrorsJob
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase
import com.belsavik.justride.sdk.jobs.network.broker.BrokerHttpUseCase
import com.belsavik.justride.sdk.jobs.storage.DeleteOldCachedFilesJob
import com.belsavik.justride.sdk.models.data_migration.MigrationData
import com.belsavik.justride.sdk.models.info.LocalEnvironmentInfo
import com.belsavik.justride.sdk.platform.PlatformJustRideSdk
import com.belsavik.justride.sdk.platform.events.EventBus
import com.belsavik.justride.sdk.platform.events.NotificationService
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor
import com.belsavik.justride.sdk.platform.lifecycle.ForegroundDetector
import com.belsavik.justride.sdk.platform.storage.FileStorageMigrationExecutor
import com.belsavik.justride.sdk.service_locator.ServiceLocator
import com.belsavik.justride.sdk.ui.UiElements
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration

/**
 * The constructor is protected, so outside code cannot call it; the companion builder functions
 * return an AndroidJustRideSdkBuilder instead.
 */
open class AndroidJustRideSdk protected constructor(
    foregroundDetectorEnabled: Boolean,
    errorLoggingEnabled: Boolean,
    application: Application,
    sdkConfiguration: SdkConfiguration,
    val uiConfiguration: UiConfiguration,
    migrationData: MigrationData?
) : PlatformJustRideSdk(
        AndroidServiceLocator(
                sdkConfiguration, application, uiConfiguration, errorLoggingEnabled)) {

    // Declared before the init block so that registering the detector there is not overwritten.
    private var foregroundDetector: ForegroundDetector? = null

    /**
     * Kept as a field so unregisterForegroundDetector can still reach the Application after
     * construction.
     */
    private val application: Application = application

    /**
     * The platform base class receives the Application typed as Any.
     */
    override fun getTargetContext(): Any = application

    val brandId: String = sdkConfiguration.brandId

    private val environment: String = sdkConfiguration.environment

    /**
     * Computed on each read, e.g. brandId "abc" with environment "prod" gives "abc-prod". Two
     * configurations with the same brand and environment produce the same key in instanceMap.
     */
    val identifier: String
        get() = brandId + "-" + environment

    val purchaseUseCases: PurchaseUseCases
    val brandDataUseCases: BrandDataUseCases
    val accountUseCases: AccountUseCases
    val storedValueUseCases: StoredValueUseCases
    val walletUseCases: WalletUseCases
    val ticketUseCases: TicketUseCases
    val storageUseCases: StorageUseCases
    val accountBasedTicketingUseCases: AccountBasedTicketingUseCases
    val inAppMessagingUseCases: InAppMessagingUseCases
    val notificationService: NotificationService
    private val useCaseExecutor: UseCaseExecutor
    private val uiElements: UiElements
    private val errorLogger: ErrorLogger

    init {
        // Created first because every use-case group below takes it as a constructor argument.
        useCaseExecutor = UseCaseExecutor(serviceLocator)
        purchaseUseCases = PurchaseUseCases(serviceLocator, useCaseExecutor)
        brandDataUseCases = BrandDataUseCases(serviceLocator, useCaseExecutor)
        accountUseCases = AccountUseCases(serviceLocator, useCaseExecutor)
        storedValueUseCases = StoredValueUseCases(serviceLocator, useCaseExecutor)
        walletUseCases = WalletUseCases(serviceLocator, useCaseExecutor)
        ticketUseCases = TicketUseCases(serviceLocator, useCaseExecutor)
        storageUseCases = StorageUseCases(serviceLocator, useCaseExecutor)
        accountBasedTicketingUseCases =
                AccountBasedTicketingUseCases(serviceLocator, useCaseExecutor)
        inAppMessagingUseCases = InAppMessagingUseCases(serviceLocator, useCaseExecutor)
        // The cast requires the registered PlatformEventsNotifier to be an EventBus; any other
        // implementation throws ClassCastException during construction.
        notificationService =
                NotificationService(serviceLocator.get(PlatformEventsNotifier::class.java) as EventBus)
        uiElements = UiElements(serviceLocator)

        errorLogger = serviceLocator.get(ErrorLogger::class.java)

        startAsyncSdkMigrationTask()
        // Runs synchronously. On failure it throws out of the constructor before the map update,
        // so getInstance keeps returning any earlier instance.
        migrateDataFromClientApp(migrationData)
        // Stops the lifecycle callbacks of an earlier instance with the same identifier, so only
        // the newest instance refreshes on foreground. Nothing is unregistered if the earlier
        // instance had its detector disabled.
        instanceMap[identifier]?.unregisterForegroundDetector()
        if (foregroundDetectorEnabled) {
            registerForegroundDetector(application, serviceLocator)
        }
        // Done last, so getInstance only sees instances whose init block has finished. An earlier
        // instance with the same key is replaced.
        instanceMap[identifier] = this
    }

    @Throws(JustRideSdkException::class)
    private fun migrateDataFromClientApp(migrationData: MigrationData?) {
        // Null means there is nothing to import, and construction continues.
        if (migrationData != null) {
            val migrateDataJob: MigrateDataJob =
                    serviceLocator
                            .get(MigrateDataJob.Factory::class.java)
                            .create(migrationData)

            val jobResult = migrateDataJob.execute()

            if (jobResult.hasFailed()) {
                throw JustRideSdkException(
                    "Failed migrating the provided data into the Justride SDK: ${jobResult.failure.recursiveErrorDescription}"
                )
            }
        }
    }

    /**
     * Submits two independent jobs to the platform executor: refreshing saved data and deleting
     * old cached files. Each runs as its own task.
     */
    private fun refreshSavedData(serviceLocator: ServiceLocator) {
        val jobExecutor = serviceLocator.get(PlatformJobExecutor::class.java)
        val refreshSavedDataJob = serviceLocator.get(RefreshSavedDataJob::class.java)
        jobExecutor.execute { refreshSavedDataJob.execute() }
        val deleteOldCachedFilesJob = serviceLocator.get(DeleteOldCachedFilesJob::class.java)
        jobExecutor.execute { deleteOldCachedFilesJob.deleteOldCachedFiles() }
    }

    private fun registerForegroundDetector(application: Application, serviceLocator: ServiceLocator) {
        // Runs each time the detector reports the app coming to the foreground, using the locator
        // captured here.
        val appForegroundListener = ForegroundDetector.Listener { refreshSavedData(serviceLocator) }
        foregroundDetector = ForegroundDetector(appForegroundListener)
        foregroundDetector?.let(application::registerActivityLifecycleCallbacks)
        // Called once right away, so the first refresh happens at startup rather than waiting for
        // the next foreground transition.
        appForegroundListener.onAppForegrounded()
    }


    private fun startAsyncSdkMigrationTask() {
        serviceLocator.get(FileStorageMigrationExecutor::class.java).startAsyncMigration()
    }

    /**
     * Does nothing when no detector was registered because foregroundDetectorEnabled was false.
     */
    private fun unregisterForegroundDetector() {
        foregroundDetector?.let(application::unregisterActivityLifecycleCallbacks)
    }

    /**
     * Runs the broker request on the calling thread and wraps the job result in a UseCaseResult.
     * The callback overload below hands the same work to useCaseExecutor.
     */
    fun executeBrokerRequest(
        httpMethod: String, endpoint: String, requestBody: String
    ): UseCaseResult<String> =
        UseCaseResult(serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
                .create(httpMethod, endpoint, requestBody).execute())

    fun getLocalEnvironmentInfo(): UseCaseResult<LocalEnvironmentInfo> =
        UseCaseResult(
            serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)
                .execute()
        )

    /**
     * Same lookup as the synchronous overload, but the result reaches useCaseCallback through
     * useCaseExecutor.
     */
    fun getLocalEnvironmentInfo(useCaseCallback: UseCaseCallback<LocalEnvironmentInfo>) {
        val getLocalEnvironmentInfoUseCase =
            serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)

        useCaseExecutor.execute({ getLocalEnvironmentInfoUseCase.execute() }, useCaseCallback)
    }

    fun resetDeviceData(): UseCaseResult<Void?> {
        return UseCaseResult(
            serviceLocator.get(ResetDeviceDataUseCase::class.java).execute()
        )
    }

    fun resetDeviceData(useCaseCallback: UseCaseCallback<Void?>) {
        val resetDeviceDataUseCase = serviceLocator.get(ResetDeviceDataUseCase::class.java)

        useCaseExecutor.execute({ resetDeviceDataUseCase.execute() }, useCaseCallback)
    }

    /**
     * Only a synchronous form exists; the job's result is wrapped in a UseCaseResult for the
     * caller.
     */
    fun logAppError(errorToLog: Error): UseCaseResult<Void?> {
        val logRetailAppErrorsJob = serviceLocator.get(LogRetailAppErrorsJob::class.java)

        return UseCaseResult(logRetailAppErrorsJob.logError(errorToLog))
    }

    fun executeBrokerRequest(
        httpMethod: String,
        endpoint: String,
        requestBody: String,
        useCaseCallback: UseCaseCallback<String>
    ) {
        val brokerHttpUseCase = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
            .create(httpMethod, endpoint, requestBody)

        // Passes the use case object itself rather than a lambda, unlike the other callback
        // overloads.
        useCaseExecutor.execute(brokerHttpUseCase, useCaseCallback)
    }

    internal fun getUiElements() = uiElements

    internal fun getErrorLogger() = errorLogger

    companion object {
        /**
         * Shared by every instance and keyed by identifier. Each construction overwrites the entry
         * for its key.
         */
        private val instanceMap: MutableMap<String, AndroidJustRideSdk> =
            mutableMapOf()

        @JvmStatic
        protected fun getInstanceMap() = instanceMap

        @JvmStatic
        @Throws(MissingSDKException::class)
        fun getInstance(identifier: String): AndroidJustRideSdk {
            // Throws when nothing is registered under the key, for example before any construction
            // or after a construction that threw.
            return getInstanceMap()[identifier]
                    ?: throw MissingSDKException(
                        "No AndroidJustRideSdk instance found which matches the provided " +
                                "identifier."
                    )
        }

        @JvmStatic
        fun builder(): AndroidJustRideSdkBuilder {
            // The public builder always enables the foreground detector. The protected overload
            // below lets subclasses turn it off.
            return AndroidJustRideSdkBuilder(true)
        }

        @JvmStatic
        protected fun builder(foregroundDetectorEnabled: Boolean): AndroidJustRideSdkBuilder {
            return AndroidJustRideSdkBuilder(foregroundDetectorEnabled)
        }
    }
}
