/*
 * Status value whose text is IN_PROGRESS for code 0 and SUCCESS for any other code, such as 1 or
 * -1.
 */
package unnamed;

public final class TaskStatus extends StorageUtil {
    public final byte statusCode;

    public TaskStatus(byte statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public final String toString() {
        switch (this.statusCode) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
