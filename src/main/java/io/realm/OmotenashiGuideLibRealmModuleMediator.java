/*
 * Copies model objects into a realm and builds column-key tables, detached copies, name lookups
 * and row-bound objects for sixteen model classes, picking the code for each class through chains
 * of class-equality tests. Each chain that dispatches on a class ends by throwing
 * RealmProxyMediator.getMissingProxyClassException for a class it does not list, so every chain
 * has to name the same classes as MODEL_CLASSES. copyOrUpdate and newInstance construct objects
 * through the thread-local BaseRealm.objectContext, which is set with realm, row and column info
 * right before a constructor runs and cleared right after. copyOrUpdate and createDetachedCopy
 * share a caller-supplied HashMap across nested calls, so an object reached twice in one call is
 * handled once.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.dalratix.omotenashiguidelib.resources.AnnounceTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.Asset;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.ChannelCategory;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.IconInformation;
import jp.co.dalratix.omotenashiguidelib.resources.Preset;
import jp.co.dalratix.omotenashiguidelib.resources.PresetTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.ResourceInfo;
import jp.co.dalratix.omotenashiguidelib.resources.Routing;
import jp.co.dalratix.omotenashiguidelib.resources.SupportStatus;
import jp.co.dalratix.omotenashiguidelib.resources.TriggerPayload;
import jp.co.dalratix.omotenashiguidelib.resources.UpdateGroupVersion;
import jp.co.dalratix.omotenashiguidelib.resources.UserLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.UserPreset;

/**
 * Implements the RealmProxyMediator callbacks with one explicit branch per model class and keeps
 * no instance state. The data it shares across calls are the static MODEL_CLASSES set, the c
 * fields it reads from other classes, the thread-local object context it sets and clears, and the
 * cache maps that callers pass in.
 */
@RealmModule
class OmotenashiGuideLibRealmModuleMediator extends RealmProxyMediator {
    /**
     * The model classes this module serves, fixed when the class loads and exposed read-only
     * through getModelClasses(). The same sixteen classes must appear in every dispatch chain
     * below.
     */
    public static final Set MODEL_CLASSES;

