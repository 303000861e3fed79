package unnamed;

/**
 * Holds either a result with its handler or an error, never both; handled starts false in both
 * forms.
 */
public final class Outcome {
    
    public final Object result;
    public final ResultHandler callback;
    public final ResponseError error;
    public boolean handled;
    
    public Outcome(final Object result, final ResultHandler callback) {
        this.handled = false;
        this.result = result;
        this.callback = callback;
        this.error = null;
    }
    
    public Outcome(final ResponseError error) {
        this.handled = false;
        this.result = null;
        this.callback = null;
        this.error = error;
    }
}
