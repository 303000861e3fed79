/*
 * Reports a media parse failure together with the sniff failures passed in, held as a FrozenList.
 */
package unnamed;

import java.util.AbstractCollection;

public final class SniffFailureException extends MediaParseException {
    public final FrozenList sniffFailures;

    public SniffFailureException(String str, ProductTypeHolder failures) {
        super(str, null, false, 1);
        this.sniffFailures = FrozenList.copyOf(failures);
    }

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        AbstractCollection sniffFailures = this.sniffFailures;
        // The failures are appended after a newline only when the list is non-empty; otherwise the
        // plain message is returned.
        return sniffFailures.isEmpty() ? message : new StringBuilder(message).append("\nsniff failures: ").append(sniffFailures).toString();
    }
}
