/*
 * Tree decoder over an element array that hands out indices in order, names each element by its
 * decimal index, and parses that name back to fetch the element.
 */
package unnamed;

/*
 * Cursor that walks the elements of a list one by one.
 */
public final class ListCursor extends AbstractTreeDecoder {

    public final ElementArray items;
    public final int count;

    public int index;

    public ListCursor(ClassSerializerContext json, ElementArray items) {
        super(json, null);
        this.items = items;
        count = items.elements.size();
        index = -1;
    }

    @Override
	public final String elementName(SerialDescriptor descriptor, int index) {
        return String.valueOf(index);
    }

    @Override
    public final TreeElement currentObject() {
        return items;
    }

    @Override
    public final TreeElement currentElement(String tag) {
        // `tag` is incremental string integer set by `elementName`
        return (TreeElement) items.elements.get(Integer.parseInt(tag));
    }

    @Override
    public final int decodeElementIndex(SerialDescriptor descriptor) {
        int i = index;
        // With count 3, calls return 0, 1, 2 and then -1; an empty list returns -1 on the first
        // call since -1 >= -1.
        if (i >= count - 1) return -1;
        index = index + 1;
        return index;
    }
}
