/*
 * Composite key of up to three classes. equals and hashCode both allow a null third class, but
 * they dereference the first two, so those must be non-null before the key is compared or hashed.
 */
package unnamed;

public final class MultiClassKey {
    public Class firstClass;
    public Class secondClass;
    public Class thirdClass;

    public MultiClassKey(Class cls, Class cls2, Class cls3) {
        this.firstClass = cls;
        this.secondClass = cls2;
        this.thirdClass = cls3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiClassKey.class != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        if (!this.firstClass.equals(multiClassKey.firstClass)) {
            return false;
        }
        if (this.secondClass.equals(multiClassKey.secondClass) && ComparisonStrings.equalsNullSafe(this.thirdClass, multiClassKey.thirdClass)) {
            return true;
        }
        return false;
    }

    /**
     * Example: with hashes f, s and t the result is (s + 31f) * 31 + t, and a null third class
     * adds 0.
     */
    public final int hashCode() {
        int thirdHash;
        int result = (this.secondClass.hashCode() + this.firstClass.hashCode() * 31) * 31;
        Class cls = this.thirdClass;
        if (cls != null) {
            thirdHash = cls.hashCode();
        } else {
            thirdHash = 0;
        }
        return result + thirdHash;
    }

    /**
     * The third class is left out of the text.
     */
    public final String toString() {
        return "MultiClassKey{first=" + this.firstClass + ", second=" + this.secondClass + '}';
    }

    /**
     * Leaves all three fields null; first and second must be set before the key is hashed or
     * compared.
     */
    public MultiClassKey() {
    }
}
