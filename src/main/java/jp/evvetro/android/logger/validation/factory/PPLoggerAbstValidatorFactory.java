package jp.evvetro.android.logger.validation.factory;

import jp.evvetro.android.logger.validation.validator.PPLoggerAbstDataValidator;

/**
 * Makes the validator of one kind of value, for PPLoggerValidationOperator.
 */
public abstract class PPLoggerAbstValidatorFactory {

    public abstract PPLoggerAbstDataValidator createValidator();
}
