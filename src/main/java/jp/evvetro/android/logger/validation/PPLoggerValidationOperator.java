package jp.evvetro.android.logger.validation;

import android.content.Context;

import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;
import jp.evvetro.android.logger.validation.factory.PPLoggerAbstValidatorFactory;

/**
 * Checks a value with the validator a factory makes (written from its callers, PPLogger and
 * PPLoggerPPUUID): true when the value passes; otherwise the failure goes to the error log and the
 * answer is false.
 */
public final class PPLoggerValidationOperator {

    public final boolean execute(Context context, PPLoggerAbstValidatorFactory factory, Object value) {
        PPLoggerException exception = factory.createValidator().validation(value);
        if (exception != null) {
            PPLoggerErrorLogTask.generateErrorLog(context, exception);
            return false;
        }
        return true;
    }
}
