/*
 * A failure result whose output is always the shared DataMap2.INSTANCE. Equality and hashing go by
 * exact class and that output data.
 */
package unnamed;

public final class FailureResult extends ResultBase {
    public final DataMap2 outputData;

    public FailureResult() {
        super();
        outputData = DataMap2.INSTANCE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (Object) getClass() != o.getClass()) return false;

        FailureResult that = (FailureResult) o;
        if (!outputData.equals(that.outputData)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixing in the class-name hash keeps this hash apart from other result classes that carry
        // the same output data.
        return (FailureResult.class.getName().hashCode() * 31) + outputData.hashCode();
    }

    @Override
    public String toString() {
        return "Failure " + "{mOutputData=" + outputData + "}";
    }
}
