/*
 * Serializes maps, with the byte kind choosing the map class: kind 0 works with HashMap and kind 1
 * with LinkedHashMap. The constructor builds a MapDescriptor named for that class from the key and
 * value serializers' descriptors, and the overrides create, size, iterate and cast maps of that
 * class for MapSerializerBase.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapAdapter extends MapSerializerBase {
    public final byte kind;
    public final MapDescriptor mapDescriptor;

    /**
     * The getClass calls act as null checks, so a null serializer or descriptor throws
     * NullPointerException before the descriptor is built.
     */
    public MapAdapter(Serializer serializer, Serializer serializer2, byte b) {
        super(serializer, serializer2);
        this.kind = b;
        switch (b) {
            case 1:
                serializer.getClass();
                serializer2.getClass();
                SerialDescriptor descriptor = serializer.getDescriptor();
                SerialDescriptor descriptor2 = serializer2.getDescriptor();
                descriptor.getClass();
                descriptor2.getClass();
                this.mapDescriptor = new MapDescriptor("kotlin.collections.LinkedHashMap", descriptor, descriptor2);
                return;
            default:
                serializer.getClass();
                serializer2.getClass();
                SerialDescriptor descriptor3 = serializer.getDescriptor();
                SerialDescriptor descriptor4 = serializer2.getDescriptor();
                descriptor3.getClass();
                descriptor4.getClass();
                this.mapDescriptor = new MapDescriptor("kotlin.collections.HashMap", descriptor3, descriptor4);
                return;
        }
    }

    @Override // unnamed.MapSerializerBase
    public final int estimateSize(Object obj) {
        switch (this.kind) {
            case 0:
                HashMap hashMap = (HashMap) obj;
                hashMap.getClass();
                return hashMap.size() * 2;
            default:
                LinkedHashMap linkedHashMap = (LinkedHashMap) obj;
                linkedHashMap.getClass();
                return linkedHashMap.size() * 2;
        }
    }

    @Override // unnamed.MapSerializerBase
    public final Iterator entryIterator(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                map.getClass();
                return map.entrySet().iterator();
            default:
                Map map2 = (Map) obj;
                map2.getClass();
                return map2.entrySet().iterator();
        }
    }

    @Override // unnamed.MapSerializerBase
    public final int size(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                map.getClass();
                return map.size();
            default:
                Map map2 = (Map) obj;
                map2.getClass();
                return map2.size();
        }
    }

    @Override // unnamed.MapSerializerBase
    public final Object unwrap(Object obj) {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        byte b = this.kind;
        return this.mapDescriptor;
    }

    @Override // unnamed.MapSerializerBase
    public final Object asMap(Object obj) {
        switch (this.kind) {
            case 0:
                HashMap hashMap = (HashMap) obj;
                hashMap.getClass();
                return hashMap;
            default:
                LinkedHashMap linkedHashMap = (LinkedHashMap) obj;
                linkedHashMap.getClass();
                return linkedHashMap;
        }
    }

    @Override // unnamed.MapSerializerBase
    public final Object createMap() {
        switch (this.kind) {
            case 0:
                return new HashMap();
            default:
                return new LinkedHashMap();
        }
    }
}
