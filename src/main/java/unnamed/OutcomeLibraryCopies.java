package unnamed;

/*
 * Library copy moved unchanged out of the build: Volley's Response (the parsed result with its cache
 * entry, or the error). Volley is on the class path whole and no file uses this copy.
 */
/**
 * Holds either a result with its handler or an error, never both; handled starts false in both
 * forms.
 */
final class OutcomeLibraryCopies {
    
    public final Object result;
    public final ResultHandler callback;
    public final ResponseError error;
    public boolean handled;
    
    public OutcomeLibraryCopies(final Object result, final ResultHandler callback) {
        this.handled = false;
        this.result = result;
        this.callback = callback;
        this.error = null;
    }
    
    public OutcomeLibraryCopies(final ResponseError error) {
        this.handled = false;
        this.result = null;
        this.callback = null;
        this.error = error;
    }
}
