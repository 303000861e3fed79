package com.belsavik.justride.sdk.jobs.network;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.models.info.LocalEnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every SDK request: JSON content and the SDK's user agent. Each call gives a
 * new map that the caller may add to.
 */
public class CommonHeadersProvider {

    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;

    public CommonHeadersProvider(
            final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase) {
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
    }

    public final JobResult<Map<String, String>> provide() {
        final JobResult<LocalEnvironmentInfo> envInfo = getLocalEnvironmentInfoUseCase.execute();
        if (envInfo.hasFailed()) {
            return new JobResult<>(null, envInfo.getFailure());
        }
        return new JobResult<>(provide(envInfo.getSuccess()), null);
    }

    public final Map<String, String> provide(final LocalEnvironmentInfo envInfo) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", envInfo.getUserAgent());
        return headers;
    }
}
