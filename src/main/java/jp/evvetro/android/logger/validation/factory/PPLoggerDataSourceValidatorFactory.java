package jp.evvetro.android.logger.validation.factory;

import java.util.regex.Pattern;

import jp.evvetro.android.constants.a_2;
import jp.evvetro.android.logger.validation.validator.PPLoggerAbstDataValidator;
import jp.evvetro.android.logger.validation.validator.PPLoggerStringValidator;

/**
 * Validator of a data-source key (PPLogger.setDataSource and getDataSource): a non-empty string
 * that is one of the logger's data sources. Written from those callers.
 */
public final class PPLoggerDataSourceValidatorFactory extends PPLoggerAbstValidatorFactory {

    @Override
    public final PPLoggerAbstDataValidator createValidator() {
        PPLoggerStringValidator validator = new PPLoggerStringValidator("DataSourceKey");
        validator.setEnableEmpty(false);
        StringBuilder pattern = new StringBuilder();
        for (String key : a_2.dataSources()) {
            if (pattern.length() > 0) {
                pattern.append('|');
            }
            pattern.append(Pattern.quote(key));
        }
        validator.setStringPattern(pattern.toString());
        return validator;
    }
}
