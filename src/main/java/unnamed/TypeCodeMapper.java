/*
 * Holds an int typeCode and translates a few known codes into other values through getMappedCode.
 * For example, 2 gives 10 and 23 gives 15, while any unlisted code gives 0.
 */
package unnamed;

public final class TypeCodeMapper {

    public int typeCode;

    public TypeCodeMapper(int typeCode, TypeCodeSource source) {
        // getClass serves only as a null check; source is not kept.
        source.getClass();
        this.typeCode = typeCode;
    }

    public int getMappedCode() {
        switch (typeCode) {
            case 2:
                return 10;
            case 5:
                return 11;
            case 23:
                return 15;
            case 22:
                return 1073741824;
            case 29:
                return 12;
            case 42:
                return 16;
            default:
                return 0;
        }
    }

    public TypeCodeMapper() {
        // -1 matches no case, so getMappedCode returns 0.
        typeCode = -1;
    }

    public TypeCodeMapper(int typeCode) {
        this.typeCode = typeCode;
    }

    public TypeCodeMapper(int first, int second) {}
}
