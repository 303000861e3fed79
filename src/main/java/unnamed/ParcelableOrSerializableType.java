/*
 * Bundle value type for a class that must implement Parcelable or Serializable; it reads values
 * back with Bundle.get and writes each through whichever of the two interfaces the value
 * implements. Two instances are equal exactly when they wrap the same class.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class ParcelableOrSerializableType extends BundleValueType {
    public final Class type;


    public ParcelableOrSerializableType(Class type) {
        super(true);
        // Classes implementing neither interface are refused at construction.
        if (Parcelable.class.isAssignableFrom(type) || Serializable.class.isAssignableFrom(type)) {
            this.type = type;
        } else {
            DispatchHelper.throwIllegalArgument(type, " does not implement Parcelable or Serializable.");
            throw null;
        }
    }

    @Override 
    public final Object get(Bundle bundle, String str) {
        return bundle.get(str);
    }

    @Override 
    public final Object getDefaultValue(String str) {
        throw new UnsupportedOperationException("Parcelables don't support default values.");
    }

    @Override 
    public final String getTypeName() {
        return this.type.getName();
    }

    @Override 
    public final void put(Bundle bundle, String str, Object obj) {
        // cast throws ClassCastException for a non-null value of another class; null passes and is
        // stored through putParcelable.
        this.type.cast(obj);
        // Parcelable is tested first, so a value implementing both is stored as a Parcelable.
        if (obj == null || (obj instanceof Parcelable)) {
            bundle.putParcelable(str, (Parcelable) obj);
        } else if (obj instanceof Serializable) {
            bundle.putSerializable(str, (Serializable) obj);
        }
    }

    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> otherClass = obj.getClass();
        if (ParcelableOrSerializableType.class != otherClass) {
            return false;
        }
        return this.type.equals(((ParcelableOrSerializableType) obj).type);
    }

    @Override 
    public final int hashCode() {
        return this.type.hashCode();
    }
}
