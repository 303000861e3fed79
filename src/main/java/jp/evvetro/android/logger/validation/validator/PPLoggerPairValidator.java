/*
 * Checks that an object is an android.util.Pair, then checks its first and second elements, each
 * with its own null rule and optional child validator. validation() first rejects or passes a null
 * pair, then casts it, and stops at the first failing element. A bad first element therefore hides
 * any problem in the second. Failures are thrown inside the class as PPLoggerException and
 * returned by validation(), which returns null when the pair passes.
 */
package jp.evvetro.android.logger.validation.validator;

import android.util.Pair;

import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;

/**
 * Pair型のデータを評価するPair評価クラス.<br/>
 * Pairに含まれるそれぞれの要素に対して、評価クラスを設定できる.
 */
public class PPLoggerPairValidator extends PPLoggerAbstDataValidator {

    /**
     * Both flags start false, so by default a Pair with either element null fails.
     */
    private boolean isFirstElementNullable = false;
    private boolean isSecondElementNullable = false;

    private PPLoggerAbstDataValidator firstElementValidator;
    private PPLoggerAbstDataValidator secondElementValidator;

    public PPLoggerPairValidator(String errorName) {
        super(errorName);
    }

    /**
     * Only android.util.Pair and its subclasses pass, and other types fail with a wrapped
     * ClassCastException.
     */
    private Pair castPairFromObject(Object validationObject) throws PPLoggerException {
        try {
            return (Pair)validationObject;
        } catch (ClassCastException e) {
            throw PPLoggerExceptionFactory.generateException(e, errorName);
        }
    }

    private void checkFirstElementType(Object object) throws PPLoggerException {
        // The message says which element was null, so a failing first element can be told apart
        // from a failing second.
        if (isFirstElementNullable == false) {
            if (object == null) {
                throw PPLoggerExceptionFactory.generateException(new NullPointerException("First element is Null object."), errorName);
            }
        }

        // An allowed null skips the child validator, and a missing child validator accepts any
        // non-null value.
        if (object == null) {
            return;
        } else if (firstElementValidator == null) {
            return;
        }

        // The child's returned exception is thrown unchanged, not rewrapped with this validator's
        // errorName.
        PPLoggerException exception = firstElementValidator.validation(object);
        if (exception != null) {
            // 子評価でエラーが検出された
            throw exception;
        }
    }

    private void checkNonNullAndNullObject(Object validationObject) throws PPLoggerException {
        if (isNullable == false) {
            if (validationObject == null) {
                throw throwNullPointerException();
            }
        }
    }

    private void checkSecondElementType(Object object) throws PPLoggerException {
        // The same rules as for the first element are applied to the second, with its own flag,
        // message and child validator.
        if (isSecondElementNullable == false) {
            if (object == null) {
                throw PPLoggerExceptionFactory.generateException(new NullPointerException("Second element is Null object."), errorName);
            }
        }

        if (object == null) {
            return;
        } else if (secondElementValidator == null) {
            return;
        }

        PPLoggerException exception = secondElementValidator.validation(object);
        if (exception != null) {
            // 子評価でエラーが検出された
            throw exception;
        }
    }

    /**
     * 1つ目の要素のNull許可設定/バイナリ.
     *
     * @param enableFlag　許可する場合はtrueを設定.
     */
    public void setFirstElementNullable(boolean enableFlag) {
        isFirstElementNullable = enableFlag;
    }

    /**
     * Pair評価では評価クラスが指定されない場合、評価対象はすべてすり抜ける.<br/>
     * Pair要素データの1つ目の要素に対して評価処理を行うための評価クラスを追加する.
     *
     * @param inputValidator 1つ目の要素に対する評価クラス
     */
    public void setFirstElementValidator(PPLoggerAbstDataValidator inputValidator) {
        firstElementValidator = inputValidator;
    }

    /**
     * 2つ目の要素のNull許可設定/バイナリ.
     *
     * @param enableFlag　許可する場合はtrueを設定.
     */
    public void setSecondElementNullable(boolean enableFlag) {
        isSecondElementNullable = enableFlag;
    }

    /**
     * Pair評価では評価クラスが指定されない場合、評価対象はすべてすり抜ける.<br/>
     * Pair要素データの2つ目の要素に対して評価処理を行うための評価クラスを追加する.
     *
     * @param inputValidator 2つ目の要素に対する評価クラス
     */
    public void setSecondElementValidator(PPLoggerAbstDataValidator inputValidator) {
        secondElementValidator = inputValidator;
    }

    @Override
    public PPLoggerException validation(Object validationObject) {
        try {
            this.checkNonNullAndNullObject(validationObject);
            // This is reached only when a null pair is allowed, and the pair then passes with no
            // element checks.
            if (validationObject == null) {
                return null;
            }

            Pair castPair = this.castPairFromObject(validationObject);
            this.checkFirstElementType(castPair.first);
            this.checkSecondElementType(castPair.second);

        } catch (PPLoggerException e) {
            return e;

        } catch (Throwable e) {
            // Any other error is wrapped with errorName and returned rather than thrown.
            return PPLoggerExceptionFactory.generateException(e, errorName);
        }

        return null;
    }
}
