/*
 * Navigation argument type for arrays of a Serializable class, stored in a Bundle through
 * putSerializable. The constructor resolves the array class once. put checks values against that
 * class, and equality and hashing rest on it alone. parseValue always throws, since arrays take no
 * default value.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

public final class SerializableArrayArgType extends NavArgType {
    public final Class componentClass;

    public SerializableArrayArgType(Class cls) {
        super(true);
        if (!Serializable.class.isAssignableFrom(cls)) {
            DispatchHelper.throwIllegalArgument(cls, " does not implement Serializable.");
            throw null;
        }
        try {
            // Builds the array class from the element name, e.g. a.b.Item gives "[La.b.Item;", the
            // class of Item[]; componentClass and getTypeName therefore refer to the array type.
            this.componentClass = Class.forName("[L" + cls.getName() + ";");
        } catch (ClassNotFoundException e) {
            Logger3.log(e);
            throw null;
        }
    }

    @Override // unnamed.NavArgType
    public final Object get(Bundle bundle, String key) {
        return (Serializable[]) ((Serializable[]) bundle.get(key));
    }

    @Override // unnamed.NavArgType
    public final String getTypeName() {
        return this.componentClass.getName();
    }

    @Override // unnamed.NavArgType
    public final Object parseValue(String value) {
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    @Override // unnamed.NavArgType
    public final void put(Bundle bundle, String key, Object obj) {
        Serializable[] serializables = (Serializable[]) obj;
        // A Serializable[] whose runtime type is not that array class throws ClassCastException
        // here, before anything is put.
        this.componentClass.cast(serializables);
        bundle.putSerializable(key, serializables);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SerializableArrayArgType.class != obj.getClass()) {
            return false;
        }
        return this.componentClass.equals(((SerializableArrayArgType) obj).componentClass);
    }

    @Override
    public final int hashCode() {
        return this.componentClass.hashCode();
    }
}
