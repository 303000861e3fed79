package jp.evvetro.android.logger.validation.validator;

import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;

/**
 * Base of the logger's data validators: validation returns the first failure as a
 * PPLoggerException under errorName, or null when the value passes. A null value fails unless
 * isNullable is set.
 */
public abstract class PPLoggerAbstDataValidator {

    protected final String errorName;
    protected boolean isNullable = false;

    public PPLoggerAbstDataValidator(String errorName) {
        this.errorName = errorName;
    }

    protected PPLoggerException throwNullPointerException() {
        return PPLoggerExceptionFactory.generateException(new NullPointerException("Validation object is Null."), errorName);
    }

    public abstract PPLoggerException validation(Object validationObject);
}
