/*
 * Pairs an immutable list made from the holder's elements with an int index array. All three
 * branches of the byte switch run the same assignments, so the flag never changes the result.
 */
package unnamed;

public final class IndexedSelection {
    public final ImmutableList selection;
    public final int[] columnIndices;

    public IndexedSelection(ProductTypeHolder productTypeHolder, int[] iArr, byte b) {
        switch (b) {
            case 1:
                this.selection = ImmutableList.copyOfCollection(productTypeHolder);
                // The int array is stored by reference.
                this.columnIndices = iArr;
                return;
            case 2:
                this.selection = ImmutableList.copyOfCollection(productTypeHolder);
                this.columnIndices = iArr;
                return;
            default:
                this.selection = ImmutableList.copyOfCollection(productTypeHolder);
                this.columnIndices = iArr;
                return;
        }
    }
}
