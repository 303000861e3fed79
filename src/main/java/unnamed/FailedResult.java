/*
 * Result marker whose only behavior is printing as the text "Failed".
 */
package unnamed;

public class FailedResult {
    @Override // java.lang.Object
    public String toString() {
        return "Failed";
    }
}
