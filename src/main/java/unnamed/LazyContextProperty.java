/*
 * Supplies a lazily built, once-only store for a Context through Kotlin property delegation. The
 * first getValue call takes the application context, asks the initializer for the list of
 * migrations, and builds a FileStorage-backed DataStore from those migrations, the serializer and
 * the scope, wrapped twice in StoreHolder. Later calls return the cached holder, and
 * double-checked locking on the volatile field and the lock object keeps two concurrent first
 * reads from building two stores.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class LazyContextProperty implements ReadOnlyProperty {
    public final Function1 initializer;
    public final StoreSerializer serializer;
    public final ScopeContextProvider scope;
    public final String prefsName;
    public volatile StoreHolder cachedValue;
    public final Object lock;

    public LazyContextProperty(String prefsName, StoreSerializer serializer, Function1 initializer, ScopeContextProvider scope) {
        this.prefsName = prefsName;
        this.serializer = serializer;
        this.initializer = initializer;
        this.scope = scope;
        this.lock = new Object();
    }

    @Override
    public final Object getValue(Object thisRef, KProperty property) {
        // thisRef must be a Context; any other receiver throws ClassCastException.
        Context context = (Context) thisRef;
        // Reading the volatile field once into a local lets every call after initialisation return
        // without taking the lock.
        StoreHolder cachedValue = this.cachedValue;
        if (cachedValue != null) {
            return cachedValue;
        }
        synchronized (this.lock) {
            if (this.cachedValue == null) {
                // The cached store is built from the application context, not from the receiver
                // passed in.
                Context applicationContext = context.getApplicationContext();
                List migrations = (List) this.initializer.invoke(applicationContext);
                ContextFileProducer fileProducer = new ContextFileProducer(applicationContext, this, (byte) 4);
                Object storageLock = FileStorage.sharedLock;
                FileStorage storage = new FileStorage(PreferencesSerializer.INSTANCE, FileSystemProvider.INSTANCE, new FunctionWrapper((byte) 17, fileProducer));
                List migrationTasks = CollectionsKt.listOf(new SuspendTask(migrations, null, (byte) 9));
                this.cachedValue = new StoreHolder(new StoreHolder(new DataStore(storage, migrationTasks, this.serializer, this.scope)));
            }
            return this.cachedValue;
        }
    }
}