    static {
        // Sized for the sixteen classes added below. A set has no order, so the order of these add
        // calls has no effect on lookups or on the other methods, which run their own chains of
        // tests.
        HashSet modelClasses = new HashSet(16);
        modelClasses.add(Content.class);
        modelClasses.add(ChannelCategory.class);
        modelClasses.add(SupportStatus.class);
        modelClasses.add(UserPreset.class);
        modelClasses.add(ResourceInfo.class);
        modelClasses.add(Channel.class);
        modelClasses.add(UserLanguage.class);
        modelClasses.add(ContentLanguage.class);
        modelClasses.add(Asset.class);
        modelClasses.add(IconInformation.class);
        modelClasses.add(UpdateGroupVersion.class);
        modelClasses.add(PresetTemplate.class);
        modelClasses.add(Preset.class);
        modelClasses.add(AnnounceTemplate.class);
        modelClasses.add(TriggerPayload.class);
        modelClasses.add(Routing.class);
        // The set is wrapped as unmodifiable, so callers of getModelClasses() cannot add or remove model
        // classes.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Takes no arguments and sets nothing; each overridden method works from its parameters, the
     * static set and the realm's schema.
     */
    public OmotenashiGuideLibRealmModuleMediator() {
    }

    /**
     * Returns the object that stands for obj inside realm. A managed, unfrozen object whose realm
     * is at the same path on the same thread comes back unchanged. Otherwise a copy already in
     * cache is reused, the row with the same key is overwritten when update is true and such a row
     * exists, or a new row is inserted. cache maps each source object to its copy for the whole
     * top-level call, and flags is handed to each OsObjectBuilder. A managed object from another
     * thread raises IllegalArgumentException before anything is written.
     */
    @Override
    public final RealmModel copyOrUpdate(Realm realm, RealmModel obj, boolean update, HashMap cache, Set flags) {
        RealmConfiguration config = realm.getConfiguration();
        // Compared with the thread id of the realm that owns a managed source object; a mismatch
        // throws before the cache or any table is touched.
        long threadId = realm.threadId;
        // The schema supplies both the per-class column info, whose fields were filled by
        // createColumnInfo, and the tables that are searched and written below.
        RealmSchema schema = realm.getSchema();
        // A proxy instance is a subclass of its model class
        Class clazz = obj instanceof RealmObjectProxy ? obj.getClass().getSuperclass() : obj.getClass();
        // result is cast and returned at the end; each path that returns either assigns it
        // directly or leaves one of the labelled blocks so that it is assigned right after that
        // block.
        RealmObject result;
        // Three nested labelled blocks decide how result is set. break resolved keeps result as
        // already assigned; break created leaves the two inner blocks and takes createdObject;
        // break updated, or falling off the end of the updated block, takes updatedObject.
        // Example: an update of an existing ChannelCategory row ends with break updated, so result
        // becomes the object that was built on that row.
        resolved: {
            RealmObject createdObject;
            created: {
                RealmObject updatedObject;
                updated: {
                    // The chain opens with a negated test: Content skips the whole chain and is
                    // handled after it, inside the updated block, while each other class takes a
                    // branch that either leaves a labelled block early or reaches the break
                    // resolved at the end of the chain.
                    if (!clazz.equals(Content.class)) {
                        if (clazz.equals(ChannelCategory.class)) {
                            // Column keys for ChannelCategory. As filled in createColumnInfo, e is
                            // the uuid column, used both to find an existing row and as the first
                            // value written, and f is the json column.
                            t0_2 columnInfo = (t0_2) schema.getColumnInfo(ChannelCategory.class);
                            ChannelCategory category = (ChannelCategory) obj;
                            result = category;
                            OsObjectSchemaInfo objectSchemaInfo = w0_2.c;
                            // Only unfrozen proxies get the thread and path checks; a frozen
                            // object or a plain model instance goes straight to the cache lookup
                            // and the copy steps.
                            if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) result;
                                // A proxy whose realm is null is treated like any
                                // other object and copied.
                                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                    // A managed object may be passed in only from the thread that
                                    // owns this realm; throwing here stops the copy before any
                                    // write.
                                    if (otherRealm.threadId != threadId) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    // Same thread and same file path means the object already
                                    // lives here, so it is returned through break resolved with
                                    // result still holding obj. A managed object from a realm at
                                    // another path goes on and is copied like an unmanaged one.
                                    if (otherRealm.getPath().equals(realm.getPath())) {
                                        break resolved;
                                    }
                                }
                            }
                            // The thread-local context is read once here and used for the update
                            // lookup; the insert path below reads the holder again before it
                            // builds its object.
                            ThreadLocal contextHolder = BaseRealm.objectContext;
                            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                            // A hit means this source was already copied earlier in the same
                            // top-level call, for example through a link, and that copy is
                            // returned instead of writing the row a second time.
                            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                            if (cachedProxy != null) {
                                result = (ChannelCategory) cachedProxy;
                            } else {
                                // With update true, the source's uuid is searched for in the
                                // table, and only a hit keeps the update path. Example: a uuid
                                // found at row 7 builds an object on row 7 and caches it, then
                                // both columns are rewritten; a uuid that is not found yields -1,
                                // update turns false, and the insert path below runs.
                                if (update) {
                                    Table table = schema.getTable(ChannelCategory.class);
                                    // findFirstString searches column e, which createColumnInfo
                                    // bound to uuid, for the value read from the source object.
                                    long rowIndex = table.findFirstString(columnInfo.e, category.realmGet$uuid());
                                    if (rowIndex != -1L) {
                                        try {
                                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                                            List emptyList = Collections.EMPTY_LIST;
                                            // The context is set on the thread-local holder before
                                            // the proxy is constructed and cleared in the finally
                                            // block, even if construction throws. newInstance() uses the
                                            // same order. Constructing the proxy outside this
                                            // window would leave it unbound.
                                            objectContext.set(realm, row, columnInfo, false, emptyList);
                                            updatedObject = new w0_2();
                                            // The cache entry is added before the builder writes
                                            // the new values, so a later lookup for the same
                                            // source during this call returns this object.
                                            cache.put(result, updatedObject);
                                        } finally {
                                            objectContext.clear();
                                        }
                                    } else {
                                        // Turning update off makes the update test below fail, so
                                        // a key that matches no row leads to a fresh row instead
                                        // of an error.
                                        update = false;
                                        updatedObject = null;
                                    }
                                } else {
                                    updatedObject = null;
                                }
                                // The builder gathers the source's uuid and json and writes them
                                // over the row that matched; the uuid written is the same value
                                // that was searched for.
                                if (update) {
                                    Table table = schema.getTable(ChannelCategory.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, category.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, category.realmGet$json());
                                    // updateExistingTopLevelObject() writes the builder's values over the existing row. The
                                    // insert path below uses createNewObject() instead, which creates the row
                                    // and returns it.
                                    builder.updateExistingTopLevelObject();
                                    break updated;
                                }
                                // The cache is checked once more before inserting; an entry found
                                // here becomes result at the end of this else block, and no row is
                                // created.
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                if (cached == null) {
                                    Table table = schema.getTable(ChannelCategory.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, category.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, category.realmGet$json());
                                    // createNewObject inserts a row holding the two gathered
                                    // values and returns it; the object built on that row is what
                                    // the caller receives.
                                    UncheckedRow row = builder.createNewObject();
                                    // The holder is read again for the insert; set has to come
                                    // before the constructor and clear after it, the same order
                                    // the update path keeps.
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(ChannelCategory.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new w0_2();
                                    newContext.clear();
                                    // Cached after construction so that any later request for the
                                    // same source during this call reuses the new row.
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                result = (ChannelCategory) cached;
                            }
                        } else if (clazz.equals(SupportStatus.class)) {
                            // SupportStatus takes the same steps as ChannelCategory with its own
                            // column info and table: look up by uuid in column e, rewrite uuid and
                            // json when found, otherwise insert a two-column row.
                            o1_2 columnInfo = (o1_2) schema.getColumnInfo(SupportStatus.class);
                            SupportStatus status = (SupportStatus) obj;
                            result = status;
                            OsObjectSchemaInfo objectSchemaInfo = p1.c;
                            if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) result;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                    if (otherRealm.threadId != threadId) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.getPath().equals(realm.getPath())) {
                                        break resolved;
                                    }
                                }
                            }
                            ThreadLocal contextHolder = BaseRealm.objectContext;
                            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                            if (cachedProxy != null) {
                                result = (SupportStatus) cachedProxy;
                            } else {
                                if (update) {
                                    Table table = schema.getTable(SupportStatus.class);
                                    // Example: update true and a SupportStatus uuid already in the
                                    // table give a row index other than -1, so the object is built
                                    // on that row and cached before the write.
                                    long rowIndex = table.findFirstString(columnInfo.e, status.realmGet$uuid());
                                    if (rowIndex != -1L) {
                                        try {
                                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                                            List emptyList = Collections.EMPTY_LIST;
                                            objectContext.set(realm, row, columnInfo, false, emptyList);
                                            updatedObject = new p1();
                                            cache.put(result, updatedObject);
                                        } finally {
                                            objectContext.clear();
                                        }
                                    } else {
                                        // A missing uuid clears update here too, so the same call
                                        // inserts instead of updating.
                                        update = false;
                                        updatedObject = null;
                                    }
                                } else {
                                    updatedObject = null;
                                }
                                if (update) {
                                    Table table = schema.getTable(SupportStatus.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, status.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, status.realmGet$json());
                                    builder.updateExistingTopLevelObject();
                                    break updated;
                                }
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                if (cached == null) {
                                    Table table = schema.getTable(SupportStatus.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, status.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, status.realmGet$json());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(SupportStatus.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new p1();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                result = (SupportStatus) cached;
                            }
                        } else if (clazz.equals(UserPreset.class)) {
                            // UserPreset repeats the uuid-keyed pattern: the thread and path
                            // checks, one uuid lookup when update is true, and a two-column write
                            // of uuid and json on either path.
                            u0_2 columnInfo = (u0_2) schema.getColumnInfo(UserPreset.class);
                            UserPreset preset = (UserPreset) obj;
                            result = preset;
                            OsObjectSchemaInfo objectSchemaInfo = v0_2.c;
                            if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) result;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                    if (otherRealm.threadId != threadId) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.getPath().equals(realm.getPath())) {
                                        break resolved;
                                    }
                                }
                            }
                            ThreadLocal contextHolder = BaseRealm.objectContext;
                            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                            if (cachedProxy != null) {
                                result = (UserPreset) cachedProxy;
                            } else {
                                if (update) {
                                    Table table = schema.getTable(UserPreset.class);
                                    // The search key is the UserPreset's uuid read from the
                                    // source, matched against column e.
                                    long rowIndex = table.findFirstString(columnInfo.e, preset.realmGet$uuid());
                                    if (rowIndex != -1L) {
                                        try {
                                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                                            List emptyList = Collections.EMPTY_LIST;
                                            objectContext.set(realm, row, columnInfo, false, emptyList);
                                            updatedObject = new v0_2();
                                            cache.put(result, updatedObject);
                                        } finally {
                                            objectContext.clear();
                                        }
                                    } else {
                                        update = false;
                                        updatedObject = null;
                                    }
                                } else {
                                    updatedObject = null;
                                }
                                if (update) {
                                    Table table = schema.getTable(UserPreset.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, preset.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, preset.realmGet$json());
                                    builder.updateExistingTopLevelObject();
                                    break updated;
                                }
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                if (cached == null) {
                                    Table table = schema.getTable(UserPreset.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, preset.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, preset.realmGet$json());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(UserPreset.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new v0_2();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                result = (UserPreset) cached;
                            }
                        } else if (clazz.equals(ResourceInfo.class)) {
                            // ResourceInfo is keyed by name rather than uuid: createColumnInfo
                            // binds column e to name, so the lookup below matches on the name
                            // string.
                            k1_2 columnInfo = (k1_2) schema.getColumnInfo(ResourceInfo.class);
                            ResourceInfo info = (ResourceInfo) obj;
                            result = info;
                            OsObjectSchemaInfo objectSchemaInfo = l1.c;
                            if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) result;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                    if (otherRealm.threadId != threadId) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.getPath().equals(realm.getPath())) {
                                        break resolved;
                                    }
                                }
                            }
                            ThreadLocal contextHolder = BaseRealm.objectContext;
                            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                            if (cachedProxy != null) {
                                result = (ResourceInfo) cachedProxy;
                            } else {
                                if (update) {
                                    Table table = schema.getTable(ResourceInfo.class);
                                    // Example: with update true and a name that an existing row
                                    // holds, rowIndex points at that row and all five columns are
                                    // rewritten; with an unknown name the search gives -1 and a
                                    // new row holding all five is inserted.
                                    long rowIndex = table.findFirstString(columnInfo.e, info.realmGet$name());
                                    if (rowIndex != -1L) {
                                        try {
                                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                                            List emptyList = Collections.EMPTY_LIST;
                                            objectContext.set(realm, row, columnInfo, false, emptyList);
                                            updatedObject = new l1();
                                            cache.put(result, updatedObject);
                                        } finally {
                                            objectContext.clear();
                                        }
                                    } else {
                                        update = false;
                                        updatedObject = null;
                                    }
                                } else {
                                    updatedObject = null;
                                }
                                if (update) {
                                    Table table = schema.getTable(ResourceInfo.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, info.realmGet$name());
                                    builder.addString(columnInfo.f, info.realmGet$type());
                                    // size is the only column written with addInteger(); the other
                                    // ResourceInfo columns go through addString().
                                    builder.addInteger(columnInfo.g, info.realmGet$size());
                                    builder.addString(columnInfo.h, info.realmGet$timestamp());
                                    builder.addString(columnInfo.i, info.realmGet$hashString());
                                    builder.updateExistingTopLevelObject();
                                    break updated;
                                }
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                if (cached == null) {
                                    Table table = schema.getTable(ResourceInfo.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    // The insert path writes the same five columns in the same
                                    // order as the update path, so a column added to ResourceInfo
                                    // needs a matching call on both paths.
                                    builder.addString(columnInfo.e, info.realmGet$name());
                                    builder.addString(columnInfo.f, info.realmGet$type());
                                    builder.addInteger(columnInfo.g, info.realmGet$size());
                                    builder.addString(columnInfo.h, info.realmGet$timestamp());
                                    builder.addString(columnInfo.i, info.realmGet$hashString());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(ResourceInfo.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new l1();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                result = (ResourceInfo) cached;
                            }
                        } else if (clazz.equals(Channel.class)) {
                            // Channel uses the uuid-keyed, two-column pattern with the same thread
                            // and path checks as the branches above.
                            x0_2 columnInfo = (x0_2) schema.getColumnInfo(Channel.class);
                            Channel channel = (Channel) obj;
                            result = channel;
                            OsObjectSchemaInfo objectSchemaInfo = y0_2.c;
                            if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) result;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                    if (otherRealm.threadId != threadId) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.getPath().equals(realm.getPath())) {
                                        break resolved;
                                    }
                                }
                            }
                            ThreadLocal contextHolder = BaseRealm.objectContext;
                            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                            if (cachedProxy != null) {
                                result = (Channel) cachedProxy;
                            } else {
                                if (update) {
                                    Table table = schema.getTable(Channel.class);
                                    // The Channel lookup matches the source's uuid in column e; a
                                    // found row is rewritten with uuid and json, a missing one
                                    // leads to an insert.
                                    long rowIndex = table.findFirstString(columnInfo.e, channel.realmGet$uuid());
                                    if (rowIndex != -1L) {
                                        try {
                                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                                            List emptyList = Collections.EMPTY_LIST;
                                            objectContext.set(realm, row, columnInfo, false, emptyList);
                                            updatedObject = new y0_2();
                                            cache.put(result, updatedObject);
                                        } finally {
                                            objectContext.clear();
                                        }
                                    } else {
                                        update = false;
                                        updatedObject = null;
                                    }
                                } else {
                                    updatedObject = null;
                                }
                                if (update) {
                                    Table table = schema.getTable(Channel.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, channel.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, channel.realmGet$json());
                                    builder.updateExistingTopLevelObject();
                                    break updated;
                                }
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                if (cached == null) {
                                    Table table = schema.getTable(Channel.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, channel.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, channel.realmGet$json());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(Channel.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new y0_2();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                result = (Channel) cached;
                            }
                        } else if (!clazz.equals(UserLanguage.class)) {
                            if (clazz.equals(ContentLanguage.class)) {
                                // ContentLanguage is not written in this method; the call to
                                // a1_2.d receives this method's realm, column info, update, cache
                                // and flags, and its return value becomes result, which then
                                // reaches the break resolved at the end of the chain.
                                result = a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), (ContentLanguage) obj, update,
                                        cache, flags);
                            } else {
                                // Asset differs from the branches above only in control flow: a
                                // cache hit leaves through break resolved at once, the lookup test
                                // is inverted, and a cache entry found just before insert is taken
                                // as createdObject.
                                if (clazz.equals(Asset.class)) {
                                    o0_2 columnInfo = (o0_2) schema.getColumnInfo(Asset.class);
                                    Asset asset = (Asset) obj;
                                    result = asset;
                                    OsObjectSchemaInfo objectSchemaInfo = r0.c;
                                    if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                        RealmObjectProxy proxy = (RealmObjectProxy) result;
                                        if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                            if (otherRealm.threadId != threadId) {
                                                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                            }
                                            if (otherRealm.getPath().equals(realm.getPath())) {
                                                break resolved;
                                            }
                                        }
                                    }
                                    ThreadLocal contextHolder = BaseRealm.objectContext;
                                    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                                    if (cachedProxy != null) {
                                        result = (Asset) cachedProxy;
                                        // Leaving here skips the lookup and the write, so an Asset
                                        // already copied in this call is not written twice.
                                        break resolved;
                                    }
                                    if (update) {
                                        Table table = schema.getTable(Asset.class);
                                        long rowIndex = table.findFirstString(columnInfo.e, asset.realmGet$uuid());
                                        // -1 means no row has this uuid; update is cleared so the
                                        // insert path runs in the same call.
                                        if (rowIndex == -1L) {
                                            updatedObject = null;
                                            update = false;
                                        } else {
                                            try {
                                                UncheckedRow row = table.getUncheckedRow(rowIndex);
                                                List emptyList = Collections.EMPTY_LIST;
                                                objectContext.set(realm, row, columnInfo, false, emptyList);
                                                updatedObject = new r0();
                                                cache.put(result, updatedObject);
                                            } finally {
                                                objectContext.clear();
                                            }
                                        }
                                    } else {
                                        updatedObject = null;
                                    }
                                    // Reached with update still true only when a row was found and
                                    // an object was built on it above.
                                    if (update) {
                                        Table table = schema.getTable(Asset.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                        builder.addString(columnInfo.e, asset.realmGet$uuid());
                                        builder.addByteArray(columnInfo.f, asset.realmGet$json());
                                        builder.updateExistingTopLevelObject();
                                        break updated;
                                    }
                                    RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                    if (cached != null) {
                                        // A cache entry found at this point is returned through
                                        // the created block instead of inserting a row.
                                        createdObject = (Asset) cached;
                                        break created;
                                    }
                                    // Insert path for Asset: gather uuid and json, create the row,
                                    // then construct the object on that row between a set and a
                                    // clear of the context.
                                    Table table = schema.getTable(Asset.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, asset.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, asset.realmGet$json());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(Asset.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new r0();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                // IconInformation takes the same flow as Asset, keyed by uuid,
                                // with uuid and json columns.
                                if (clazz.equals(IconInformation.class)) {
                                    e1_2 columnInfo = (e1_2) schema.getColumnInfo(IconInformation.class);
                                    IconInformation information = (IconInformation) obj;
                                    result = information;
                                    OsObjectSchemaInfo objectSchemaInfo = f1_2.c;
                                    if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                        RealmObjectProxy proxy = (RealmObjectProxy) result;
                                        if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                            if (otherRealm.threadId != threadId) {
                                                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                            }
                                            if (otherRealm.getPath().equals(realm.getPath())) {
                                                break resolved;
                                            }
                                        }
                                    }
                                    ThreadLocal contextHolder = BaseRealm.objectContext;
                                    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                                    if (cachedProxy != null) {
                                        result = (IconInformation) cachedProxy;
                                        break resolved;
                                    }
                                    if (update) {
                                        Table table = schema.getTable(IconInformation.class);
                                        // Example: an IconInformation whose uuid is missing gives
                                        // -1, so update turns false and the row is inserted
                                        // further down.
                                        long rowIndex = table.findFirstString(columnInfo.e, information.realmGet$uuid());
                                        if (rowIndex == -1L) {
                                            updatedObject = null;
                                            update = false;
                                        } else {
                                            try {
                                                UncheckedRow row = table.getUncheckedRow(rowIndex);
                                                List emptyList = Collections.EMPTY_LIST;
                                                objectContext.set(realm, row, columnInfo, false, emptyList);
                                                updatedObject = new f1_2();
                                                cache.put(result, updatedObject);
                                            } finally {
                                                objectContext.clear();
                                            }
                                        }
                                    } else {
                                        updatedObject = null;
                                    }
                                    if (update) {
                                        Table table = schema.getTable(IconInformation.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                        builder.addString(columnInfo.e, information.realmGet$uuid());
                                        builder.addByteArray(columnInfo.f, information.realmGet$json());
                                        builder.updateExistingTopLevelObject();
                                        break updated;
                                    }
                                    RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                    if (cached != null) {
                                        createdObject = (IconInformation) cached;
                                        break created;
                                    }
                                    Table table = schema.getTable(IconInformation.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, information.realmGet$uuid());
                                    builder.addByteArray(columnInfo.f, information.realmGet$json());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(IconInformation.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new f1_2();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                // UpdateGroupVersion follows the Asset flow but is keyed by name
                                // in column e and stores two strings, name and version, with no
                                // byte array.
                                if (clazz.equals(UpdateGroupVersion.class)) {
                                    k0_2 columnInfo = (k0_2) schema.getColumnInfo(UpdateGroupVersion.class);
                                    UpdateGroupVersion version = (UpdateGroupVersion) obj;
                                    result = version;
                                    OsObjectSchemaInfo objectSchemaInfo = l0_2.c;
                                    if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                                        RealmObjectProxy proxy = (RealmObjectProxy) result;
                                        if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                            if (otherRealm.threadId != threadId) {
                                                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                            }
                                            if (otherRealm.getPath().equals(realm.getPath())) {
                                                break resolved;
                                            }
                                        }
                                    }
                                    ThreadLocal contextHolder = BaseRealm.objectContext;
                                    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                                    if (cachedProxy != null) {
                                        result = (UpdateGroupVersion) cachedProxy;
                                        break resolved;
                                    }
                                    if (update) {
                                        Table table = schema.getTable(UpdateGroupVersion.class);
                                        // The lookup matches on the name string. Example: an
                                        // update for a name that already has a row rewrites that
                                        // row's version, writing the same name back with it.
                                        long rowIndex = table.findFirstString(columnInfo.e, version.realmGet$name());
                                        if (rowIndex == -1L) {
                                            updatedObject = null;
                                            update = false;
                                        } else {
                                            try {
                                                UncheckedRow row = table.getUncheckedRow(rowIndex);
                                                List emptyList = Collections.EMPTY_LIST;
                                                objectContext.set(realm, row, columnInfo, false, emptyList);
                                                updatedObject = new l0_2();
                                                cache.put(result, updatedObject);
                                            } finally {
                                                objectContext.clear();
                                            }
                                        }
                                    } else {
                                        updatedObject = null;
                                    }
                                    if (update) {
                                        Table table = schema.getTable(UpdateGroupVersion.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                        builder.addString(columnInfo.e, version.realmGet$name());
                                        builder.addString(columnInfo.f, version.realmGet$version());
                                        builder.updateExistingTopLevelObject();
                                        break updated;
                                    }
                                    RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                                    if (cached != null) {
                                        createdObject = (UpdateGroupVersion) cached;
                                        break created;
                                    }
                                    Table table = schema.getTable(UpdateGroupVersion.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    // The new row holds the name and version strings from the
                                    // source, the same two values the update path writes.
                                    builder.addString(columnInfo.e, version.realmGet$name());
                                    builder.addString(columnInfo.f, version.realmGet$version());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    ColumnInfo newColumnInfo = schema.getColumnInfo(UpdateGroupVersion.class);
                                    List emptyList = Collections.EMPTY_LIST;
                                    newContext.set(realm, row, newColumnInfo, false, emptyList);
                                    createdObject = new l0_2();
                                    newContext.clear();
                                    cache.put(result, createdObject);
                                    break created;
                                }
                                // The classes from here on are handed off whole: each call
                                // receives the realm, that class's column info from the schema,
                                // the cast object, update, cache and flags, and its return value
                                // becomes result.
                                if (clazz.equals(PresetTemplate.class)) {
                                    result = j1.c(realm, (i1_2) schema.getColumnInfo(PresetTemplate.class), (PresetTemplate) obj, update,
                                            cache, flags);
                                } else if (clazz.equals(Preset.class)) {
                                    // Preset is passed on with its own column info in the same way
                                    // as PresetTemplate.
                                    result = h1_2.c(realm, (g1_2) schema.getColumnInfo(Preset.class), (Preset) obj, update, cache, flags);
                                } else if (clazz.equals(AnnounceTemplate.class)) {
                                    // AnnounceTemplate is passed on with its column info; its
                                    // result reaches the break resolved after the chain.
                                    result = m0_2.c(realm, (j0_2) schema.getColumnInfo(AnnounceTemplate.class), (AnnounceTemplate) obj,
                                            update, cache, flags);
                                } else if (clazz.equals(TriggerPayload.class)) {
                                    // TriggerPayload is passed on the same way; none of these
                                    // hand-offs enters the labelled blocks.
                                    result = r1_2.c(realm, (q1_2) schema.getColumnInfo(TriggerPayload.class), (TriggerPayload) obj,
                                            update, cache, flags);
                                } else {
                                    // Any class outside the sixteen in MODEL_CLASSES ends here and
                                    // throws, so adding a model class needs a branch in this method.
                                    if (!clazz.equals(Routing.class)) {
                                        throw RealmProxyMediator.getMissingProxyClassException(clazz);
                                    }
                                    // Routing is the last class tested; its result reaches the
                                    // break resolved after the chain like the other hand-offs.
                                    result = n1_2.c(realm, (m1_2) schema.getColumnInfo(Routing.class), (Routing) obj, update, cache,
                                            flags);
                                }
                            }
                        } else {
                            // UserLanguage handles its three ContentLanguage links itself: the
                            // update path writes them through the builder, while the insert path
                            // sets them on the new object after the row exists.
                            p0_2 columnInfo = (p0_2) schema.getColumnInfo(UserLanguage.class);
                            UserLanguage language = (UserLanguage) obj;
                            OsObjectSchemaInfo objectSchemaInfo = q0_2.c;
                            if (language instanceof RealmObjectProxy && !RealmObject.isFrozen(language)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) language;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                                    BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                                    if (otherRealm.threadId != threadId) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    // result is assigned here because this branch, unlike the
                                    // branches above, does not set result to the source at its
                                    // start.
                                    if (otherRealm.getPath().equals(realm.getPath())) {
                                        result = language;
                                        break resolved;
                                    }
                                }
                            }
                            ThreadLocal contextHolder = BaseRealm.objectContext;
                            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(language);
                            if (cachedProxy != null) {
                                result = (UserLanguage) cachedProxy;
                            } else {
                                // updateExisting decides between updating and inserting in this
                                // branch; update itself is left unchanged and is passed on to the
                                // link copies of the insert path.
                                boolean updateExisting;
                                if (update) {
                                    Table table = schema.getTable(UserLanguage.class);
                                    long rowIndex = table.findFirstString(columnInfo.e, language.realmGet$uuid());
                                    if (rowIndex != -1L) {
                                        try {
                                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                                            List emptyList = Collections.EMPTY_LIST;
                                            objectContext.set(realm, row, columnInfo, false, emptyList);
                                            result = new q0_2();
                                            // The object built on the found row is cached under
                                            // the source before the builder write, so a later
                                            // lookup for this source in the same call gets it.
                                            cache.put(language, result);
                                        } finally {
                                            objectContext.clear();
                                        }
                                        // On this path update is true, so updateExisting becomes
                                        // true.
                                        updateExisting = update;
                                    } else {
                                        // No row has this uuid: updateExisting is false, so the
                                        // insert path runs, while update keeps the caller's value.
                                        updateExisting = false;
                                        result = null;
                                    }
                                } else {
                                    updateExisting = update;
                                    result = null;
                                }
                                // Example: update true and a uuid that is found make
                                // updateExisting true, and the six columns are written over the
                                // row; update true with no match, or update false, sends control
                                // to the insert path.
                                if (updateExisting) {
                                    Table table = schema.getTable(UserLanguage.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                    builder.addString(columnInfo.e, language.realmGet$uuid());
                                    builder.addString(columnInfo.f, language.realmGet$code());
                                    builder.addString(columnInfo.g, language.realmGet$os());
                                    // Each of the three links is handled the same way. A null link
                                    // is cleared with addNull(). A link to an object already copied in
                                    // this call reuses that copy. Any other link is copied with
                                    // update fixed to true.
                                    ContentLanguage primary = language.realmGet$primary();
                                    if (primary == null) {
                                        builder.addNull(columnInfo.h);
                                    } else {
                                        // The cache is checked before copying, so a
                                        // ContentLanguage already copied in this call is linked
                                        // without another copy.
                                        ContentLanguage cachedPrimary = (ContentLanguage) cache.get(primary);
                                        if (cachedPrimary != null) {
                                            builder.addObject(columnInfo.h, cachedPrimary);
                                        } else {
                                            builder.addObject(columnInfo.h,
                                                    a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), primary, true,
                                                    cache, flags));
                                        }
                                    }
                                    // The secondary link takes the same three cases as primary and
                                    // is written to column i.
                                    ContentLanguage secondary = language.realmGet$secondary();
                                    if (secondary == null) {
                                        builder.addNull(columnInfo.i);
                                    } else {
                                        ContentLanguage cachedSecondary = (ContentLanguage) cache.get(secondary);
                                        if (cachedSecondary != null) {
                                            builder.addObject(columnInfo.i, cachedSecondary);
                                        } else {
                                            builder.addObject(columnInfo.i,
                                                    a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), secondary, true,
                                                    cache, flags));
                                        }
                                    }
                                    // The tertiary link takes the same three cases and is written
                                    // to column j.
                                    ContentLanguage tertiary = language.realmGet$tertiary();
                                    if (tertiary == null) {
                                        builder.addNull(columnInfo.j);
                                    } else {
                                        ContentLanguage cachedTertiary = (ContentLanguage) cache.get(tertiary);
                                        if (cachedTertiary != null) {
                                            builder.addObject(columnInfo.j, cachedTertiary);
                                        } else {
                                            builder.addObject(columnInfo.j,
                                                    a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), tertiary, true,
                                                    cache, flags));
                                        }
                                    }
                                    // All six columns, the three links included, are written over
                                    // the existing row in one updateExistingTopLevelObject() call.
                                    builder.updateExistingTopLevelObject();
                                } else {
                                    // Insert path: a cache entry for the source, if present,
                                    // becomes result and nothing is written.
                                    RealmObjectProxy cached = (RealmObjectProxy) cache.get(language);
                                    if (cached != null) {
                                        result = (UserLanguage) cached;
                                    } else {
                                        Table table = schema.getTable(UserLanguage.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                                        builder.addString(columnInfo.e, language.realmGet$uuid());
                                        builder.addString(columnInfo.f, language.realmGet$code());
                                        builder.addString(columnInfo.g, language.realmGet$os());
                                        // The row is created holding only the three strings; the
                                        // link columns are filled afterwards through the new
                                        // object's setters.
                                        UncheckedRow row = builder.createNewObject();
                                        BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                        ColumnInfo newColumnInfo = schema.getColumnInfo(UserLanguage.class);
                                        List emptyList = Collections.EMPTY_LIST;
                                        newContext.set(realm, row, newColumnInfo, false, emptyList);
                                        q0_2 languageProxy = new q0_2();
                                        result = languageProxy;
                                        newContext.clear();
                                        // Cached before the links are resolved, so a link path
                                        // that leads back to this source during the same call gets
                                        // this object instead of inserting it again.
                                        cache.put(language, result);
                                        // Linked languages are copied after the row exists
                                        ContentLanguage primary = language.realmGet$primary();
                                        ContentLanguage primaryCopy;
                                        if (primary == null) {
                                            primaryCopy = null;
                                        } else {
                                            primaryCopy = (ContentLanguage) cache.get(primary);
                                            if (primaryCopy == null) {
                                                // update is passed as the caller gave it: when the
                                                // caller asked for an update but no row matched, it
                                                // is still true here even though this UserLanguage
                                                // is being inserted.
                                                primaryCopy = a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), primary,
                                                        update, cache, flags);
                                            }
                                        }
                                        // The setter runs on every path, with null when the source
                                        // has no primary link, so the new object's primary link is
                                        // set from the source in each case.
                                        languageProxy.realmSet$primary(primaryCopy);
                                        ContentLanguage secondary = language.realmGet$secondary();
                                        ContentLanguage secondaryCopy;
                                        if (secondary == null) {
                                            secondaryCopy = null;
                                            // The secondary link is set inside each of its three
                                            // cases rather than once after them, unlike primary
                                            // and tertiary.
                                            languageProxy.realmSet$secondary(secondaryCopy);
                                        } else {
                                            ContentLanguage cachedSecondary = (ContentLanguage) cache.get(secondary);
                                            if (cachedSecondary != null) {
                                                languageProxy.realmSet$secondary(cachedSecondary);
                                            } else {
                                                secondaryCopy = a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), secondary,
                                                        update, cache, flags);
                                                languageProxy.realmSet$secondary(secondaryCopy);
                                            }
                                        }
                                        ContentLanguage tertiary = language.realmGet$tertiary();
                                        ContentLanguage tertiaryCopy;
                                        if (tertiary == null) {
                                            tertiaryCopy = null;
                                        } else {
                                            // A cached copy of the tertiary link is used as is;
                                            // otherwise it is copied with the caller's update flag
                                            // and the shared cache.
                                            tertiaryCopy = (ContentLanguage) cache.get(tertiary);
                                            if (tertiaryCopy == null) {
                                                tertiaryCopy = a1_2.d(realm, (z0_2) schema.getColumnInfo(ContentLanguage.class), tertiary,
                                                        update, cache, flags);
                                            }
                                        }
                                        languageProxy.realmSet$tertiary(tertiaryCopy);
                                    }
                                }
                            }
                        }
                        // Branches in the chain that did not leave a labelled block earlier end
                        // here with result already set, which skips the Content code below.
                        break resolved;
                    }
                    // Reached only when clazz is Content. createColumnInfo binds e through h to
                    // uuid, resourceType, type and json.
                    c1_2 columnInfo = (c1_2) schema.getColumnInfo(Content.class);
                    Content content = (Content) obj;
                    result = content;
                    OsObjectSchemaInfo objectSchemaInfo = d1_2.c;
                    if (result instanceof RealmObjectProxy && !RealmObject.isFrozen(result)) {
                        RealmObjectProxy proxy = (RealmObjectProxy) result;
                        if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                            if (otherRealm.threadId != threadId) {
                                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                            }
                            if (otherRealm.getPath().equals(realm.getPath())) {
                                break resolved;
                            }
                        }
                    }
                    ThreadLocal contextHolder = BaseRealm.objectContext;
                    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(result);
                    if (cachedProxy != null) {
                        result = (Content) cachedProxy;
                        // An earlier copy of this Content in the same call is returned at once,
                        // before any lookup.
                        break resolved;
                    }
                    if (update) {
                        Table table = schema.getTable(Content.class);
                        // The Content lookup matches the source's uuid in column e.
                        long rowIndex = table.findFirstString(columnInfo.e, content.realmGet$uuid());
                        if (rowIndex != -1L) {
                            try {
                                UncheckedRow row = table.getUncheckedRow(rowIndex);
                                List emptyList = Collections.EMPTY_LIST;
                                objectContext.set(realm, row, columnInfo, false, emptyList);
                                updatedObject = new d1_2();
                                cache.put(result, updatedObject);
                            } finally {
                                objectContext.clear();
                            }
                        } else {
                            // No row has this uuid, so update is cleared and the insert code just
                            // below runs.
                            update = false;
                            updatedObject = null;
                        }
                    } else {
                        updatedObject = null;
                    }
                    // The test is inverted for Content: the insert path comes first and ends at
                    // break created, and the update write follows it.
                    if (!update) {
                        // A second cache check before inserting; a hit is returned through break
                        // resolved.
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(result);
                        if (cached != null) {
                            result = (Content) cached;
                            break resolved;
                        }
                        Table table = schema.getTable(Content.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.addString(columnInfo.e, content.realmGet$uuid());
                        builder.addString(columnInfo.f, content.realmGet$resourceType());
                        builder.addString(columnInfo.g, content.realmGet$type());
                        builder.addByteArray(columnInfo.h, content.realmGet$json());
                        // The new row gets all four values in one createNewObject call: uuid,
                        // resourceType, type and json.
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        ColumnInfo newColumnInfo = schema.getColumnInfo(Content.class);
                        List emptyList = Collections.EMPTY_LIST;
                        newContext.set(realm, row, newColumnInfo, false, emptyList);
                        createdObject = new d1_2();
                        newContext.clear();
                        cache.put(result, createdObject);
                        break created;
                    }
                    // Reached only with update still true, which means a row with this uuid was
                    // found and an object was built on it above.
                    Table table = schema.getTable(Content.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addString(columnInfo.e, content.realmGet$uuid());
                    builder.addString(columnInfo.f, content.realmGet$resourceType());
                    builder.addString(columnInfo.g, content.realmGet$type());
                    builder.addByteArray(columnInfo.h, content.realmGet$json());
                    // After this write, control falls off the end of the updated block, so result
                    // becomes updatedObject.
                    builder.updateExistingTopLevelObject();
                }
                // updatedObject is the object built on the matched row before the builder wrote to
                // it.
                result = updatedObject;
                break resolved;
            }
            // createdObject is either the object built on a new row or, in the Asset,
            // IconInformation and UpdateGroupVersion branches, a cache entry found just before
            // insert.
            result = createdObject;
        }
        // The cast is to the model class. Because the type tested at the top is the superclass of
        // a proxy instance, a result that extends the model class passes.
        return (RealmModel) clazz.cast(result);
    }

    /**
     * Builds the column-key table for one model class by looking up each property by name in that
     * class's object schema from schemaInfo; copyOrUpdate later reads these keys back from the
     * realm's schema. In every branch the first constructor argument equals the number of
     * addColumnDetails calls that follow, for example 4 and four columns for Content.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any branch, so each class passes through it before dispatch; a
        // class not listed reaches the throw at the end.
        RealmProxyMediator.checkClass(clazz);
        if (clazz.equals(Content.class)) {
            OsObjectSchemaInfo objectSchemaInfo = d1_2.c;
            c1_2 columnInfo = new c1_2(4, true);
            // The table names passed to schemaInfo.getObjectSchemaInfo must match the names returned by getSimpleClassNameImpl() for the
            // same class.
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("Content");
            // Each field receives the key returned for its property, and copyOrUpdate reads the
            // same field letters, so e here is the uuid column that copyOrUpdate searches for
            // Content rows.
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("resourceType", "resourceType", tableInfo);
            columnInfo.g = columnInfo.addColumnDetails("type", "type", tableInfo);
            columnInfo.h = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(ChannelCategory.class)) {
            OsObjectSchemaInfo objectSchemaInfo = w0_2.c;
            t0_2 columnInfo = new t0_2(2, true);
            // ChannelCategory has two columns: uuid in e, which copyOrUpdate searches, and json in
            // f.
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("ChannelCategory");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(SupportStatus.class)) {
            OsObjectSchemaInfo objectSchemaInfo = p1.c;
            // SupportStatus has the same two-column layout, 2 columns declared and two added.
            o1_2 columnInfo = new o1_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("SupportStatus");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(UserPreset.class)) {
            OsObjectSchemaInfo objectSchemaInfo = v0_2.c;
            // UserPreset has the same uuid and json layout as ChannelCategory.
            u0_2 columnInfo = new u0_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("UserPreset");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(ResourceInfo.class)) {
            OsObjectSchemaInfo objectSchemaInfo = l1.c;
            // Five columns. e holds name, which copyOrUpdate() uses to find existing ResourceInfo rows.
            k1_2 columnInfo = new k1_2(5, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("ResourceInfo");
            columnInfo.e = columnInfo.addColumnDetails("name", "name", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("type", "type", tableInfo);
            columnInfo.g = columnInfo.addColumnDetails("size", "size", tableInfo);
            columnInfo.h = columnInfo.addColumnDetails("timestamp", "timestamp", tableInfo);
            columnInfo.i = columnInfo.addColumnDetails("hashString", "hashString", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(Channel.class)) {
            OsObjectSchemaInfo objectSchemaInfo = y0_2.c;
            // Channel has uuid in e and json in f, matching the two values copyOrUpdate writes for
            // it.
            x0_2 columnInfo = new x0_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("Channel");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(UserLanguage.class)) {
            OsObjectSchemaInfo objectSchemaInfo = q0_2.c;
            // Six columns. h, i and j are the three links that copyOrUpdate() writes through addNull() or addObject().
            p0_2 columnInfo = new p0_2(6, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("UserLanguage");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("code", "code", tableInfo);
            columnInfo.g = columnInfo.addColumnDetails("os", "os", tableInfo);
            columnInfo.h = columnInfo.addColumnDetails("primary", "primary", tableInfo);
            columnInfo.i = columnInfo.addColumnDetails("secondary", "secondary", tableInfo);
            columnInfo.j = columnInfo.addColumnDetails("tertiary", "tertiary", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(ContentLanguage.class)) {
            OsObjectSchemaInfo objectSchemaInfo = a1_2.c;
            // ContentLanguage has a single column, code, and its object schema is looked up inline
            // in the same call.
            z0_2 columnInfo = new z0_2(1, true);
            columnInfo.e = columnInfo.addColumnDetails("code", "code", schemaInfo.getObjectSchemaInfo("ContentLanguage"));
            return columnInfo;
        }
        if (clazz.equals(Asset.class)) {
            OsObjectSchemaInfo objectSchemaInfo = r0.c;
            // Asset has uuid in e, the key copyOrUpdate searches, and json in f.
            o0_2 columnInfo = new o0_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("Asset");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(IconInformation.class)) {
            OsObjectSchemaInfo objectSchemaInfo = f1_2.c;
            // IconInformation has the same two columns as Asset.
            e1_2 columnInfo = new e1_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("IconInformation");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(UpdateGroupVersion.class)) {
            OsObjectSchemaInfo objectSchemaInfo = l0_2.c;
            k0_2 columnInfo = new k0_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("UpdateGroupVersion");
            // name goes into e, which is the column copyOrUpdate searches for UpdateGroupVersion
            // rows; version goes into f.
            columnInfo.e = columnInfo.addColumnDetails("name", "name", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("version", "version", tableInfo);
            return columnInfo;
        }
        // PresetTemplate, Preset, AnnounceTemplate and TriggerPayload each get uuid in e and json
        // in f; copyOrUpdate passes the column info built here to the calls that handle these
        // classes.
        if (clazz.equals(PresetTemplate.class)) {
            OsObjectSchemaInfo objectSchemaInfo = j1.c;
            i1_2 columnInfo = new i1_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("PresetTemplate");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(Preset.class)) {
            OsObjectSchemaInfo objectSchemaInfo = h1_2.c;
            g1_2 columnInfo = new g1_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("Preset");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(AnnounceTemplate.class)) {
            OsObjectSchemaInfo objectSchemaInfo = m0_2.c;
            j0_2 columnInfo = new j0_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("AnnounceTemplate");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        if (clazz.equals(TriggerPayload.class)) {
            OsObjectSchemaInfo objectSchemaInfo = r1_2.c;
            q1_2 columnInfo = new q1_2(2, true);
            OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("TriggerPayload");
            columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
            columnInfo.f = columnInfo.addColumnDetails("json", "json", tableInfo);
            return columnInfo;
        }
        // An unlisted class throws here, so every method here must cover the same
        // sixteen classes.
        if (!clazz.equals(Routing.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        // Routing is the last class tested, and its column info is built only after the throw
        // above has been passed.
        OsObjectSchemaInfo objectSchemaInfo = n1_2.c;
        // Four columns: uuid plus the three string columns that createDetachedCopy() copies.
        m1_2 columnInfo = new m1_2(4, true);
        OsObjectSchemaInfo tableInfo = schemaInfo.getObjectSchemaInfo("Routing");
        // uuid in e, then triggerCode, contentUuid and channelUuid in f, g and h.
        columnInfo.e = columnInfo.addColumnDetails("uuid", "uuid", tableInfo);
        columnInfo.f = columnInfo.addColumnDetails("triggerCode", "triggerCode", tableInfo);
        columnInfo.g = columnInfo.addColumnDetails("contentUuid", "contentUuid", tableInfo);
        columnInfo.h = columnInfo.addColumnDetails("channelUuid", "channelUuid", tableInfo);
        return columnInfo;
    }

    /**
     * Builds an unmanaged copy of realmObject by creating a plain model instance and copying each
     * field through the realmGet and realmSet accessors. cache maps each source to a CacheData
     * holding its copy and the smallest depth at which it was copied; entries made here record
     * depth 0. UserLanguage copies its three links by calling a1_2.c with depth 1 and the same
     * cache.
     */
    @Override
    public final RealmModel createDetachedCopy(RealmModel realmObject, HashMap cache) {
        // The class is taken from the superclass of the instance, so the source is expected to be
        // a subclass of one of the sixteen model classes; a superclass that matches none reaches
        // the throw at the end.
        Class superclass = realmObject.getClass().getSuperclass();
        RealmObject copy;
        if (superclass.equals(Content.class)) {
            Content content = (Content) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = d1_2.c;
            // Looks for a copy of this source made earlier with the same cache.
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(content);
            if (cacheData == null) {
                // The new copy is cached at depth 0 before its fields are filled, so a later
                // lookup for the same source finds this copy.
                copy = new Content();
                cache.put(content, new RealmObjectProxy.CacheData(0, copy));
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (Content) cachedObject;
                // A copy cached at depth 0 or less is complete and is returned unchanged. Example:
                // minDepth 0 returns at once, while minDepth 2 is lowered to 0 and the four fields
                // are copied again into the same object.
                if (cachedDepth <= 0) {
                    return (RealmModel) superclass.cast(copy);
                }
                cacheData.minDepth = 0;
            }
            ((Content) copy).realmSet$uuid(content.realmGet$uuid());
            ((Content) copy).realmSet$resourceType(content.realmGet$resourceType());
            ((Content) copy).realmSet$type(content.realmGet$type());
            ((Content) copy).realmSet$json(content.realmGet$json());
        } else if (superclass.equals(ChannelCategory.class)) {
            ChannelCategory category = (ChannelCategory) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = w0_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(category);
            // ChannelCategory fills its fields inside both branches instead of after them; the
            // effect matches the Content layout, and a copy cached at depth 0 or less is left as
            // it is.
            if (cacheData == null) {
                copy = new ChannelCategory();
                cache.put(category, new RealmObjectProxy.CacheData(0, copy));
                ((ChannelCategory) copy).realmSet$uuid(category.realmGet$uuid());
                ((ChannelCategory) copy).realmSet$json(category.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (ChannelCategory) cachedObject;
                // A deeper cached copy is lowered to depth 0 and refilled with uuid and json.
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((ChannelCategory) copy).realmSet$uuid(category.realmGet$uuid());
                    ((ChannelCategory) copy).realmSet$json(category.realmGet$json());
                }
            }
        } else if (superclass.equals(SupportStatus.class)) {
            SupportStatus status = (SupportStatus) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = p1.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(status);
            if (cacheData == null) {
                // SupportStatus copies uuid and json under the same depth rule as ChannelCategory.
                copy = new SupportStatus();
                cache.put(status, new RealmObjectProxy.CacheData(0, copy));
                ((SupportStatus) copy).realmSet$uuid(status.realmGet$uuid());
                ((SupportStatus) copy).realmSet$json(status.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (SupportStatus) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((SupportStatus) copy).realmSet$uuid(status.realmGet$uuid());
                    ((SupportStatus) copy).realmSet$json(status.realmGet$json());
                }
            }
        } else if (superclass.equals(UserPreset.class)) {
            UserPreset preset = (UserPreset) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = v0_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(preset);
            if (cacheData == null) {
                // UserPreset copies uuid and json under the same depth rule.
                copy = new UserPreset();
                cache.put(preset, new RealmObjectProxy.CacheData(0, copy));
                ((UserPreset) copy).realmSet$uuid(preset.realmGet$uuid());
                ((UserPreset) copy).realmSet$json(preset.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (UserPreset) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((UserPreset) copy).realmSet$uuid(preset.realmGet$uuid());
                    ((UserPreset) copy).realmSet$json(preset.realmGet$json());
                }
            }
        } else if (superclass.equals(ResourceInfo.class)) {
            ResourceInfo info = (ResourceInfo) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = l1.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(info);
            if (cacheData == null) {
                // ResourceInfo follows the Content layout: an early return for a copy cached at
                // depth 0 or less, otherwise the five fields, size included, are copied after the
                // if.
                copy = new ResourceInfo();
                cache.put(info, new RealmObjectProxy.CacheData(0, copy));
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (ResourceInfo) cachedObject;
                if (cachedDepth <= 0) {
                    return (RealmModel) superclass.cast(copy);
                }
                cacheData.minDepth = 0;
            }
            ((ResourceInfo) copy).realmSet$name(info.realmGet$name());
            ((ResourceInfo) copy).realmSet$type(info.realmGet$type());
            ((ResourceInfo) copy).realmSet$size(info.realmGet$size());
            ((ResourceInfo) copy).realmSet$timestamp(info.realmGet$timestamp());
            ((ResourceInfo) copy).realmSet$hashString(info.realmGet$hashString());
        } else if (superclass.equals(Channel.class)) {
            Channel channel = (Channel) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = y0_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(channel);
            if (cacheData == null) {
                // Channel copies uuid and json under the same depth rule as ChannelCategory.
                copy = new Channel();
                cache.put(channel, new RealmObjectProxy.CacheData(0, copy));
                ((Channel) copy).realmSet$uuid(channel.realmGet$uuid());
                ((Channel) copy).realmSet$json(channel.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (Channel) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((Channel) copy).realmSet$uuid(channel.realmGet$uuid());
                    ((Channel) copy).realmSet$json(channel.realmGet$json());
                }
            }
        } else if (superclass.equals(UserLanguage.class)) {
            s0_2 source = (UserLanguage) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = q0_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(source);
            UserLanguage language;
            if (cacheData == null) {
                // language and copy name the same object; language gives access to the typed
                // setters and copy is what is returned at the end.
                language = new UserLanguage();
                copy = language;
                cache.put(source, new RealmObjectProxy.CacheData(0, copy));
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                language = (UserLanguage) cachedObject;
                // A copy cached at depth 0 or less is returned with its links as they already are.
                if (cachedDepth <= 0) {
                    copy = language;
                    return (RealmModel) superclass.cast(copy);
                }
                // Lowered to 0 before the fields and links are copied, so the refilled copy is
                // recorded at this depth.
                cacheData.minDepth = 0;
                copy = language;
            }
            language.realmSet$uuid(source.realmGet$uuid());
            language.realmSet$code(source.realmGet$code());
            language.realmSet$os(source.realmGet$os());
            // Each link is passed to a1_2.c with depth 1 and the shared cache, and its return
            // value is set directly; the three calls run even when a link is null.
            language.realmSet$primary(a1_2.c(source.realmGet$primary(), 1, cache));
            language.realmSet$secondary(a1_2.c(source.realmGet$secondary(), 1, cache));
            language.realmSet$tertiary(a1_2.c(source.realmGet$tertiary(), 1, cache));
        } else if (superclass.equals(ContentLanguage.class)) {
            // ContentLanguage is handled by a1_2.c with depth 0 and the same cache, and its return
            // value is cast and returned.
            copy = a1_2.c((ContentLanguage) realmObject, 0, cache);
        } else if (superclass.equals(Asset.class)) {
            Asset asset = (Asset) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = r0.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(asset);
            if (cacheData == null) {
                // Asset copies uuid and json under the same depth rule.
                copy = new Asset();
                cache.put(asset, new RealmObjectProxy.CacheData(0, copy));
                ((Asset) copy).realmSet$uuid(asset.realmGet$uuid());
                ((Asset) copy).realmSet$json(asset.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (Asset) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((Asset) copy).realmSet$uuid(asset.realmGet$uuid());
                    ((Asset) copy).realmSet$json(asset.realmGet$json());
                }
            }
        } else if (superclass.equals(IconInformation.class)) {
            IconInformation information = (IconInformation) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = f1_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(information);
            if (cacheData == null) {
                // IconInformation copies uuid and json under the same depth rule.
                copy = new IconInformation();
                cache.put(information, new RealmObjectProxy.CacheData(0, copy));
                ((IconInformation) copy).realmSet$uuid(information.realmGet$uuid());
                ((IconInformation) copy).realmSet$json(information.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (IconInformation) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((IconInformation) copy).realmSet$uuid(information.realmGet$uuid());
                    ((IconInformation) copy).realmSet$json(information.realmGet$json());
                }
            }
        } else if (superclass.equals(UpdateGroupVersion.class)) {
            n0_2 source = (UpdateGroupVersion) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = l0_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(source);
            if (cacheData == null) {
                // UpdateGroupVersion copies name and version under the same depth rule as
                // ChannelCategory.
                copy = new UpdateGroupVersion();
                cache.put(source, new RealmObjectProxy.CacheData(0, copy));
                ((n0_2) copy).realmSet$name(source.realmGet$name());
                ((n0_2) copy).realmSet$version(source.realmGet$version());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (UpdateGroupVersion) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((n0_2) copy).realmSet$name(source.realmGet$name());
                    ((n0_2) copy).realmSet$version(source.realmGet$version());
                }
            }
        } else if (superclass.equals(PresetTemplate.class)) {
            PresetTemplate template = (PresetTemplate) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = j1.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(template);
            if (cacheData == null) {
                // PresetTemplate copies uuid and json under the same depth rule.
                copy = new PresetTemplate();
                cache.put(template, new RealmObjectProxy.CacheData(0, copy));
                ((PresetTemplate) copy).realmSet$uuid(template.realmGet$uuid());
                ((PresetTemplate) copy).realmSet$json(template.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (PresetTemplate) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((PresetTemplate) copy).realmSet$uuid(template.realmGet$uuid());
                    ((PresetTemplate) copy).realmSet$json(template.realmGet$json());
                }
            }
        } else if (superclass.equals(Preset.class)) {
            Preset preset = (Preset) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = h1_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(preset);
            if (cacheData == null) {
                // Preset copies uuid and json under the same depth rule.
                copy = new Preset();
                cache.put(preset, new RealmObjectProxy.CacheData(0, copy));
                ((Preset) copy).realmSet$uuid(preset.realmGet$uuid());
                ((Preset) copy).realmSet$json(preset.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (Preset) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((Preset) copy).realmSet$uuid(preset.realmGet$uuid());
                    ((Preset) copy).realmSet$json(preset.realmGet$json());
                }
            }
        } else if (superclass.equals(AnnounceTemplate.class)) {
            AnnounceTemplate template = (AnnounceTemplate) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = m0_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(template);
            if (cacheData == null) {
                // AnnounceTemplate copies uuid and json under the same depth rule.
                copy = new AnnounceTemplate();
                cache.put(template, new RealmObjectProxy.CacheData(0, copy));
                ((AnnounceTemplate) copy).realmSet$uuid(template.realmGet$uuid());
                ((AnnounceTemplate) copy).realmSet$json(template.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (AnnounceTemplate) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((AnnounceTemplate) copy).realmSet$uuid(template.realmGet$uuid());
                    ((AnnounceTemplate) copy).realmSet$json(template.realmGet$json());
                }
            }
        } else if (superclass.equals(TriggerPayload.class)) {
            TriggerPayload payload = (TriggerPayload) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = r1_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(payload);
            if (cacheData == null) {
                // TriggerPayload copies uuid and json under the same depth rule.
                copy = new TriggerPayload();
                cache.put(payload, new RealmObjectProxy.CacheData(0, copy));
                ((TriggerPayload) copy).realmSet$uuid(payload.realmGet$uuid());
                ((TriggerPayload) copy).realmSet$json(payload.realmGet$json());
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (TriggerPayload) cachedObject;
                if (cachedDepth > 0) {
                    cacheData.minDepth = 0;
                    ((TriggerPayload) copy).realmSet$uuid(payload.realmGet$uuid());
                    ((TriggerPayload) copy).realmSet$json(payload.realmGet$json());
                }
            }
        } else {
            // Routing is the last class tested; any other superclass throws here, so the branches
            // of this method have to match MODEL_CLASSES.
            if (!superclass.equals(Routing.class)) {
                throw RealmProxyMediator.getMissingProxyClassException(superclass);
            }
            Routing routing = (Routing) realmObject;
            OsObjectSchemaInfo objectSchemaInfo = n1_2.c;
            RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) cache.get(routing);
            // Routing follows the Content layout: a new copy is cached at depth 0, a shallower
            // cached copy returns early, and its four strings are copied after the if.
            if (cacheData == null) {
                copy = new Routing();
                cache.put(routing, new RealmObjectProxy.CacheData(0, copy));
            } else {
                RealmObject cachedObject = cacheData.object;
                int cachedDepth = cacheData.minDepth;
                copy = (Routing) cachedObject;
                if (cachedDepth <= 0) {
                    return (RealmModel) superclass.cast(copy);
                }
                cacheData.minDepth = 0;
            }
            ((Routing) copy).realmSet$uuid(routing.realmGet$uuid());
            ((Routing) copy).realmSet$triggerCode(routing.realmGet$triggerCode());
            ((Routing) copy).realmSet$contentUuid(routing.realmGet$contentUuid());
            ((Routing) copy).realmSet$channelUuid(routing.realmGet$channelUuid());
        }
        // The value is cast to the model class taken from the superclass, the same class the
        // branch matched.
        return (RealmModel) superclass.cast(copy);
    }

    /**
     * Maps each model class to the c field of another class, the same fields the other methods
     * read into OsObjectSchemaInfo variables. A new map is built on each call, so a caller can
     * change it without affecting the next call.
     */
    @Override
    public final HashMap getExpectedObjectSchemaInfoMap() {
        // Initial capacity 16, for the sixteen entries put below.
        HashMap map = new HashMap<>(16);
        map.put(Content.class, d1_2.c);
        map.put(ChannelCategory.class, w0_2.c);
        map.put(SupportStatus.class, p1.c);
        map.put(UserPreset.class, v0_2.c);
        map.put(ResourceInfo.class, l1.c);
        map.put(Channel.class, y0_2.c);
        map.put(UserLanguage.class, q0_2.c);
        map.put(ContentLanguage.class, a1_2.c);
        map.put(Asset.class, r0.c);
        map.put(IconInformation.class, f1_2.c);
        map.put(UpdateGroupVersion.class, l0_2.c);
        map.put(PresetTemplate.class, j1.c);
        map.put(Preset.class, h1_2.c);
        map.put(AnnounceTemplate.class, m0_2.c);
        map.put(TriggerPayload.class, r1_2.c);
        map.put(Routing.class, n1_2.c);
        return map;
    }

    @Override
    public final Set getModelClasses() {
        // Returns the unmodifiable set built when the class loads; each call returns the same
        // instance.
        return MODEL_CLASSES;
    }

    /**
     * Returns the simple name of a model class, testing the classes in the same order in which
     * MODEL_CLASSES was filled. The strings match the table names that createColumnInfo passes to
     * getObjectSchemaInfo; a class outside the sixteen throws.
     */
    @Override
    public final String getSimpleClassNameImpl(Class clazz) {
        if (clazz.equals(Content.class)) {
            return "Content";
        }
        if (clazz.equals(ChannelCategory.class)) {
            return "ChannelCategory";
        }
        if (clazz.equals(SupportStatus.class)) {
            return "SupportStatus";
        }
        if (clazz.equals(UserPreset.class)) {
            return "UserPreset";
        }
        if (clazz.equals(ResourceInfo.class)) {
            return "ResourceInfo";
        }
        if (clazz.equals(Channel.class)) {
            return "Channel";
        }
        if (clazz.equals(UserLanguage.class)) {
            return "UserLanguage";
        }
        if (clazz.equals(ContentLanguage.class)) {
            return "ContentLanguage";
        }
        if (clazz.equals(Asset.class)) {
            return "Asset";
        }
        if (clazz.equals(IconInformation.class)) {
            return "IconInformation";
        }
        if (clazz.equals(UpdateGroupVersion.class)) {
            return "UpdateGroupVersion";
        }
        if (clazz.equals(PresetTemplate.class)) {
            return "PresetTemplate";
        }
        if (clazz.equals(Preset.class)) {
            return "Preset";
        }
        if (clazz.equals(AnnounceTemplate.class)) {
            return "AnnounceTemplate";
        }
        if (clazz.equals(TriggerPayload.class)) {
            return "TriggerPayload";
        }
        // Routing is the last class tested; any other class throws before a name is returned.
        if (!clazz.equals(Routing.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        return "Routing";
    }

    /**
     * Constructs the object for clazz bound to row. The thread-local context is set with the
     * realm, row and column info, a no-argument constructor runs, and the context is cleared in
     * finally whether construction succeeds or throws. baseRealm is typed Object and is cast to
     * BaseRealm when the context is set.
     */
    @Override
    public final RealmModel newInstance(Class clazz, Object baseRealm, Row row, ColumnInfo columnInfo) {
        List emptyList = Collections.EMPTY_LIST;
        // Reads this thread's context object from the thread-local; the same object is set and
        // then cleared below.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Set before checkClass and before any constructor runs, with false and an empty list
            // as the last two arguments, matching the calls in copyOrUpdate.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, false, emptyList);
            // checkClass runs after the context is set, so if it throws, the finally block still
            // clears the context.
            RealmProxyMediator.checkClass(clazz);
            RealmObject proxy;
            if (clazz.equals(Content.class)) {
                // Each branch calls the no-argument constructor of a different class; the row and
                // realm reach the new object only through the context set above.
                proxy = new d1_2();
            } else if (clazz.equals(ChannelCategory.class)) {
                proxy = new w0_2();
            } else if (clazz.equals(SupportStatus.class)) {
                proxy = new p1();
            } else if (clazz.equals(UserPreset.class)) {
                proxy = new v0_2();
            } else if (clazz.equals(ResourceInfo.class)) {
                proxy = new l1();
            } else if (clazz.equals(Channel.class)) {
                proxy = new y0_2();
            } else if (clazz.equals(UserLanguage.class)) {
                proxy = new q0_2();
            } else if (clazz.equals(ContentLanguage.class)) {
                proxy = new a1_2();
            } else if (clazz.equals(Asset.class)) {
                proxy = new r0();
            } else if (clazz.equals(IconInformation.class)) {
                proxy = new f1_2();
            } else if (clazz.equals(UpdateGroupVersion.class)) {
                proxy = new l0_2();
            } else if (clazz.equals(PresetTemplate.class)) {
                proxy = new j1();
            } else if (clazz.equals(Preset.class)) {
                proxy = new h1_2();
            } else if (clazz.equals(AnnounceTemplate.class)) {
                proxy = new m0_2();
            } else if (clazz.equals(TriggerPayload.class)) {
                proxy = new r1_2();
            } else {
                if (!clazz.equals(Routing.class)) {
                    // An unlisted class throws inside the try, and the finally block still clears
                    // the context.
                    throw RealmProxyMediator.getMissingProxyClassException(clazz);
                }
                proxy = new n1_2();
            }
            // The cast is to the requested class; nothing after the constructor changes the object
            // before it is returned.
            return (RealmModel) clazz.cast(proxy);
        } finally {
            // Cleared on every exit, normal or by exception, so a later construction on this
            // thread starts from a cleared context.
            objectContext.clear();
        }
    }

    /**
     * Always returns true; the value is fixed and depends on no state.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
