/*
 * Collects named elements in registration order, keeping names, descriptors, values and flags in
 * parallel lists and refusing a name that is already registered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ElementRegistry {
    public final String name;
    /**
     * Starts as an empty list and is not touched by registerElement.
     */
    public List entries;
    public final ArrayList nameOrder;
    public final HashSet nameSet;
    public final ArrayList elements;
    public final ArrayList values;
    public final ArrayList flags;

    public ElementRegistry(String name) {
        this.name = name;
        this.entries = CollectionsKt.emptyList();
        this.nameOrder = new ArrayList();
        this.nameSet = new HashSet();
        this.elements = new ArrayList();
        this.values = new ArrayList();
        this.flags = new ArrayList();
    }

    /**
     * Each accepted element adds one entry to all four lists, so index i refers to the same
     * element in each; values gets an empty list and flags false.
     */
    public static void registerElement(ElementRegistry builder, String elementName, SerialDescriptor descriptor) {
        List emptyList = CollectionsKt.emptyList();
        // These getClass calls throw NullPointerException for a null builder or descriptor before
        // anything is added.
        builder.getClass();
        descriptor.getClass();
        emptyList.getClass();
        if (builder.nameSet.add(elementName)) {
            builder.nameOrder.add(elementName);
            builder.elements.add(descriptor);
            builder.values.add(emptyList);
            builder.flags.add(Boolean.valueOf(false));
            return;
        }
        // A duplicate name leaves all lists unchanged; the error message ends with the registry
        // name.
        WindowInsetsPaddingListener.throwIllegalArgumentFromBuilderString(StringUtils2.concatParts("Element with name '", elementName, "' is already registered in "), builder.name);
    }
}
