package jp.evvetro.android.logger.validation.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.regex.PatternSyntaxException;

import org.junit.Test;

import jp.evvetro.android.logger.error.exception.PPLoggerException;

public class PPLoggerListValidatorTest {

    /** Each element is checked by the element validator, whose failure is returned as is; size and null are checked by the list. */
    @Test
    public void elementFailureAndNullListAreReported() {
        PPLoggerStringValidator digits = new PPLoggerStringValidator("digit");
        digits.setStringPattern("[0-9]+");
        PPLoggerListValidator list = new PPLoggerListValidator("ids");
        list.setElementValidator(digits);
        list.setListElementMaxRange(2);

        assertNull(list.validation(Arrays.asList("12", "7")));
        PPLoggerException mismatch = list.validation(Arrays.asList("12", "1a"));
        assertEquals("digit", mismatch.getErrorName());
        assertEquals(PatternSyntaxException.class, rootCause(mismatch).getClass());
        assertEquals(IndexOutOfBoundsException.class, rootCause(list.validation(Arrays.asList("1", "2", "3"))).getClass());
        assertEquals(NullPointerException.class, rootCause(list.validation(null)).getClass());
    }

    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }
}
