package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

// Kinds/members of WrapperListSerializer that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole serializer: only TypedFactory kind 17 returned it, and no file makes that kind; ListWrapperDescriptor,
// WrappedList, SerializerSingletons and DescriptorHolder are in no file.)
final class WrapperListSerializerUnreached implements ValueSerializer {
    public static final WrapperListSerializer INSTANCE = new WrapperListSerializer();
    public static final ListWrapperDescriptor DESCRIPTOR = ListWrapperDescriptor.INSTANCE;

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        FormatChecks.checkDecoder(decoder);
        // Elements are decoded one by one with SerializerSingletons.INSTANCE, and the list is then
        // wrapped.
        List list = (List) new RepeatedFieldAdapter(SerializerSingletons.INSTANCE, (byte) 0).decode(decoder);
        return new WrappedList(list);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        Collection collection = (WrappedList) obj;
        FormatChecks.checkEncoder(encoder);
        ValueSerializer serializer = SerializerSingletons.INSTANCE;
        DescriptorHolder descriptorHolder = new DescriptorHolder(Objects.requireNonNull(serializer.getDescriptor()), (byte) 1);
        // The size is read once and next() is called exactly that many times. The collection must
        // not change while it is being encoded.
        int size = collection.size();
        CompositeValueEncoder compositeEncoder = encoder.begin(descriptorHolder);
        Iterator it = collection.iterator();
        for (int i = 0; i < size; i++) {
            ElementEncoder elementEncoder = (ElementEncoder) compositeEncoder;
            elementEncoder.encodeElement(descriptorHolder, i, serializer, it.next());
        }
        // end is called once, after every element, to close the composite started by begin.
        compositeEncoder.end(descriptorHolder);
    }
}
