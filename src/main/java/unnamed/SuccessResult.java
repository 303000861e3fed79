/*
 * Success result that always holds the empty data map, so every instance equals every other and
 * all share one hash.
 */
package unnamed;

public final class SuccessResult extends Result {

    public final DataMap2 outputData;

    public SuccessResult() {
        this.outputData = DataMap2.EMPTY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof stops other Result types from
        // equalling this one.
        if (obj == null || SuccessResult.class != obj.getClass()) {
            return false;
        }
        SuccessResult successResult = (SuccessResult) obj;
        if (!this.outputData.equals(successResult.outputData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixing in the class name's hash keeps this hash apart from other classes' hashes over
        // the same data.
        return (SuccessResult.class.getName().hashCode() * 31) + this.outputData.hashCode();
    }

    @Override
    public final String toString() {
        return "Success {mOutputData=" + this.outputData + '}';
    }
}
