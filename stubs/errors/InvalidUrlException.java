// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a URL that cannot be built.
package errors;

public class InvalidUrlException extends Exception {
    public InvalidUrlException(String message) {
        super(message);
    }
}
