package jp.evvetro.android.e.a;

/**
 * Turns a caught failure into the text the SDK's error report carries: the failure's class and
 * message (written from its callers, which hand the result to ErrorReporter.report; the text's
 * form is chosen here).
 */
public final class ErrorConverter {

    private ErrorConverter() {
    }

    public static String convert(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }
}
