/*
 * Checks that an object is a HashMap whose size lies within optional bounds and whose keys and
 * values pass optional child validators. validation() runs the steps in a fixed order: the null
 * check, the cast, the minimum size, the maximum size, and then the key and value of each entry.
 * The first failure stops the run. Each step signals failure by throwing a PPLoggerException,
 * which validation() catches and returns, so callers get an exception object on failure and null
 * on success. Bounds and child validators are kept in instance fields, so they must be set through
 * the setters before validation() is called.
 */
package jp.evvetro.android.logger.validation.validator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;

/**
 * HashMapのデータを評価するHashMap評価クラス.<br/>
 * Key/Valueそれぞれのオブジェクトに対して、専用の評価クラスを設定することができる.
 */
public class PPLoggerHashMapValidator extends PPLoggerAbstDataValidator {

    /**
     * Each bound is enforced only while its flag is true. The flags start false, so a new instance
     * checks no size until a non-negative bound is set.
     */
    private boolean isCheckMaxRange = false;
    private boolean isCheckMinimumRange = false;
    private int maxElementCount;
    private int minimumElementCount;

    /**
     * Either child validator may stay null, and then keys or values are accepted without
     * inspection.
     */
    private PPLoggerAbstDataValidator keyValidator;
    private PPLoggerAbstDataValidator valueValidator;

    public PPLoggerHashMapValidator(String errorName) {
        super(errorName);
    }

    /**
     * A wrong type shows up here as a ClassCastException and is wrapped with errorName, so
     * validation() reports it like any other failure. For example, a TreeMap fails here even
     * though it is a Map.
     */
    private HashMap castHashMapFromObject(Object validationObject) throws PPLoggerException {
        try {
            return (HashMap)validationObject;
        } catch (ClassCastException e) {
            throw PPLoggerExceptionFactory.generateException(e, errorName);
        }
    }

    private void checkElementType(HashMap castHashMap) throws PPLoggerException {
        // Entries come in the map's own iteration order, not insertion order, so when several
        // entries are bad, which one is reported is not fixed. The key is checked before the value
        // in each entry.
        for (Map.Entry<Object, Object> element : (Set<Map.Entry<Object, Object>>)castHashMap.entrySet()) {
            if (element == null) {
                throw throwNullPointerException();
            }

            this.checkKeyElementType(element.getKey());
            this.checkValueElementType(element.getValue());
        }
    }

    private void checkHashMapMaxElementCount(HashMap castHashMap) throws PPLoggerException {
        if (isCheckMaxRange) {
            // A size strictly greater than the bound fails: with a maximum of 3, a map of size 3
            // passes and one of size 4 fails. A maximum of 0 rejects every non-empty map.
            if (castHashMap.size() > maxElementCount) {
                StringBuilder exceptionMessage = new StringBuilder("");
                exceptionMessage.append(castHashMap.getClass().getName())
                        .append("(Size:").append(castHashMap.size()).append(") ")
                        .append("is greater than the Maximum(").append(maxElementCount).append(") Element Count.");

                // The size failure is carried as an IndexOutOfBoundsException inside the
                // PPLoggerException, with a message naming the concrete map class, its size and
                // the bound.
                throw PPLoggerExceptionFactory.generateException(new IndexOutOfBoundsException(exceptionMessage.toString()), errorName);
            }
        }
    }

    private void checkHashMapMinimumElementCount(HashMap castHashMap) throws PPLoggerException {
        if (isCheckMinimumRange) {
            // A size strictly less than the bound fails: with a minimum of 2, sizes 0 and 1 fail
            // and size 2 passes.
            if (castHashMap.size() < minimumElementCount) {
                StringBuilder exceptionMessage = new StringBuilder("");
                exceptionMessage.append(castHashMap.getClass().getName())
                        .append("(Size:").append(castHashMap.size()).append(") ")
                        .append("is less than the Minimum(").append(minimumElementCount).append(") Element Count.");

                throw PPLoggerExceptionFactory.generateException(new IndexOutOfBoundsException(exceptionMessage.toString()), errorName);
            }
        }
    }

