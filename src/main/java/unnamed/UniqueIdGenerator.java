/*
 * Produces string ids made of an optional numeric prefix plus a counter that starts at baseId and
 * grows by step on each generateNewId call; Integer.MIN_VALUE marks both "no prefix" and "no id
 * yet".
 */
package unnamed;

public final class UniqueIdGenerator {
    public final int baseId;
    public int currentId;
    public String id;
    public final String prefix;
    public final short step;

    public UniqueIdGenerator(int baseId, int step) {
        this(Integer.MIN_VALUE, baseId, step);
    }

    public UniqueIdGenerator(int prefix, int baseId, int step) {
        String prefix2;
        if (prefix != Integer.MIN_VALUE) {
            prefix2 = prefix + "/";
        } else {
            prefix2 = "";
        }
        this.prefix = prefix2;
        this.baseId = baseId;
        // step is narrowed to short, so values outside its range wrap, e.g. 40000 becomes -25536.
        this.step = (short) step;
        this.currentId = Integer.MIN_VALUE;
        this.id = "";
    }

    public final void generateNewId() {
        int oldCurrentId = this.currentId;
        if (oldCurrentId == Integer.MIN_VALUE) {
            this.currentId = this.baseId;
        } else {
            this.currentId = oldCurrentId + this.step;
        }
        // With prefix 3, base 10 and step 5, ids run "3/10", "3/15", "3/20".
        this.id = this.prefix + this.currentId;
    }

    public final void checkIdGenerated() {
        if (this.currentId == Integer.MIN_VALUE) {
            MultiHandler.throwIllegalState("generateNewId() must be called before retrieving ids.");
        }
    }
}
