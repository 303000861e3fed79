/*
 * Exposes one of two static JavaDataStorage methods as a Kotlin one-argument function bound to the
 * stored storage. Type 0 passes the argument to b as a StorageRequest. Any other type passes it to
 * a as a Context.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.datastorage.JavaDataStorage;

import kotlin.jvm.functions.Function1;

public final class StorageCallback implements Function1
{
    public final byte type;
    public final JavaDataStorage storage;
    
    public StorageCallback(final JavaDataStorage storage, final byte type) {
        this.type = type;
        this.storage = storage;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.type) {
            default: {
                return JavaDataStorage.a(this.storage, (Context)o);
            }
            case 0: {
                return JavaDataStorage.b(this.storage, (StorageRequest)o);
            }
        }
    }
}
