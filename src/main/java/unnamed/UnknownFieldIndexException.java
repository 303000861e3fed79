/*
 * Exception whose message names the unknown field index it was given.
 */
package unnamed;

public final class UnknownFieldIndexException extends BaseException {
    public UnknownFieldIndexException(int i) {
        super(TextHelper.concat(i, "An unknown field for index "));
    }
}
