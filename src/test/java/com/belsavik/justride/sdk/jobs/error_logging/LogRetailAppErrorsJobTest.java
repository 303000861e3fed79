package com.belsavik.justride.sdk.jobs.error_logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belsavik.justride.sdk.InlineJobExecutor;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.error_logging.ErrorLoggingError;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.justride.sdk.jobs.network.broker.BrokerStack;
import com.belsavik.justride.sdk.platform.crypto.UUIDGenerator;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** logAppError: an app's error reaches the error log, encrypted, only with retail access. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogRetailAppErrorsJobTest {

    @Test
    public void appErrorIsSentOnlyWithRetailAccess() throws Exception {
        final BrokerStack stack = new BrokerStack();
        try {
            final ErrorLogger logger = new ErrorLogger(stack.broker.hostname(), "brand", "rc", "ts");
            logger.setUp(new InlineJobExecutor(), stack.headers, stack.environment, stack.json,
                    new EncryptMeHttpJob(stack.plainJobs, stack.encryption, stack.exceptions),
                    stack.exceptions, new UUIDGenerator());
            final Error appError = new Error("app", 7, "broken");

            assertEquals(ErrorLoggingError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    new LogRetailAppErrorsJob(new ApiEntitlements(Collections.<String>emptyList()),
                            logger).logError(appError).getFailure().getCode());
            assertNull(new LogRetailAppErrorsJob(new ApiEntitlements(Collections.singletonList(
                    ApiEntitlements.RETAIL_ACCESS)), logger).logError(appError).getFailure());

            assertEquals(1, stack.broker.errorLogs.size());
            final JSONObject sent = stack.broker.errorLogs.get(0).getJSONArray("errors").getJSONObject(0);
            assertEquals("app", sent.getString("domain"));
            assertEquals(7, sent.getInt("code"));
            assertEquals("app", sent.getString("errorReporter"));
        } finally {
            stack.broker.stop();
        }
    }
}
