/*
 * Checks that an object is a java.util.List whose size lies within optional bounds, whose elements
 * are non-null unless nulls are allowed, and whose elements pass an optional child validator.
 * validation() runs the null check, the cast, the minimum size, the maximum size, and then the
 * elements from index 0 upward, stopping at the first failure. Failures are thrown as
 * PPLoggerException inside the class and leave validation() as a returned value, with null meaning
 * the list passed.
 */
package jp.evvetro.android.logger.validation.validator;

import java.util.List;

import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;

/**
 * Listのデータを評価するList評価クラス.<br/>
 * 設定した最大要素数を超える、または最小要素数未満の要素数は、エラーとして評価される.
 */
public class PPLoggerListValidator extends PPLoggerAbstDataValidator {

    /**
     * This starts false, so by default any null element fails, even when no element validator is
     * set.
     */
    private boolean isElementNullable = false;

    private boolean isCheckMaxRange = false;
    private boolean isCheckMinimumRange = false;
    private int maxElementCount;
    private int minimumElementCount;

    private PPLoggerAbstDataValidator elementValidator;

    public PPLoggerListValidator(String errorName) {
        super(errorName);
    }

    /**
     * Any List implementation passes the cast, and other types fail with a wrapped
     * ClassCastException.
     */
    private List castListFromObject(Object validationObject) throws PPLoggerException {
        try {
            return (List)validationObject;
        } catch (ClassCastException e) {
            throw PPLoggerExceptionFactory.generateException(e, errorName);
        }
    }

    private void checkElementType(List castList) throws PPLoggerException {
        // The size is read once and each element is fetched by index, so the cost of get() depends
        // on the list implementation; a linked list is walked again for every index.
        int size = castList.size();
        for (int index = 0; index < size; index++) {
            Object element = castList.get(index);

            if (isElementNullable == false) {
                if (element == null) {
                    // The index is in the message: a null third element gives "No.2 element is
                    // Null object."
                    throw PPLoggerExceptionFactory.generateException(new NullPointerException("No." + index + " element is Null object."), errorName);
                }
            }

            // Null elements that were allowed are never passed to the child validator, only
            // non-null ones.
            if (element != null) {
                if (elementValidator != null) {
                    PPLoggerException exception = elementValidator.validation(element);
                    if (exception != null) {
                        throw exception;
                    }
                }
            }
        }
    }

    private void checkListMaxElementCount(List castList) throws PPLoggerException {
        if (isCheckMaxRange) {
            // With a maximum of 5, a list of 6 elements fails and one of 5 passes.
            if (castList.size() > maxElementCount) {
                StringBuilder exceptionMessage = new StringBuilder("");
                exceptionMessage.append(castList.getClass().getName())
                        .append("(Size:").append(castList.size()).append(") ")
                        .append("is greater than the Maximum(").append(maxElementCount).append(") Element Count.");

                throw PPLoggerExceptionFactory.generateException(new IndexOutOfBoundsException(exceptionMessage.toString()), errorName);
            }
        }
    }

    private void checkListMinimumElementCount(List castList) throws PPLoggerException {
        if (isCheckMinimumRange) {
            // With a minimum of 1, an empty list fails. A minimum of 0 can never fail, since a
            // size is never negative.
            if (castList.size() < minimumElementCount) {
                StringBuilder exceptionMessage = new StringBuilder("");
                exceptionMessage.append(castList.getClass().getName())
                        .append("(Size:").append(castList.size()).append(") ")
                        .append("is less than the Minimum(").append(minimumElementCount).append(") Element Count.");

                throw PPLoggerExceptionFactory.generateException(new IndexOutOfBoundsException(exceptionMessage.toString()), errorName);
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

    /**
     * 要素データのNullチェックの有無設定.
     *
     * @param enableFlag true/false(true:Nullを許可する)
     */
    public void setElementNullable(boolean enableFlag) {
        this.isElementNullable = enableFlag;
    }

    /**
     * List評価では評価クラスが指定されない場合、評価対象はすべてすり抜ける.<br/>
     * 要素データのみに対して評価処理を行うための評価クラスを追加する.
     *
     * @param inputValidator 要素評価クラス
     */
    public void setElementValidator(PPLoggerAbstDataValidator inputValidator) {
        this.elementValidator = inputValidator;
    }

    /**
     * 設定された要素数を超える場合にエラーのException設定.
     *
     * @param inputMaxElementCount 最大要素数/バイナリ
     */
    public void setListElementMaxRange(int inputMaxElementCount) {
        // A negative argument disables the check and keeps the previous bound unused, while zero
        // or more enables it.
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
     *
     * @param inputMinimumElementCount 最小要素数/バイナリ
     */
    public void setListElementMinimumRange(int inputMinimumElementCount) {
        // Same rule as the maximum setter: negative disables the check, and zero or more sets the
        // bound.
        if (inputMinimumElementCount < 0) {
            // 0より小さい数は許可しない
            this.isCheckMinimumRange = false;

        } else {
            this.isCheckMinimumRange = true;
            this.minimumElementCount = inputMinimumElementCount;
        }
    }

    @Override
    public PPLoggerException validation(Object validationObject) {
        try {
            this.checkNonNullAndNullObject(validationObject);
            if (validationObject == null) {
                return null;
            }

            List castList = this.castListFromObject(validationObject);
            // Bounds are checked before elements, so a list of the wrong size is rejected without
            // looking at its contents.
            this.checkListMinimumElementCount(castList);
            this.checkListMaxElementCount(castList);

            this.checkElementType(castList);

        } catch (PPLoggerException e) {
            return e;

        } catch (Throwable e) {
            // Unexpected errors, for example one thrown by get() on the list, are wrapped with
            // errorName and returned.
            return PPLoggerExceptionFactory.generateException(e, errorName);
        }

        return null;
    }
}
