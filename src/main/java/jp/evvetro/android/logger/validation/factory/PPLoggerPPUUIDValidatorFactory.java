package jp.evvetro.android.logger.validation.factory;

import jp.evvetro.android.logger.validation.validator.PPLoggerAbstDataValidator;
import jp.evvetro.android.logger.validation.validator.PPLoggerStringValidator;

/**
 * Validator of the logger's id before PPLoggerPPUUID shares it in the external id file: a
 * non-empty string of UUID form, 36 characters, as PPLoggerPPUUID makes it with UUID.randomUUID.
 * Written from that caller.
 */
public final class PPLoggerPPUUIDValidatorFactory extends PPLoggerAbstValidatorFactory {

    @Override
    public final PPLoggerAbstDataValidator createValidator() {
        PPLoggerStringValidator validator = new PPLoggerStringValidator("PPUUID");
        validator.setEnableEmpty(false);
        validator.setStringLength(36);
        validator.setStringPattern("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
        return validator;
    }
}