    private void checkKeyElementType(Object object) throws PPLoggerException {
        if (keyValidator == null) {
            // Nothing to do.
            return;
        }

        // The key is passed on even when null, so whether a null key is accepted depends on the
        // child validator's own settings. A returned exception is rethrown, which ends the entry
        // loop at the first bad key.
        PPLoggerException exception = keyValidator.validation(object);
        if (exception != null) {
            throw exception;
        }
    }

    private void checkNonNullAndNullObject(Object validationObject) throws PPLoggerException {
        // isNullable and throwNullPointerException come from the parent class. When null is
        // allowed this step does nothing, and validation() returns early instead.
        if (isNullable == false) {
            if (validationObject == null) {
                throw throwNullPointerException();
            }
        }
    }

    private void checkValueElementType(Object object) throws PPLoggerException {
        if (valueValidator == null) {
            // Nothing to do.
            return;
        }

        // As with keys, null values are handed to the child validator, and its returned exception
        // ends the loop.
        PPLoggerException exception = valueValidator.validation(object);
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * 設定された要素数を超える場合にエラーのException設定.
     * @param inputMaxElementCount 最大要素数/バイナリ
     */
    public void setHashMapElementMaxRange(int inputMaxElementCount) {
        // A negative argument turns the check off and leaves the earlier maxElementCount in place
        // but unused. Zero or more turns the check on, and calling again replaces the bound.
        if (inputMaxElementCount < 0) {
            // 0より小さい数は許可しない
            this.isCheckMaxRange = false;

        } else {
            this.isCheckMaxRange = true;
            this.maxElementCount = inputMaxElementCount;
        }
    }

    /**
     * 設定された要素数未満の場合にエラーのException設定.
     * @param inputMinimumElementCount 最小要素数/バイナリ
     */
    public void setHashMapElementMinimumRange(int inputMinimumElementCount) {
        // Same rule as for the maximum: a negative value disables the minimum check, and zero or
        // more enables it.
        if (inputMinimumElementCount < 0) {
            // 0より小さい数は許可しない
            this.isCheckMinimumRange = false;

        } else {
            this.isCheckMinimumRange = true;
            this.minimumElementCount = inputMinimumElementCount;
        }
    }

    /**
     * HashMap評価では評価クラスが指定されない場合、評価対象はすべてすり抜ける.<br/>
     * Key要素データのみに対して評価処理を行うための評価クラスを追加する.
     *
     * @param inputValidator Key要素評価クラス
     */
    public void setKeyValidator(PPLoggerAbstDataValidator inputValidator) {
        keyValidator = inputValidator;
    }

    /**
     * HashMap評価では評価クラスが指定されない場合、評価対象はすべてすり抜ける.<br/>
     * Value要素データのみに対して評価処理を行うための評価クラスを追加する.
     *
     * @param inputValidator Value要素評価クラス
     */
    public void setValueValidator(PPLoggerAbstDataValidator inputValidator) {
        valueValidator = inputValidator;
    }

    @Override
    public PPLoggerException validation(Object validationObject) {
        try {
            this.checkNonNullAndNullObject(validationObject);
            // This is reached only when null is allowed, since otherwise the line above has
            // thrown. A null map then passes without further checks.
            if (validationObject == null) {
                return null;
            }

            HashMap castHashMap = this.castHashMapFromObject(validationObject);
            // The minimum is tested before the maximum, so if the configured minimum is larger
            // than the maximum, every map fails, and a map that breaks both bounds is reported as
            // below the minimum.
            this.checkHashMapMinimumElementCount(castHashMap);
            this.checkHashMapMaxElementCount(castHashMap);

            this.checkElementType(castHashMap);

        } catch (PPLoggerException e) {
            return e;

        } catch (Throwable e) {
            // Any other error, such as a runtime exception thrown inside a child validator, is
            // wrapped with errorName and returned rather than thrown.
            return PPLoggerExceptionFactory.generateException(e, errorName);
        }

        return null;
    }
}
