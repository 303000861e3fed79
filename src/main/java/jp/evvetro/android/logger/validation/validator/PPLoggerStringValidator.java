/*
 * Checks that an object is a String, then in order that it is non-empty unless empty strings are
 * allowed, that its length equals a set value, and that the whole string matches a set regular
 * expression. validation() handles null first, then runs these steps and stops at the first
 * failure. Each step throws a PPLoggerException, which validation() returns; null means the string
 * passed.
 */
package jp.evvetro.android.logger.validation.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;

/**
 * Stringのデータを評価するString評価クラス.<br/>
 * 文字列の文字数評価、正規表現式による評価が可能.
 */
public class PPLoggerStringValidator extends PPLoggerAbstDataValidator {

    /**
     * Empty strings are rejected by default, while the length check and the pattern stay off until
     * set.
     */
    private boolean isEnableEmpty = false;
    private boolean isCheckStringLength = false;
    private int stringLength;
    private String regularPattern;

    public PPLoggerStringValidator(String errorName) {
        super(errorName);
    }

    private String castStringFromObject(Object validationObject) throws PPLoggerException {
        try {
            // A non-String value, such as a StringBuilder, fails here with a wrapped
            // ClassCastException.
            return (String)validationObject;
        } catch (ClassCastException e) {
            throw PPLoggerExceptionFactory.generateException(e, errorName);
        }
    }

    private void checkNonEmptyAndStringEmpty(String castString) throws PPLoggerException {
        if (isEnableEmpty == false) {
            // This runs before the length check, so when empty strings are disallowed and the
            // required length is 0, "" still fails as empty.
            if (castString.length() == 0) {
                throw PPLoggerExceptionFactory.generateException(new IndexOutOfBoundsException(castString.getClass().getName() + " is Empty."), errorName);
            }
        }
    }

    private void checkNonNullAndNullObject(Object validationObject) throws PPLoggerException {
        if (isNullable == false) {
            if (validationObject == null) {
                throw throwNullPointerException();
            }
        }
    }

    private void checkRegularExpression(String castString) throws PPLoggerException {
        if (regularPattern == null) {
            // Nothing to do.
            return;
        }

        if (castString == null) {
            throw throwNullPointerException();
        }

        // The pattern is compiled on every call. An invalid expression throws
        // PatternSyntaxException here, which validation() catches as a Throwable and wraps.
        Pattern inputPattern = Pattern.compile(regularPattern);
        Matcher eachMatcher = inputPattern.matcher(castString);
        // matches() requires the whole string to match: with [0-9]+ the value 12a fails even
        // though it starts with digits.
        if (eachMatcher.matches() == false) {
            String objectName = castString.getClass().getName();
            StringBuilder exceptionMessage = new StringBuilder("");
            // The message contains the checked value itself as well as its class name.
            exceptionMessage.append(castString).append(" (Class:").append(objectName).append(") pattern mismatch.");

            // The mismatch is carried as a PatternSyntaxException holding the pattern and index 0.
            throw PPLoggerExceptionFactory.generateException(new PatternSyntaxException(exceptionMessage.toString(),
                    regularPattern, 0), errorName);
        }
    }

    private void checkStringLength(String castString) throws PPLoggerException {
        if (isCheckStringLength) {
            // An exact length is required: with a length of 5, both abcd and abcdef fail.
            if (castString.length() != stringLength) {
                StringBuilder exceptionMessage = new StringBuilder("");
                exceptionMessage.append(castString.getClass().getName())
                        .append(" (Length:").append(castString.length()).append(") is not the length of the assumed.");

                throw PPLoggerExceptionFactory.generateException(new IndexOutOfBoundsException(exceptionMessage.toString()), errorName);
            }
        }
    }

    /**
     * 空文字を許可するか否かの設定.
     * @param enableFlag true/false(true:空文字(長さが0の文字列)を許可する)
     */
    public void setEnableEmpty(boolean enableFlag) {
        isEnableEmpty = enableFlag;
    }

    /**
     * 文字列の文字数設定.
     *
     * @param inputStringLength 設定した文字列の文字数
     */
    public void setStringLength(int inputStringLength) {
        // A negative argument disables the length check and keeps the old value unused, while zero
        // or more sets an exact length.
        if (inputStringLength < 0) {
            // 0より小さい数は許可しない
            this.isCheckStringLength = false;

        } else {
            this.isCheckStringLength = true;
            this.stringLength = inputStringLength;
        }
    }

    /**
     * 文字列の正規表現式設定.
     * @param inputRegularExpression 正規表現式
     * */
    public void setStringPattern(String inputRegularExpression) {
        // Passing null removes the pattern check. The expression is stored as given and is not
        // compiled until validation runs.
        this.regularPattern = inputRegularExpression;
    }

    @Override
    public PPLoggerException validation(Object validationObject) {
        try {
            this.checkNonNullAndNullObject(validationObject);
            // This is reached only when null is allowed, and a null string then passes all checks.
            if (validationObject == null) {
                return null;
            }

            String castString = this.castStringFromObject(validationObject);
            this.checkNonEmptyAndStringEmpty(castString);

            this.checkStringLength(castString);
            this.checkRegularExpression(castString);

        } catch (PPLoggerException e) {
            return e;

        } catch (Throwable e) {
            return PPLoggerExceptionFactory.generateException(e, errorName);
        }

        return null;
    }
}
